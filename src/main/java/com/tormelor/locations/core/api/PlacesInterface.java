/*
 * Retrofit service declaration for the places, place categories, nearby places, place events and
 * address endpoints. Each method only builds a Call; nothing is sent until the caller executes or
 * enqueues it, and the JSON reply is decoded into a BaseModel wrapping the named model type.
 */
package com.tormelor.locations.core.api;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.locations.core.model.Address;
import com.tormelor.locations.core.model.Addresses;
import com.tormelor.locations.core.model.Categories;
import com.tormelor.locations.core.model.ClientEvents;
import com.tormelor.locations.core.model.Place;
import com.tormelor.locations.core.model.Places;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

interface PlacesInterface {
    /**
     * Paths start with "/", so Retrofit resolves them from the host root and drops any path
     * segment in the base URL.
     */
    @GET("/api/places")
    Call<BaseModel<Places>> getPlaces(@QueryMap Map<String, Object> queryStrings);

    @GET("/api/places/categories")
    Call<BaseModel<Categories>> getPlaceCategories(@QueryMap Map<String, Object> queryStrings);

    /**
     * Each list element becomes its own repeated parameter, e.g. ["a", "b"] yields
     * categories[]=a&categories[]=b, while an empty list adds none.
     */
    @GET("/api/places/nearby")
    Call<BaseModel<Places>> getNearbyPlaces(@QueryMap Map<String, Object> queryStrings,
                                            @Query("categories[]") List<String> categories,
                                            @Query("subcategories[]") List<String> subCategories);

    @GET("/api/places/{place_id}")
    Call<BaseModel<Place>> getPlace(@Path("place_id") String placeID, @QueryMap Map<String, Object> queryStrings);

    @GET("/api/places/{place_id}/events/{action}")
    Call<BaseModel<ClientEvents>> getPlaceEvents(@Path("place_id") String placeID, @Path("action") String action,
                                                 @QueryMap Map<String, Object> queryStrings);

    @GET("/api/addresses")
    Call<BaseModel<Addresses>> getAddresses(@QueryMap Map<String, Object> queryStrings);

    /**
     * FormUrlEncoded is required for FieldMap: formParams go into the POST body as key=value pairs
     * while queryStrings stay in the URL.
     */
    @FormUrlEncoded
    @POST("/api/addresses")
    Call<BaseModel<Address>> validateAddress(@QueryMap Map<String, Object> queryStrings,
                                             @FieldMap Map<String, Object> formParams);
}
