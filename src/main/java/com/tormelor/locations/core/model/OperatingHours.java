package com.tormelor.locations.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One opening period of a day, e.g. {"open": "07:00", "close": "17:30"}: 24-hour "HH:mm" times
 * in the place's local time.
 */
public class OperatingHours {
    @SerializedName("open")
    @Expose
    private String open;
    @SerializedName("close")
    @Expose
    private String close;

    public OperatingHours() {
    }

    public OperatingHours(String open, String close) {
        this.open = open;
        this.close = close;
    }

    public String getOpen() {
        return open;
    }

    public String getClose() {
        return close;
    }
}
