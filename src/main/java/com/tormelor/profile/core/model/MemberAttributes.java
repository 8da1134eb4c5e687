package com.tormelor.profile.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to a profile update: each changed attribute with its previous and new value.
 */
public class MemberAttributes {
    @Expose
    @SerializedName("member_attributes")
    private List<MemberAttribute> memberAttributes;

    public List<MemberAttribute> getMemberAttributes() {
        return memberAttributes;
    }
}
