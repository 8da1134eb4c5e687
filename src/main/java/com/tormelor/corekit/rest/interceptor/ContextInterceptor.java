/*
 * Adds an Accept-Language header from the first locale of the app's current configuration, unless
 * the request already carries one.
 */
package com.tormelor.corekit.rest.interceptor;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the server the device's language (Accept-Language), taken from the app's configuration.
 */
public class ContextInterceptor implements Interceptor {

    private final Context mContext;

    public ContextInterceptor(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A header set by the caller wins and is never replaced.
        if (request.header("Accept-Language") != null) {
            return chain.proceed(request);
        }
        Locale locale = ConfigurationCompat.getLocales(mContext.getResources().getConfiguration()).get(0);
        // toLanguageTag gives the BCP 47 form, for example "en-US" for English in the United
        // States.
        return chain.proceed(request.newBuilder().header("Accept-Language", locale.toLanguageTag()).build());
    }
}
