package com.tormelor.corekit.authentication.core.api;

import com.tormelor.corekit.models.module.Controller;
import com.tormelor.corekit.models.responses.SuccessResponse;

import java.util.Map;

import retrofit2.Callback;

/**
 * Caller of TrackingInterface: reports what happened to a push message.
 */
public class TrackingApi extends Controller {

    /** POST api/notifications/{messageId}/track with params as the query. */
    public void trackMessage(int messageId, Map<String, Object> params, Callback<SuccessResponse> callback) {
        createRetrofitInterface(TrackingInterface.class).trackMessage(messageId, params, "").enqueue(callback);
    }
}
