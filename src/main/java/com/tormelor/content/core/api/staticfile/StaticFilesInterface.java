/*
 * Retrofit endpoints for static files: one returns a paged list wrapped in BaseModel, and the
 * other returns a single file by name, typed as a plain String rather than a model.
 */
package com.tormelor.content.core.api.staticfile;

import com.tormelor.content.core.model.staticfile.StaticFiles;
import com.tormelor.corekit.models.BaseModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

interface StaticFilesInterface {
    @GET("api/static_files")
    Call<BaseModel<StaticFiles>> getStaticFiles(@QueryMap Map<String, Object> params);

    @GET("api/static_files/{name}")
    Call<String> getStaticFile(@Path("name") String name, @QueryMap Map<String, Object> params);
}
