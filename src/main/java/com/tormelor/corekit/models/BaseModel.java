/*
 * Gson fills data as type D, for example BaseModel<Message>; getData returns null when the body
 * lacks "data".
 */
package com.tormelor.corekit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a successful API body: {"data": ...}.
 */
public class BaseModel<D> {

    @SerializedName("data")
    @Expose
    private D data;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }
}
