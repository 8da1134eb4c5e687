/*
 * onViewReady shows the loading state, then calls loadData. loadData builds an OfferRequest from
 * the view's offer id and calls OfferApi with forceRefresh true, so every load drops any cached
 * answer first. The result goes to onNoData for a null offer, to onOfferLoaded otherwise, and to
 * onLoadFailed on failure.
 */
package com.tormelor.offers.ui.details;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.ListenerModel;
import com.tormelor.offers.core.api.OfferApi;
import com.tormelor.offers.core.api.OfferRequest;
import com.tormelor.offers.core.model.Offer;

import lib.core.ui.mvp.base.BasePresenter;

/** Loads the offer of the details screen when the screen is ready and on each loadData(). */
public class OfferDetailsPresenter<V extends OfferDetailsView> extends BasePresenter<V> {

    private OfferApi offerApi;

    /**
     * Creates the OfferApi on first use and reuses it afterwards; subclasses may override it.
     */
    protected OfferApi getOfferApi() {
        if (offerApi == null) {
            offerApi = new OfferApi();
        }
        return offerApi;
    }

    @Override
    public void onViewReady() {
        getView().showLoading();
        loadData();
    }

    /** Loads the offer; the result goes to the view if the screen still exists. */
    public void loadData() {
        OfferRequest request = new OfferRequest();
        request.setOfferId(getView().getOfferId());
        getOfferApi().getOffer(request, true, new ListenerModel<BaseModel<Offer>, Offer>() {
            @Override
            public void success(Offer offer) {
                // The call completes asynchronously, and the screen may be detached by then, so
                // the view is not touched.
                if (!isViewAttached()) {
                    return;
                }
                if (offer == null) {
                    getView().onNoData();
                } else {
                    getView().onOfferLoaded(offer);
                }
            }

            @Override
            public void failure(String error) {
                if (isViewAttached()) {
                    getView().onLoadFailed(error);
                }
            }
        });
    }
}
