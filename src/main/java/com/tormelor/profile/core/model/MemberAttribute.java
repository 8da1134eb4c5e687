/*
 * Holds one member attribute as a name, its previous value and its current value, mapped by Gson
 * from the sl_-prefixed JSON keys. All three are kept as strings whatever the attribute's type.
 */
package com.tormelor.profile.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberAttribute {
    @Expose
    @SerializedName("sl_attribute")
    private String attribute;

    @Expose
    @SerializedName("sl_prev_value")
    private String previousValue;

    @Expose
    @SerializedName("sl_attribute_value")
    private String value;

    public String getAttribute() {
        return attribute;
    }

    public String getPreviousValue() {
        return previousValue;
    }

    public String getValue() {
        return value;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setPreviousValue(String previousValue) {
        this.previousValue = previousValue;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
