package com.tormelor.locations.core.api;


import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.Controller;
import com.tormelor.corekit.models.module.ListenerModel;
import com.tormelor.locations.core.model.Place;
import com.tormelor.locations.core.model.Places;

import java.util.HashMap;
import java.util.Map;


/**
 * The places calls of {@link PlacesInterface}.
 */
public class PlacesApi extends Controller {

    private final PlacesInterface api = createRetrofitInterface(PlacesInterface.class);

    /** One page of places; params may be null (the server's default page). */
    public void getPlaces(LocationParams params, ListenerModel<BaseModel<Places>, Places> listener) {
        api.getPlaces(query(params)).enqueue(listener);
    }

    /** The place with the given id; params may be null. */
    public void getPlace(String placeId, LocationParams params, ListenerModel<BaseModel<Place>, Place> listener) {
        api.getPlace(placeId, query(params)).enqueue(listener);
    }

    private static Map<String, Object> query(LocationParams params) {
        return params == null ? new HashMap<>() : params.toQueryMap();
    }
}
