package com.tormelor.fcm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import stub.server.NotificationsArea;

/** A wait for the statuses the stand-in server tracked. */
final class PushTestSupport {

    private PushTestSupport() {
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
