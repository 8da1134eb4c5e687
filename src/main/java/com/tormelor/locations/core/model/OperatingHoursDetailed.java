/*
 * Gson-mapped opening hours for one day, pairing the day label with its list of OperatingHours
 * entries; the setters let code build one without JSON.
 */
package com.tormelor.locations.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OperatingHoursDetailed {
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("hours")
    @Expose
    private List<OperatingHours> hours;

    public String getDay() {
        return day;
    }

    public List<OperatingHours> getHours() {
        return hours;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setHours(List<OperatingHours> hours) {
        this.hours = hours;
    }
}
