/*
 * Retrofit endpoint that fetches api/info as an untyped string-keyed map inside BaseModel, using
 * caller-supplied query parameters.
 */
package com.tormelor.corekit.authentication.core.api;

import com.tormelor.corekit.models.BaseModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

interface InfoInterface {
    @GET("api/info")
    Call<BaseModel<Map<String, Object>>> getInfo(@QueryMap Map<String, Object> params);
}
