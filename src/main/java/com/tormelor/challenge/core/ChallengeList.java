/*
 * Holds the challenges of one answer page, read by both challenge fragments.
 */
package com.tormelor.challenge.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormelor.corekit.models.data.PaginatedListData;

import java.util.List;

/**
 * One page of challenges: {"challenges": [...]}.
 */
public class ChallengeList extends PaginatedListData {

    /**
     * Null when the key is absent, which both fragments check.
     */
    @Expose
    @SerializedName("challenges")
    private List<Challenge> challenges;

    public List<Challenge> getChallenges() {
        return challenges;
    }
}
