/*
 * Gson-mapped holder for two permission values, connections and members, each kept as an unparsed
 * string.
 */
package com.tormelor.summary.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Permissions {
    /**
     * The SerializedName values match the field names, so renaming a Java field keeps its JSON
     * key.
     */
    @SerializedName("connections")
    @Expose
    private String connections;
    @SerializedName("members")
    @Expose
    private String members;

    public String getConnections() {
        return connections;
    }

    public String getMembers() {
        return members;
    }

    public void setConnections(String connections) {
        this.connections = connections;
    }

    public void setMembers(String members) {
        this.members = members;
    }
}
