/*
 * A challenge as Gson reads it from the API's JSON, each field filled from the key in its
 * @SerializedName; ChallengeDetailsActivity also carries it between screens as Gson JSON.
 */
package com.tormelor.challenge.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormelor.corekit.models.data.BaseData;

/**
 * A challenge of the challenges API (api/challenges, api/challenges/{id}).
 */
public class Challenge extends BaseData {

    /**
     * Boxed, so it stays null when the JSON has no id.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("heading")
    private String heading;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("category")
    private String category;

    public Integer getId() {
        return id;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }
}
