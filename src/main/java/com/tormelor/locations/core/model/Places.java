/*
 * Gson-mapped page of Place results for the places and nearby-places calls, together with the
 * centre point, distance, radius and unit reported by the server. distance is a boxed Double, so
 * it stays null when absent, whereas radius is a primitive float that falls back to 0.
 */
package com.tormelor.locations.core.model;

import com.tormelor.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class Places extends PaginatedListData {
    @Expose
    private List<Double> centerpoint;
    @Expose
    private Double distance;
    @Expose
    private List<Place> places;
    @Expose
    private float radius;
    @Expose
    private String unit;

    public List<Double> getCenterpoint() {
        return centerpoint;
    }

    public Double getDistance() {
        return distance;
    }

    /**
     * Null, not empty, when the reply has no places key.
     */
    public List<Place> getPlaces() {
        return places;
    }

    public float getRadius() {
        return radius;
    }

    public String getUnit() {
        return unit;
    }

    public void setCenterpoint(List<Double> centerpoint) {
        this.centerpoint = centerpoint;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setPlaces(List<Place> places) {
        this.places = places;
    }

    /**
     * Accepts an int, which Java widens to the float field on assignment.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
