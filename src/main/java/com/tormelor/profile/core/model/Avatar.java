/*
 * Holds the full-size and thumbnail avatar URLs that updateAvatar in ProfileInterface returns
 * inside a BaseModel. The JSON keys come from @SerializedName, and @Expose marks both fields for a
 * Gson instance that skips unexposed ones.
 */
package com.tormelor.profile.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Avatar {
    @Expose
    @SerializedName("avatar_url")
    private String avatarUrl;

    @Expose
    @SerializedName("thumb_avatar_url")
    private String thumbAvatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getThumbAvatarUrl() {
        return thumbAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setThumbAvatarUrl(String thumbAvatarUrl) {
        this.thumbAvatarUrl = thumbAvatarUrl;
    }
}
