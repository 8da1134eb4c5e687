/*
 * Relays the Twitter SDK tweet-composer results as app-local broadcasts. Each upload success,
 * upload failure or compose cancel action becomes a matching app action string, which is sent
 * through LocalBroadcastManager.
 */
package com.tormelor.challenge.ui.challenge_response.social_media.twitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class StellarTwitterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays null when the incoming action matches none of the three composer actions.
        String action = null;

        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
            action = "com.stellar.TWEET_SUCCESS";

        } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
            action = "com.stellar.TWEET_FAILURE";

        } else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
            action = "com.stellar.TWEET_CANCEL";
        }

        Intent broadcastIntent = new Intent(action);
        // A local broadcast reaches only receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }
}
