package com.tormelor.bakers.location;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormelor.corekit.models.module.Controller;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.server.LoyaltyServer;

/** Starts the stand-in server and the API client; waits for answers while running the main looper. */
public final class StoresTestSupport {

    private StoresTestSupport() {
    }

    public static void startServer() throws IOException {
        LoyaltyServer.startDefault();
        Controller.initialize(RuntimeEnvironment.getApplication(), LoyaltyServer.URL, "test", null, null, false);
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
