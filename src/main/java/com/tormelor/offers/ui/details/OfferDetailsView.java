package com.tormelor.offers.ui.details;

import com.tormelor.offers.core.model.Offer;

/** The offer details screen, as its presenter sees it. */
public interface OfferDetailsView {

    /** The id of the offer to show. */
    String getOfferId();

    void showLoading();

    void onOfferLoaded(Offer offer);

    void onLoadFailed(String errorMessage);

    /** The server answered without an offer. */
    void onNoData();
}
