/*
 * Checks that SessionInterceptor adds a bearer Authorization header only when TokenStore holds an
 * access token. Each test runs a real OkHttpClient whose second interceptor captures the outgoing
 * request and answers with a canned 200 response, so the call never reaches the network.
 */
package com.tormelor.corekit.rest.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sdk.base.core.common.TokenStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionInterceptorTest {

    /**
     * The Robolectric application context; the same context goes to TokenStore and to the
     * interceptor, so both read the same stored tokens.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears the tokens after every test so that a signed-in test cannot leave its token
        // behind for the signed-out one.
        TokenStore.clear(context);
    }

    /** Sends a request through SessionInterceptor and returns the request as it would go out. */
    private Request send() throws IOException {
        AtomicReference<Request> sent = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SessionInterceptor(context))
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                })
                .build();
        // Closing the response releases its body; the call exists only to drive the request
        // through the chain.
        client.newCall(new Request.Builder().url("http://127.0.0.1:18080/api/profile").build()).execute().close();
        return sent.get();
    }

    @Test
    public void signedInRequestCarriesBearerToken() throws IOException {
        // setTokens takes the access token first and the refresh token second, and only the first
        // is expected in the header.
        TokenStore.setTokens(context, "token-123", "refresh-456");

        assertEquals("Bearer token-123", send().header("Authorization"));
    }

    @Test
    public void signedOutRequestHasNoAuthorization() throws IOException {
        assertNull(send().header("Authorization"));
    }
}
