package com.tormelor.fcm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormelor.corekit.models.module.Controller;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.server.LoyaltyServer;
import stub.server.NotificationsArea;

/** The stand-in server and the SDK set up as the app does, and a wait for tracked statuses. */
final class PushTestSupport {

    private PushTestSupport() {
    }

    static void startServerAndSdk() throws Exception {
        LoyaltyServer.startDefault();
        Controller.initialize(RuntimeEnvironment.getApplication(), LoyaltyServer.URL, "BakersTest", null, null, false);
    }

    /** Waits (running the main looper) until the server recorded status for the message. */
    static List<String> awaitTracked(int messageId, String status) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!NotificationsArea.tracked(messageId).contains(status) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return NotificationsArea.tracked(messageId);
    }
}
