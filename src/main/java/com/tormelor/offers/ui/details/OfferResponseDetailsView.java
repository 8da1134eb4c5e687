package com.tormelor.offers.ui.details;

import com.tormelor.offers.core.model.OfferResponse;

/** The offer response details screen, as its presenter sees it. */
public interface OfferResponseDetailsView {

    /** The id of the offer response to show. */
    String getOfferResponseId();

    void showLoading();

    void onOfferResponseLoaded(OfferResponse offerResponse);

    void onLoadFailed(String errorMessage);

    /** The server answered without a response. */
    void onNoData();
}
