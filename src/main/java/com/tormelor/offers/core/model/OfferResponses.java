/*
 * Gson model of one page of offer responses, whose items come from the "offer_responses" key.
 */
package com.tormelor.offers.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormelor.corekit.models.data.PaginatedListData;

import java.util.ArrayList;
import java.util.List;

/** A page of the member's offer responses, newest first. */
public class OfferResponses extends PaginatedListData {

    /**
     * Empty by default, so a missing key yields an empty list. The getter hands out this same
     * list.
     */
    @Expose
    @SerializedName("offer_responses")
    private List<OfferResponse> offerResponses = new ArrayList<>();

    public List<OfferResponse> getOfferResponses() {
        return offerResponses;
    }
}
