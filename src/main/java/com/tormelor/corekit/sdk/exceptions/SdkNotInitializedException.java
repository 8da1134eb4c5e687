package com.tormelor.corekit.sdk.exceptions;

/**
 * Exception for when the SDK was not initialized
 */
public class SdkNotInitializedException extends SdkException
{
    /**
     * Inherits the message-only toString of SdkException.
     */
    static final long serialVersionUID = 1L;

    public SdkNotInitializedException()
    {
    }

    public SdkNotInitializedException(String message)
    {
        super(message);
    }
}
