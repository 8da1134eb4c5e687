/*
 * Gson model holding the "categories" JSON array of names.
 */
package com.tormelor.offers.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormelor.corekit.models.data.BaseData;

import java.util.ArrayList;
import java.util.List;

/** The names of the offer categories. */
public class OfferCategories extends BaseData {

    /**
     * Starts as an empty list, so a response without the "categories" key gives an empty list
     * rather than null.
     */
    @Expose
    @SerializedName("categories")
    private List<String> categories = new ArrayList<>();

    public List<String> getCategories() {
        return categories;
    }
}
