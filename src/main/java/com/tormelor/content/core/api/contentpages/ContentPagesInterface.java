/*
 * Retrofit endpoints for content pages: one lists pages and the other fetches a single page by
 * name. Both pass caller-built query parameters, and each result comes wrapped in BaseModel.
 */
package com.tormelor.content.core.api.contentpages;

import com.tormelor.content.core.model.contentpages.ContentPage;
import com.tormelor.content.core.model.contentpages.ContentPages;
import com.tormelor.corekit.models.BaseModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

interface ContentPagesInterface {
    @GET("api/content_pages")
    Call<BaseModel<ContentPages>> getContentPages(@QueryMap Map<String, Object> params);

    @GET("api/content_pages/{name}")
    Call<BaseModel<ContentPage>> getContentPage(@Path("name") String name, @QueryMap Map<String, Object> params);
}
