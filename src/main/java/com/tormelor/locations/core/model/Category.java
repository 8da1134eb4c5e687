package com.tormelor.locations.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place category, e.g. {"id": 3, "name": "bakery", "label": "Bakery", "parent_id": null}.
 */
public class Category {
    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    private String label;
    @SerializedName("parent_id")
    @Expose
    private Integer parentId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public Integer getParentId() {
        return parentId;
    }
}
