package com.tormelor.offers.core.api;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.Controller;
import com.tormelor.corekit.models.module.Listener;
import com.tormelor.corekit.models.module.ListenerModel;
import com.tormelor.corekit.models.responses.SuccessResponse;
import com.tormelor.offers.core.model.Offer;
import com.tormelor.offers.core.model.OfferResponse;
import com.tormelor.offers.core.model.OfferResponses;

/**
 * The offer calls of {@link OffersInterface}: an offer, responding to it, clipping it, and the
 * member's offer responses. Results arrive on the main thread.
 */
public class OfferApi extends Controller {

    private OffersInterface api() {
        return createRetrofitInterface(OffersInterface.class);
    }

    /**
     * Loads api/offers/{id}. With forceRefresh a cached answer for the offer is dropped first.
     */
    public void getOffer(OfferRequest request, boolean forceRefresh,
                         ListenerModel<BaseModel<Offer>, Offer> listener) {
        if (forceRefresh) {
            removeResponsesFromCache("api/offers/" + request.getOfferId());
        }
        api().getOffer(request.getOfferId(), request.getQueryParams()).enqueue(listener);
    }

    /** Responds to the offer (api/offers/{id}/respond); the response carries its code. */
    public void respondToOffer(OfferRequest request,
                               ListenerModel<BaseModel<OfferResponse>, OfferResponse> listener) {
        api().respondToOffer(request.getOfferId(), request.getQueryParams()).enqueue(listener);
    }

    /** Marks the offer as clipped (api/offers/{id}/clip). */
    public void clipOffer(OfferRequest request, Listener<SuccessResponse> listener) {
        api().setOfferAsClipped(request.getOfferId(), request.getQueryParams()).enqueue(listener);
    }

    /**
     * Loads one offer response (api/offers/responses/{id}, the id set by setResponseId). With
     * forceRefresh a cached answer for it is dropped first.
     */
    public void getOfferResponse(OfferRequest request, boolean forceRefresh,
                                 ListenerModel<BaseModel<OfferResponse>, OfferResponse> listener) {
        if (forceRefresh) {
            removeResponsesFromCache("api/offers/responses/" + request.getResponseId());
        }
        api().getOfferResponse(request.getResponseId(), request.getQueryParams()).enqueue(listener);
    }

    /** Loads the member's offer responses (api/offers/responses), all categories and statuses. */
    public void getOfferResponses(OfferRequest request,
                                  ListenerModel<BaseModel<OfferResponses>, OfferResponses> listener) {
        api().getOfferResponses(null, null, request.getQueryParams()).enqueue(listener);
    }
}
