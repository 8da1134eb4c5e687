package com.tormelor.challenge.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tormelor.corekit.authentication.core.api.AuthenticationApi;
import com.tormelor.corekit.authentication.core.model.Authentication;

import java.util.function.BooleanSupplier;

import sdk.base.core.common.TokenStore;

/**
 * Test support: signs the seeded member in through the real API (tokens kept by TokenStore) and
 * waits for answers of the stand-in server, which arrive on the main looper.
 */
final class SignedIn {

    private SignedIn() {
    }

    static void signIn(Context context) {
        final String[] error = new String[1];
        new AuthenticationApi().login(context, "test-client", "test-secret", "jane@example.com", "Password1",
                new AuthenticationApi.Callback<Authentication>() {
                    @Override
                    public void onSuccess(Authentication data) {
                    }

                    @Override
                    public void onError(String message, int code) {
                        error[0] = message;
                    }
                });
        until("sign-in", () -> error[0] != null || TokenStore.getAccessToken(context) != null);
        if (error[0] != null) {
            fail("sign-in failed: " + error[0]);
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }
}
