package com.tormelor.offers.core.api;

import java.util.HashMap;
import java.util.Map;

/**
 * What an offer call is about: the offer id (offer calls) or the offer response id (response
 * calls).
 */
public class OfferRequest {

    private String offerId;
    private String responseId;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    /** Query parameters sent with the call; none so far. */
    Map<String, Object> getQueryParams() {
        return new HashMap<>();
    }
}
