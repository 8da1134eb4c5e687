/*
 * Holds the text of the inner "message" member; the outer "data" wrapper is read by BaseModel.
 */
package com.tormelor.corekit.authentication.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data of api/confirmations: {"data": {"message": "..."}}.
 */
public class Message {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
