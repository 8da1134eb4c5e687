/*
 * Gson-mapped holder for one metric's label and its numeric totals over several time windows;
 * Summary keeps instances in a map keyed by the keys of the JSON metrics object.
 */
package com.tormelor.summary.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metric {
    /**
     * Every total is a primitive double, so a key missing from the JSON leaves the field at 0.0
     * and cannot be told apart from a real zero.
     */
    @Expose
    private double balance;
    @Expose
    private String label;
    /**
     * SerializedName ties each camel-case field to its snake_case key, e.g. last12mo reads
     * last_12mo; fields without it, such as mtd and ytd, use their own names.
     */
    @SerializedName("last_12mo")
    @Expose
    private double last12mo;
    @SerializedName("last_30d")
    @Expose
    private double last30d;
    @SerializedName("life_time")
    @Expose
    private double lifeTime;
    @Expose
    private double mtd;
    @SerializedName("redeem_total")
    @Expose
    private double redeemTotal;
    @Expose
    private double today;
    @Expose
    private double ytd;

    public double getBalance() {
        return balance;
    }

    public String getLabel() {
        return label;
    }

    public double getLast12mo() {
        return last12mo;
    }

    public double getLast30d() {
        return last30d;
    }

    public double getLifeTime() {
        return lifeTime;
    }

    public double getMtd() {
        return mtd;
    }

    public double getRedeemTotal() {
        return redeemTotal;
    }

    public double getToday() {
        return today;
    }

    public double getYtd() {
        return ytd;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLast12mo(double last12mo) {
        this.last12mo = last12mo;
    }

    public void setLast30d(double last30d) {
        this.last30d = last30d;
    }

    public void setLifeTime(double lifeTime) {
        this.lifeTime = lifeTime;
    }

    public void setMtd(double mtd) {
        this.mtd = mtd;
    }

    public void setRedeemTotal(double redeemTotal) {
        this.redeemTotal = redeemTotal;
    }

    public void setToday(double today) {
        this.today = today;
    }

    public void setYtd(double ytd) {
        this.ytd = ytd;
    }
}
