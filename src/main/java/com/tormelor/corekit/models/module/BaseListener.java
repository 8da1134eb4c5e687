/*
 * Routes each call outcome to handleSuccess or to the ErrorHandler the subclass supplies once, at
 * construction. Unsuccessful HTTP responses become an ErrorResponse that hasSpecialErrorHandling
 * may claim first; transport failures skip that hook.
 */
package com.tormelor.corekit.models.module;

import com.tormelor.corekit.models.responses.ErrorResponse;
import com.tormelor.corekit.rest.error.DefaultErrorHandler;
import com.tormelor.corekit.rest.error.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that passes successful bodies on and routes failures to an error handler.
 */
public abstract class BaseListener<D> implements Callback<D> {

    private ErrorHandler mErrorHandler;

    public BaseListener() {
        // Runs inside the superclass constructor, so a subclass's createErrorHandler executes
        // before that subclass's own field initializers.
        mErrorHandler = createErrorHandler();
    }

    protected abstract ErrorHandler createErrorHandler();

    protected abstract void handleSuccess(D data);

    /**
     * Returning true claims the error, and the shared handler is then not called.
     */
    protected boolean hasSpecialErrorHandling(ErrorResponse error) {
        return false;
    }

    private void handleFailure(ErrorResponse error) {
        if (!hasSpecialErrorHandling(error)) {
            getErrorHandler().handle(error);
        }
    }

    protected ErrorHandler getErrorHandler() {
        return mErrorHandler;
    }

    @Override
    public void onFailure(Call<D> call, Throwable t) {
        getErrorHandler().handle(t);
    }

    @Override
    public void onResponse(Call<D> call, Response<D> response) {
        if (response == null || !response.isSuccessful()) {
            handleFailure(DefaultErrorHandler.fromResponse(response));
        } else {
            if (response.body() != null) {
                handleSuccess(response.body());
            } else {
                // A 2xx reply with no body, such as 204, is treated as a failure with a null
                // ErrorResponse.
                handleFailure(null);
            }
        }
    }
}
