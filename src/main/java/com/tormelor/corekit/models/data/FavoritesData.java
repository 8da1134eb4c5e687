/*
 * Carries an item's favorited state from the JSON key favorited, plus a client-only in-progress
 * flag.
 */
package com.tormelor.corekit.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavoritesData extends BaseData {

    @SerializedName("favorited")
    @Expose
    private boolean isFavorited;
    private boolean isBeingFavorited;

    public boolean isBeingFavorited() {
        return isBeingFavorited;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setIsBeingFavorited(boolean beingFavorited) {
        isBeingFavorited = beingFavorited;
    }

    public void setIsFavorited(boolean favorited) {
        isFavorited = favorited;
    }
}
