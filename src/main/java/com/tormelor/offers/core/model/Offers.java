/*
 * Gson model of a page of offers, whose items sit under the "offers" key.
 */
package com.tormelor.offers.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormelor.corekit.models.data.PaginatedListData;

import java.util.ArrayList;
import java.util.List;

/** A page of offers. */
public class Offers extends PaginatedListData {

    /**
     * Initialized empty, so a response without "offers" yields an empty list.
     */
    @Expose
    @SerializedName("offers")
    private List<Offer> offers = new ArrayList<>();

    public List<Offer> getOffers() {
        return offers;
    }
}
