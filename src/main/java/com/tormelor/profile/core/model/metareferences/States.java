package com.tormelor.profile.core.model.metareferences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A state of a Country (meta references).
 */
public class States {
    @Expose
    @SerializedName("state_name")
    private String stateName;

    public String getStateName() {
        return stateName;
    }
}
