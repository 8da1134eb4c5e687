package com.tormelor.profile.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A social identity connected to the member's profile (api/profile/identities).
 */
public class Identity {
    @Expose
    @SerializedName("provider")
    private String provider;

    public String getProvider() {
        return provider;
    }
}
