package com.tormelor.profile.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category a profile field belongs to (Metadata.getCategories()).
 */
public class Category {
    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
