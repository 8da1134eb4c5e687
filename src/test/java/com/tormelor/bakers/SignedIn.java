/*
 * Signs a member in through the real sign-in API, against the server that
 * LoyaltyServer.startDefault starts, and waits by pumping the main looper until an access token is
 * stored.
 */
package com.tormelor.bakers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tormelor.corekit.authentication.core.api.AuthenticationApi;
import com.tormelor.corekit.authentication.core.model.Authentication;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import sdk.base.core.common.TokenStore;
import stub.server.LoyaltyServer;

/** Test support: the stand-in server, a member signed in through the sign-in API, waiting for answers. */
public final class SignedIn {

    private SignedIn() {
    }

    /** Starts the stand-in server and signs the seeded member jane@example.com in. */
    public static void member() throws Exception {
        LoyaltyServer.startDefault();
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback set a flag that the waiting loop reads.
        final boolean[] done = new boolean[1];
        new AuthenticationApi().login(context, context.getString(R.string.client_id),
                context.getString(R.string.client_secret), "jane@example.com", "Password1",
                new AuthenticationApi.Callback<Authentication>() {
                    @Override
                    public void onSuccess(Authentication data) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(String message, int code) {
                        throw new AssertionError("sign-in failed: " + message);
                    }
                });
        // Screens.until runs the main looper, where the callback is delivered, and fails the test
        // after ten seconds without success.
        Screens.until("the sign-in", () -> done[0]);
        // Also checks that the sign-in stored the access token, which the screen tests rely on.
        assertTrue(TokenStore.getAccessToken(context) != null);
    }

}
