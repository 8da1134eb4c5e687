package com.tormelor.locations.core.api;

import android.os.Parcel;

import com.tormelor.corekit.rest.params.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of the places requests: the page size ("limit") and the page ("page", 1-based),
 * passed between the places screens as a Parcelable.
 */
public class LocationParams extends RequestParams {

    private Integer page;

    public LocationParams() {
    }

    protected LocationParams(Parcel in) {
        super(in);
        page = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public void setPage(int page) {
        this.page = page;
    }

    /** The query parameters the places calls send: only the values that are set. */
    public Map<String, Object> toQueryMap() {
        Map<String, Object> query = new HashMap<>();
        if (getLimit() != null) {
            query.put("limit", getLimit());
        }
        if (page != null) {
            query.put("page", page);
        }
        return query;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(page);
    }

    public static final Creator<LocationParams> CREATOR = new Creator<LocationParams>() {
        @Override
        public LocationParams createFromParcel(Parcel in) {
            return new LocationParams(in);
        }

        @Override
        public LocationParams[] newArray(int size) {
            return new LocationParams[size];
        }
    };
}
