/*
 * Holds the parsed code and message; DefaultErrorHandler.fromResponse builds one with the HTTP
 * status as code and a null message when the body lacks that object.
 */
package com.tormelor.corekit.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "error" object of a failed call: {"error": {"code": 4029, "message": "..."}}.
 */
public class ErrorResponse {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("message")
    @Expose
    private String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
