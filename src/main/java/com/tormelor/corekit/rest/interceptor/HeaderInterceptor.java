/*
 * Sets User-Agent on each request from the value given at construction; with a null value,
 * requests pass through unchanged.
 */
package com.tormelor.corekit.rest.interceptor;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the app's User-Agent with every request.
 */
public class HeaderInterceptor implements Interceptor {

    private final String mUserAgent;

    public HeaderInterceptor(Context context, String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (mUserAgent == null) {
            return chain.proceed(chain.request());
        }
        // header() replaces a User-Agent already on the request rather than adding a second one.
        return chain.proceed(chain.request().newBuilder().header("User-Agent", mUserAgent).build());
    }
}
