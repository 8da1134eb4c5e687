/*
 * Plain data holder that Gson fills from an address JSON object; the getters only read the fields,
 * and nothing here sets or checks the values.
 */
package com.tormelor.locations.core.model;

import com.tormelor.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A postal address as the addresses API lists and validates it.
 */
public class Address extends BaseData {
    @Expose
    private String address;
    @Expose
    private String city;
    @Expose
    private String state;
    /**
     * The JSON key is "zip_code"; the other fields use their own names as keys.
     */
    @SerializedName("zip_code")
    @Expose
    private String zipCode;
    @Expose
    private String country;
    /**
     * Primitive doubles, so a coordinate missing from the JSON stays 0.0 and cannot be told apart
     * from a real zero.
     */
    @Expose
    private double latitude;
    @Expose
    private double longitude;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
