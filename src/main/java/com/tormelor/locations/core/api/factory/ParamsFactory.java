package com.tormelor.locations.core.api.factory;

import com.tormelor.locations.core.api.LocationParams;

/**
 * Makes the parameters of a places request.
 */
public class ParamsFactory {

    /** Parameters for the first page of places; the caller sets the limit. */
    public LocationParams createParams() {
        LocationParams params = new LocationParams();
        params.setPage(1);
        return params;
    }
}
