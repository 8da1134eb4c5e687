package com.tormelor.profile.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The allowed values of a profile field (Metadata.getDomain()): a list of one-entry maps from the
 * stored code to its display label, e.g. [{"F": "Female"}, {"M": "Male"}].
 */
public class Domain {
    @Expose
    @SerializedName("list")
    private List<Map<String, String>> list;

    public List<Map<String, String>> getList() {
        return list;
    }
}
