package com.tormelor.summary.core.api;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.summary.core.model.Summary;

import java.util.Map;

import retrofit2.Call;
import retrofit2.z.f_2;
import retrofit2.z.t;

/**
 * Retrofit service for the summary. getSummary returns an unexecuted Call, so the caller chooses
 * synchronous or queued execution.
 */
interface SummaryInterface {
    @f_2("api/summary")
    Call<BaseModel<Summary>> getSummary(@t Map<String, Object> options);
}
