/*
 * Gson-mapped profile of the summarized member: names, avatar, locale, ids, rank and several
 * flags, each with a plain getter and setter.
 */
package com.tormelor.summary.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SummaryMember {
    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;
    /**
     * Unlike member_since, which stays a string, confirmed_at is turned into a java.util.Date by
     * Gson, so the value must match the date format the Gson instance parses or reading the whole
     * response fails.
     */
    @SerializedName("confirmed_at")
    @Expose
    private java.util.Date confirmedDate;
    /**
     * Boolean fields are read through is-prefixed getters, e.g. isEmailConfirmationRequired for
     * this one.
     */
    @SerializedName("email_confirmation_required")
    @Expose
    private boolean emailConfirmationRequired;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("locale_code")
    @Expose
    private String localeCode;
    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("member_since")
    @Expose
    private String memberSince;
    /**
     * rank and the boolean flags are primitives, so keys missing from the JSON read as 0 or false.
     */
    @Expose
    private int rank;
    @Expose
    private boolean referred;
    /**
     * Declared as Object, so Gson builds whatever shape the JSON holds: maps for objects, lists
     * for arrays and Double for any number; callers must check the type and cast.
     */
    @SerializedName("sl_segments")
    @Expose
    private Object slSegments;
    @Expose
    private boolean visitor;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Date getConfirmedDate() {
        return confirmedDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberSince() {
        return memberSince;
    }

    public int getRank() {
        return rank;
    }

    public Object getSlSegments() {
        return slSegments;
    }

    public boolean isEmailConfirmationRequired() {
        return emailConfirmationRequired;
    }

    public boolean isReferred() {
        return referred;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setConfirmedDate(Date confirmedDate) {
        this.confirmedDate = confirmedDate;
    }

    public void setEmailConfirmationRequired(boolean emailConfirmationRequired) {
        this.emailConfirmationRequired = emailConfirmationRequired;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberSince(String memberSince) {
        this.memberSince = memberSince;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setReferred(boolean referred) {
        this.referred = referred;
    }

    public void setSlSegments(Object slSegments) {
        this.slSegments = slSegments;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }
}
