/*
 * Gson-mapped holder for the member's current tier, read and written only through its getters and
 * setters.
 */
package com.tormelor.summary.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentTier {
    /**
     * The expiration_date value stays the raw JSON string; no date parsing happens here.
     */
    @SerializedName("expiration_date")
    @Expose
    private String expirationDate;
    @Expose
    private String label;
    @Expose
    private String name;

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }
}
