/*
 * Works like Listener for responses wrapped in a BaseModel: handleSuccess unwraps the body of type
 * M with getData, so callers implement success for the inner type D, while errors go to a
 * DefaultErrorHandler given this object.
 */
package com.tormelor.corekit.models.module;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.rest.error.DefaultErrorHandler;
import com.tormelor.corekit.rest.error.ErrorHandler;

import app.corekit.sdk.R;

public abstract class ListenerModel<M extends BaseModel<D>, D> extends BaseListener<M> implements ICallback<D> {

    public ListenerModel() {
        super();
    }

    @Override
    protected ErrorHandler createErrorHandler() {
        return new DefaultErrorHandler(this, R.string.error_generic, R.string.error_internet_unavailable);
    }

    @Override
    protected void handleSuccess(M model) {
        success(model.getData());
    }

    public abstract void success(D data);

    public abstract void failure(String error);
}
