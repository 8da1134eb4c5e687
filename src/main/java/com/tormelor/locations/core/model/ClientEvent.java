package com.tormelor.locations.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An event the app reported at a place (e.g. action "enter" or "exit"), as the place events API
 * lists them.
 */
public class ClientEvent {
    @Expose
    private String id;
    @Expose
    private String action;
    @SerializedName("place_id")
    @Expose
    private String placeId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
