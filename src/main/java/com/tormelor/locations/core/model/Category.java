package com.tormelor.locations.core.model;

import com.google.gson.annotations.Expose;

/**
 * A place category, e.g. {"id": 3, "name": "bakery", "label": "Bakery"}.
 */
public class Category {
    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    private String label;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }
}
