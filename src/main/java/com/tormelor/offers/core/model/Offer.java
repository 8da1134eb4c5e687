/*
 * Read-only Gson model of an offer: each field is bound to its JSON key by @SerializedName and
 * read through a getter, and no method changes or checks the values.
 */
package com.tormelor.offers.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormelor.corekit.models.data.BaseData;

import java.util.Date;

/**
 * An offer: its heading and body (HTML), image, link and the date it ends (null when it does not
 * end).
 */
public class Offer extends BaseData {

    /**
     * A primitive int, so a missing "id" reads as 0.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("heading")
    private String heading;
    @Expose
    @SerializedName("body")
    private String body;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("url")
    private String url;
    /**
     * Gson turns "end_date" into a Date using the date handling of the Gson instance that parses
     * it, so the server's format must match that setup. A missing or null end_date stays null.
     */
    @Expose
    @SerializedName("end_date")
    private Date endDate;

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getHeading() {
        return heading;
    }

    public String getBody() {
        return body;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public Date getEndDate() {
        return endDate;
    }
}
