package com.tormelor.corekit.rest.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports (to the listener, when there is one) a request sent with a null access token, i.e.
 * "Bearer null" or an access_token parameter that is empty or "null". The request still goes out.
 */
public class NullTokenSentryInterceptor implements Interceptor {

    public interface Listener {
        void onNullToken(String message);
    }

    private final Listener mListener;

    public NullTokenSentryInterceptor(Listener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mListener != null && hasNullToken(request)) {
            mListener.onNullToken("Request sent with a null token: " + request.method() + " " + request.url().encodedPath());
        }
        return chain.proceed(request);
    }

    private static boolean hasNullToken(Request request) {
        String authorization = request.header("Authorization");
        if (authorization != null && isNull(authorization.replaceFirst("(?i)^bearer\\s*", ""))) {
            return true;
        }
        String queryToken = request.url().queryParameter("access_token");
        return request.url().queryParameterNames().contains("access_token") && isNull(queryToken);
    }

    private static boolean isNull(String token) {
        return token == null || token.trim().isEmpty() || token.trim().equalsIgnoreCase("null");
    }
}
