/*
 * Retrofit service declaration for offers: listing, categories, favorites, per-offer state changes
 * and the offer-response records. Favorite, dismiss and clip each use one path twice, POST to set
 * the state and DELETE to clear it, while respond creates an OfferResponse. Apart from the public
 * list, replies are decoded into BaseModel wrappers or a SuccessResponse, and list filters such as
 * categories[] and processing_status[] are sent as one repeated query parameter per element.
 */
package com.tormelor.offers.core.api;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.responses.SuccessResponse;
import com.tormelor.offers.core.model.Offer;
import com.tormelor.offers.core.model.OfferCategories;
import com.tormelor.offers.core.model.OfferResponse;
import com.tormelor.offers.core.model.OfferResponses;
import com.tormelor.offers.core.model.Offers;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

interface OffersInterface {
    /**
     * The leading "/" resolves this path from the host root, and the reply is decoded straight
     * into a list of Offer, without the BaseModel wrapper the other calls use.
     */
    @GET("/public_offers.json")
    Call<List<Offer>> getPublicOffers();

    //--------------Offers-----------------
    @GET("api/offers/categories")
    Call<BaseModel<OfferCategories>> getOfferCategories(@QueryMap Map<String, Object> queryStrings);

    /**
     * Paths without a leading "/" resolve relative to the base URL and keep any path it contains;
     * Retrofit requires that base URL to end in "/".
     */
    @GET("api/offers/favorites")
    Call<BaseModel<Offers>> getFavoriteOffers(@Query("categories[]") List<String> categories,
                                              @QueryMap Map<String, Object> queryStrings);
    /**
     * Retrofit skips a null categories list, while each element of a non-empty one adds
     * categories[]=value.
     */
    @GET("api/offers")
    Call<BaseModel<Offers>> getOffers(@Query("categories[]") List<String> categories,
                                      @QueryMap Map<String, Object> queryStrings);

    /**
     * Same query shape as getOffers, sent to a separate endpoint.
     */
    @GET("api/offers_with_responses")
    Call<BaseModel<Offers>> getOffersWithResponses(@Query("categories[]") List<String> categories,
                                                   @QueryMap Map<String, Object> queryStrings);
    @GET("api/offers/{offer_id}")
    Call<BaseModel<Offer>> getOffer(@Path("offer_id") String offerId,
                                                @QueryMap Map<String, Object> queryStrings);
    /**
     * The String body is encoded by whatever converter the Retrofit instance was built with; if
     * none accepts a String body, Retrofit throws when it sets up this method.
     */
    @POST("api/offers/{offer_id}/favorite")
    Call<SuccessResponse> setOfferAsFavorited(@Path("offer_id") String offerId,
                                              @QueryMap Map<String, Object> queryStrings,
                                              @Body String body);
    /**
     * DELETE on the favorite path clears the state and, unlike the POST, sends no body.
     */
    @DELETE("api/offers/{offer_id}/favorite")
    Call<SuccessResponse> setOfferAsUnfavorited(@Path("offer_id") String offerId,
                                                @QueryMap Map<String, Object> queryStrings);
    /**
     * Dismissal is undone by the DELETE on the same path below.
     */
    @POST("api/offers/{offer_id}/dismiss")
    Call<SuccessResponse> setOfferAsDismissed(@Path("offer_id") String offerId,
                                              @QueryMap Map<String, Object> queryStrings);

    @DELETE("api/offers/{offer_id}/dismiss")
    Call<SuccessResponse> setOfferAsUndismissed(@Path("offer_id") String offerId,
                                                @QueryMap Map<String, Object> queryStrings);
    @POST("api/offers/{offer_id}/clip")
    Call<SuccessResponse> setOfferAsClipped(@Path("offer_id") String offerId,
                                            @QueryMap Map<String, Object> queryStrings);
    /**
     * Despite its name, this is the DELETE on the clip path, reversing setOfferAsClipped.
     */
    @DELETE("api/offers/{offer_id}/clip")
    Call<SuccessResponse> setOfferAsPending(@Path("offer_id") String offerId,
                                            @QueryMap Map<String, Object> queryStrings);

    /**
     * Returns the created response record rather than only a success flag.
     */
    @POST("api/offers/{offer_id}/respond")
    Call<BaseModel<OfferResponse>> respondToOffer(@Path("offer_id") String offerId,
                                                  @QueryMap Map<String, Object> queryStrings);

    //--------------Offer Responses-----------------
    @GET("api/offers/responses")
    Call<BaseModel<OfferResponses>> getOfferResponses(@Query("categories[]") List<String> categories,
                                                      @Query("processing_status[]") List<String> statuses,
                                                      @QueryMap Map<String, Object> queryStrings);
    /**
     * The path parameter is named offer_id and filled from offerId, so the response is fetched by
     * that id.
     */
    @GET("api/offers/responses/{offer_id}")
    Call<BaseModel<OfferResponse>> getOfferResponse(@Path("offer_id") String offerId,
                                                          @QueryMap Map<String, Object> queryStrings);
    /**
     * Clipping a response reuses the POST/DELETE pairing used for offers, under the responses
     * path.
     */
    @POST("api/offers/responses/{offer_id}/clip")
    Call<SuccessResponse> setOfferResponseAsClipped(@Path("offer_id") String offerId,
                                                    @QueryMap Map<String, Object> queryStrings);
    @DELETE("api/offers/responses/{offer_id}/clip")
    Call<SuccessResponse> setOfferResponseAsPending(@Path("offer_id") String offerId,
                                                    @QueryMap Map<String, Object> queryStrings);
}
