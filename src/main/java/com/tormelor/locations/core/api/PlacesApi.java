package com.tormelor.locations.core.api;

import android.os.Handler;
import android.os.Looper;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.Controller;
import com.tormelor.corekit.models.module.ListenerModel;
import com.tormelor.locations.core.model.Place;
import com.tormelor.locations.core.model.Places;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The places calls of {@link PlacesInterface}; answers arrive on the main thread.
 */
public class PlacesApi extends Controller {

    private final PlacesInterface api = createRetrofitInterface(PlacesInterface.class);

    /** One page of places; params may be null (the server's default page). */
    public void getPlaces(LocationParams params, ListenerModel<BaseModel<Places>, Places> listener) {
        api.getPlaces(query(params)).enqueue(onMainThread(listener));
    }

    /** The place with the given id; params may be null. */
    public void getPlace(String placeId, LocationParams params, ListenerModel<BaseModel<Place>, Place> listener) {
        api.getPlace(placeId, query(params)).enqueue(onMainThread(listener));
    }

    /**
     * Hands the answer to the callback on the main thread (Retrofit does that itself only where it
     * detects Android's runtime, not on a JVM host).
     */
    private static <T> Callback<T> onMainThread(final Callback<T> callback) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                mainThread.post(() -> callback.onResponse(call, response));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                mainThread.post(() -> callback.onFailure(call, t));
            }
        };
    }

    private static Map<String, Object> query(LocationParams params) {
        return params == null ? new HashMap<>() : params.toQueryMap();
    }
}
