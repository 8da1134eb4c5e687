package com.tormelor.corekit.rest.error;

import com.tormelor.corekit.models.responses.ErrorResponse;

/**
 * Turns a failed call into what the caller is told.
 */
public interface ErrorHandler {

    /**
     * A response came back with an error status, or with no body; error may be null.
     */
    void handle(ErrorResponse error);

    /**
     * No response came back at all.
     */
    void handle(Throwable throwable);
}
