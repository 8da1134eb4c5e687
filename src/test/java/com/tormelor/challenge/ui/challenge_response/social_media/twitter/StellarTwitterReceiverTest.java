/*
 * Checks that broadcasts from the tweet composer library are relayed as local broadcasts: upload
 * success, upload failure and compose cancel map to the three com.stellar actions, in that order.
 * The test only listens through LocalBroadcastManager, so a relay sent as a global broadcast would
 * not be counted.
 */
package com.tormelor.challenge.ui.challenge_response.social_media.twitter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StellarTwitterReceiverTest {

    @Test
    public void composerBroadcastsAreRelayedLocally() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> relayed = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.stellar.TWEET_SUCCESS");
        filter.addAction("com.stellar.TWEET_FAILURE");
        filter.addAction("com.stellar.TWEET_CANCEL");
        // The receiver appends actions in arrival order, and the list comparison below checks that
        // order as well as the contents.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                relayed.add(intent.getAction());
            }
        }, filter);

        for (String action : new String[]{"UPLOAD_SUCCESS", "UPLOAD_FAILURE", "TWEET_COMPOSE_CANCEL"}) {
            // setPackage limits the broadcast to this application's own receivers.
            app.sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer." + action).setPackage(app.getPackageName()));
            // Idling the main looper after each send lets the global delivery and the resulting
            // local one both finish before the next send, which keeps the order fixed.
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> expected = new ArrayList<>();
        expected.add("com.stellar.TWEET_SUCCESS");
        expected.add("com.stellar.TWEET_FAILURE");
        expected.add("com.stellar.TWEET_CANCEL");
        assertEquals(expected, relayed);
    }
}
