/*
 * Payload the summary endpoint returns inside BaseModel; Gson fills it from JSON and it nests
 * Metric, Permissions, SummaryMember and Tiers, so one response carries the member, their metrics
 * and their tier state.
 */
package com.tormelor.summary.core.model;

import com.tormelor.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Summary extends BaseData {
    @SerializedName("address_verification_enabled")
    @Expose
    private boolean addressVerificationEnabled;
    /**
     * Starts as null and stays null when member_badges is absent, unlike the lists in Tiers that
     * start empty, so callers must check for null.
     */
    @SerializedName("member_badges")
    @Expose
    private List<MemberBadge> memberBadges = null;
    /**
     * Each key of the JSON metrics object becomes a map key, with its value read as a Metric.
     */
    @Expose
    private Map<String, Metric> metrics;
    @Expose
    private Permissions permissions;
    /**
     * The JSON key member fills summaryMember and tier fills tiers, so these field names differ
     * from their keys.
     */
    @SerializedName("member")
    @Expose
    private SummaryMember summaryMember;
    @SerializedName("tier")
    @Expose
    private Tiers tiers;

    public List<MemberBadge> getMemberBadges() {
        return memberBadges;
    }

    public Map<String, Metric> getMetrics() {
        return metrics;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public SummaryMember getSummaryMember() {
        return summaryMember;
    }

    public Tiers getTiers() {
        return tiers;
    }

    public boolean isAddressVerificationEnabled() {
        return addressVerificationEnabled;
    }

    public void setAddressVerificationEnabled(boolean addressVerificationEnabled) {
        this.addressVerificationEnabled = addressVerificationEnabled;
    }

    public void setMemberBadges(List<MemberBadge> memberBadges) {
        this.memberBadges = memberBadges;
    }

    public void setMetrics(Map<String, Metric> metrics) {
        this.metrics = metrics;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    public void setSummaryMember(SummaryMember summaryMember) {
        this.summaryMember = summaryMember;
    }

    public void setTiers(Tiers tiers) {
        this.tiers = tiers;
    }
}
