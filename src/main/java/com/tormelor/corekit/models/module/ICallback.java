package com.tormelor.corekit.models.module;

/**
 * Interface to provide callback to fragment or activity.
 */
public interface ICallback<D> {

    /**
     * Called when the request succeeds
     */
    void success(D data);

    /**
     * Called when the request fails
     */
    void failure(String error);
}
