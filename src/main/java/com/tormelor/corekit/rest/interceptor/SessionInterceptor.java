package com.tormelor.corekit.rest.interceptor;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import sdk.base.core.common.TokenStore;

/**
 * Sends "Authorization: Bearer <access token>" when a member is signed in (a token is stored)
 * and the request does not carry its own Authorization header.
 */
public class SessionInterceptor implements Interceptor {

    private final Context mContext;

    public SessionInterceptor(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String accessToken = TokenStore.getAccessToken(mContext);
        if (TextUtils.isEmpty(accessToken) || request.header("Authorization") != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + accessToken).build());
    }
}
