/*
 * Retrofit endpoints for usage reporting: a PUT marks the profile active, and a POST tracks one
 * notification by id. Each sends a caller-provided String body plus query parameters.
 */
package com.tormelor.corekit.authentication.core.api;

import com.tormelor.corekit.models.responses.SuccessResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

interface TrackingInterface {

    @PUT("api/profile/active")
    Call<SuccessResponse> trackUsage(@QueryMap Map<String, Object> params, @Body String body);

    @POST("api/notifications/{id}/track")
    Call<SuccessResponse> trackMessage(@Path("id") int messageId, @QueryMap Map<String, Object> params, @Body String body);
}
