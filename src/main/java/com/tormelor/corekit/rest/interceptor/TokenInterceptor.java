package com.tormelor.corekit.rest.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the listener when the server rejects (401) a request that carried an access token, i.e.
 * the member's session is no longer valid.
 */
public class TokenInterceptor implements Interceptor {

    public interface Listener {
        void onUnauthorized();
    }

    private final Listener mListener;

    public TokenInterceptor(Listener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.code() == 401 && request.header("Authorization") != null) {
            mListener.onUnauthorized();
        }
        return response;
    }
}
