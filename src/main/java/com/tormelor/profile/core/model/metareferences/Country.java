/*
 * Holds one country entry for Gson: its name, read from the JSON key country_name, and its list of
 * States. Getters and setters give access to both fields.
 */
package com.tormelor.profile.core.model.metareferences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Country {

    @SerializedName("country_name")
    @Expose
    private String countryName;
    /**
     * With no SerializedName, this field's JSON key follows Gson's field naming policy.
     */
    @Expose
    private List<States> states;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public List<States> getStates() {
        return states;
    }

    public void setStates(List<States> states) {
        this.states = states;
    }
}
