/*
 * Drives the offer response details screen: onViewReady shows the view's loading state and calls
 * loadData, which asks OfferApi for the response whose id the view supplies. The answer comes back
 * through a listener. Both success and failure are dropped when the view has been detached in the
 * meantime. Otherwise a null response goes to onNoData and any other response goes to
 * onOfferResponseLoaded.
 */
package com.tormelor.offers.ui.details;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.ListenerModel;
import com.tormelor.offers.core.api.OfferApi;
import com.tormelor.offers.core.api.OfferRequest;
import com.tormelor.offers.core.model.OfferResponse;

import lib.core.ui.mvp.base.BasePresenter;

/** Loads the offer response of the details screen when the screen is ready and on each loadData(). */
public class OfferResponseDetailsPresenter<V extends OfferResponseDetailsView> extends BasePresenter<V> {

    private OfferApi offerApi;

    /**
     * Creates the OfferApi on first use and reuses it for later loads; since it is protected, a
     * subclass can override it to supply another instance.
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

    /** Loads the offer response; the result goes to the view if the screen still exists. */
    public void loadData() {
        OfferRequest request = new OfferRequest();
        // The id is read from the view on every call, so a repeated loadData uses whatever id the
        // view returns at that moment.
        request.setResponseId(getView().getOfferResponseId());
        getOfferApi().getOfferResponse(request, true, new ListenerModel<BaseModel<OfferResponse>, OfferResponse>() {
            @Override
            public void success(OfferResponse offerResponse) {
                if (!isViewAttached()) {
                    return;
                }
                if (offerResponse == null) {
                    getView().onNoData();
                } else {
                    getView().onOfferResponseLoaded(offerResponse);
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
