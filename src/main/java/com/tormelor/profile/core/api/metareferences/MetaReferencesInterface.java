/*
 * Declares one Retrofit GET call that loads country and state reference data, wrapped in
 * BaseModel, with caller-supplied query parameters.
 */
package com.tormelor.profile.core.api.metareferences;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.profile.core.model.metareferences.CountryStatesData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

interface MetaReferencesInterface {

    @GET("api/meta_references/states")
    Call<BaseModel<CountryStatesData>> getCountryStates(@QueryMap Map<String, Object> params);
}
