/*
 * Gson-mapped tier state for the member: the current tier, the list of tiers, the metric names in
 * play and which metric is primary.
 */
package com.tormelor.summary.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Tiers {
    @SerializedName("current_tier")
    @Expose
    private CurrentTier currentTier;
    /**
     * A primitive, so it reads false when expressions_exist is absent.
     */
    @SerializedName("expressions_exist")
    @Expose
    private boolean expressionsExist;
    /**
     * Gson builds this class through its no-argument constructor, so these initializers run and a
     * missing metrics or tiers key leaves an empty list instead of null; the setters can still
     * store null.
     */
    @Expose
    private List<String> metrics = new ArrayList<>();
    @SerializedName("primary_metric_name")
    @Expose
    private String primaryMetricName;
    /**
     * tier_in_progression is kept as a raw string.
     */
    @SerializedName("tier_in_progression")
    @Expose
    private String tierInProgression;
    @Expose
    private List<Tier> tiers = new ArrayList<>();

    public CurrentTier getCurrentTier() {
        return currentTier;
    }

    public List<String> getMetrics() {
        return metrics;
    }

    public String getPrimaryMetricName() {
        return primaryMetricName;
    }

    public String getTierInProgression() {
        return tierInProgression;
    }

    public List<Tier> getTiers() {
        return tiers;
    }

    public boolean isExpressionsExist() {
        return expressionsExist;
    }

    public void setCurrentTier(CurrentTier currentTier) {
        this.currentTier = currentTier;
    }

    public void setExpressionsExist(boolean expressionsExist) {
        this.expressionsExist = expressionsExist;
    }

    public void setMetrics(List<String> metrics) {
        this.metrics = metrics;
    }

    public void setPrimaryMetricName(String primaryMetricName) {
        this.primaryMetricName = primaryMetricName;
    }

    public void setTierInProgression(String tierInProgression) {
        this.tierInProgression = tierInProgression;
    }

    public void setTiers(List<Tier> tiers) {
        this.tiers = tiers;
    }
}
