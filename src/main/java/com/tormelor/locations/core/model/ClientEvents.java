/*
 * Gson-mapped wrapper for client events, read from the JSON key objects, with no pagination
 * fields.
 */
package com.tormelor.locations.core.model;

import com.tormelor.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ClientEvents extends BaseData {
    @Expose
    private List<ClientEvent> objects;

    public List<ClientEvent> getObjects() {
        return objects;
    }
}
