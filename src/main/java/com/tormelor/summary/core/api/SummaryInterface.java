/*
 * Declares a Retrofit GET on api/summary that sends every map entry as a query parameter and wraps
 * the result in BaseModel.
 */
package com.tormelor.summary.core.api;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.summary.core.model.Summary;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

interface SummaryInterface {
    @GET("api/summary")
    Call<BaseModel<Summary>> getSummary(@QueryMap Map<String, Object> options);
}
