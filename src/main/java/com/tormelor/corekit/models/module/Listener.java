/*
 * Adapts BaseListener to ICallback: a successful body is passed straight to success, and errors go
 * to a DefaultErrorHandler that receives this object with the generic and no-internet message
 * resources.
 */
package com.tormelor.corekit.models.module;

import com.tormelor.corekit.rest.error.DefaultErrorHandler;
import com.tormelor.corekit.rest.error.ErrorHandler;

import app.corekit.sdk.R;

public abstract class Listener<D> extends BaseListener<D> implements ICallback<D> {

    public Listener() {
        super();
    }

    @Override
    protected ErrorHandler createErrorHandler() {
        return new DefaultErrorHandler(this, R.string.error_generic, R.string.error_internet_unavailable);
    }

    @Override
    protected void handleSuccess(D data) {
        success(data);
    }

    public abstract void success(D data);

    public abstract void failure(String error);


}
