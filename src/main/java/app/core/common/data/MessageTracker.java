package app.core.common.data;

import android.content.Context;
import android.util.Log;

import com.tormelor.corekit.authentication.core.api.TrackingApi;
import com.tormelor.corekit.models.module.Listener;
import com.tormelor.corekit.models.responses.SuccessResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the loyalty server what became of a push message (api/notifications/{id}/track): received,
 * opened, ... The request runs in the background; its outcome is only logged.
 */
public final class MessageTracker {

    private static final String TAG = "MessageTracker";

    private MessageTracker() {
    }

    /** Status "received", with the time the app took as the moment of receipt. */
    public static void trackReceived(int messageResponseId, int time, Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", "received");
        params.put("time", time);
        send(messageResponseId, params);
    }

    public static void trackStatus(int messageResponseId, Context context, String status) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        send(messageResponseId, params);
    }

    private static void send(final int messageResponseId, final Map<String, Object> params) {
        new TrackingApi().trackMessage(messageResponseId, params, new Listener<SuccessResponse>() {
            @Override
            public void success(SuccessResponse data) {
                Log.d(TAG, "tracked message " + messageResponseId + ": " + params.get("status"));
            }

            @Override
            public void failure(String error) {
                Log.w(TAG, "tracking message " + messageResponseId + " failed: " + error);
            }
        });
    }
}
