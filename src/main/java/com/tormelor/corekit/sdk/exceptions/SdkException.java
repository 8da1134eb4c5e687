package com.tormelor.corekit.sdk.exceptions;

/**
 * Exception for errors that occur while using the SDK
 */
public class SdkException extends RuntimeException
{
    /**
     * Returns only the message, without the class name. An instance made with the no-arg
     * constructor returns null.
     */
    static final long serialVersionUID = 1L;

    /**
     * Default constructor for the SdkException
     */
    public SdkException()
    {
    }

    /**
     * Calls the super constructor and sets the message of the caught exception
     * @param message Message of the exception
     */
    public SdkException(String message)
    {
        super(message);
    }

    /**
     * What to print out when this exception is thrown
     * @return exception message
     */
    @Override
    public String toString()
    {
        return this.getMessage();
    }
}
