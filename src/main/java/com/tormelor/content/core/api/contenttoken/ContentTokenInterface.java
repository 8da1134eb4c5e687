/*
 * Retrofit endpoint that fetches content token values. They return inside BaseModel as a
 * string-keyed map with one ContentToken per key, and the query parameters come from the caller.
 */
package com.tormelor.content.core.api.contenttoken;

import com.tormelor.content.core.model.contentoken.ContentToken;
import com.tormelor.corekit.models.BaseModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

interface ContentTokenInterface {
    @GET("api/content_tokens/values")
    Call<BaseModel<HashMap<String, ContentToken>>> getContentToken(@QueryMap Map<String, Object> params);
}
