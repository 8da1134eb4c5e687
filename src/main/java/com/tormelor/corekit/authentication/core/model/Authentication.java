/*
 * Holds the token payload of an authentication response, mapped from snake_case JSON keys through
 * SerializedName. A Gson configured with excludeFieldsWithoutExposeAnnotation, as Controller's is,
 * reads and writes only the @Expose fields; the third-party flag is client-side state set through
 * its setter. The password-reset flag is read through shouldResetPassword rather than a plain
 * getter.
 */
package com.tormelor.corekit.authentication.core.model;

import com.tormelor.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Authentication extends BaseData {

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    @SerializedName("created_at")
    @Expose
    private long createdAt;

    @SerializedName("expires_in")
    @Expose
    private long expiresIn;

    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;

    /**
     * The JSON key force_reset_password fills this field, and shouldResetPassword is its only
     * reader.
     */
    @SerializedName("force_reset_password")
    @Expose
    private boolean resetPassword;

    /**
     * Without SerializedName the JSON key is the field name itself, settings, a nested object
     * mapped to Settings.
     */
    @Expose
    private Settings settings;

    @SerializedName("token_type")
    @Expose
    private String tokenType;

    @Expose
    private boolean visitor;

    private boolean isThirdPartyAuth = false;

    public String getAccessToken() {
        return accessToken;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getTokenType() {
        return tokenType;
    }

    public boolean isThirdPartyAuth() {
        return isThirdPartyAuth;
    }

    public boolean isVisitor() {
        return visitor;
    }
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setResetPassword(boolean resetPassword) {
        this.resetPassword = resetPassword;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setThirdPartyAuth(boolean thirdPartyAuth) {
        isThirdPartyAuth = thirdPartyAuth;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    public boolean shouldResetPassword() {
        return resetPassword;
    }
}
