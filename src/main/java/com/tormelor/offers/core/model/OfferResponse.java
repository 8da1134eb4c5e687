package com.tormelor.offers.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormelor.corekit.models.data.BaseData;

import java.util.Date;

/**
 * The member's response to an offer: the offer, the coupon or certificate code it gave and the
 * date until which it can be used.
 */
public class OfferResponse extends BaseData {

    /** The code a coupon or certificate response carries. */
    public static class Certificate {
        @Expose
        @SerializedName("code")
        private String code;

        public String getCode() {
            return code;
        }
    }

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("offer")
    private Offer offer;
    @Expose
    @SerializedName("certificate")
    private Certificate certificate;
    @Expose
    @SerializedName("usage_end_date")
    private Date usageEndDate;
    @Expose
    @SerializedName("created_at")
    private Date createdAt;

    public int getId() {
        return id;
    }

    public Offer getOffer() {
        return offer;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public Date getUsageEndDate() {
        return usageEndDate;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
