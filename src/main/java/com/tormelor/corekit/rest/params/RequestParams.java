package com.tormelor.corekit.rest.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Query parameters of a list request, passed to screens as a Parcelable argument.
 */
public class RequestParams implements Parcelable {

    private Integer limit;

    public RequestParams() {
    }

    protected RequestParams(Parcel in) {
        limit = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The most items the request asks for.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * The most items the request asks for; null when not set.
     */
    public Integer getLimit() {
        return limit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(limit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RequestParams> CREATOR = new Creator<RequestParams>() {
        @Override
        public RequestParams createFromParcel(Parcel in) {
            return new RequestParams(in);
        }

        @Override
        public RequestParams[] newArray(int size) {
            return new RequestParams[size];
        }
    };
}
