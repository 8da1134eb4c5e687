package com.tormelor.fcm;

import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import sdk.loyalty.core.navigation.IntentActions;

/**
 * Maps a push message's type to the intent of the screen that shows its target, by action name.
 */
public final class NotificationRouter {

    private NotificationRouter() {
    }

    /**
     * The intent for the message type ("offer", "offer_response", "challenge", "content_page", in
     * any case), with the target id as "primary_id"; null for any other type.
     */
    public static Intent createIntent(Context context, String type, int targetId, int messageResponseId,
                                      boolean fromNotification) {
        String screen = screenFor(type);
        if (screen == null) {
            return null;
        }
        Intent intent = new Intent(IntentActions.build(context, screen));
        intent.putExtra("primary_id", String.valueOf(targetId));
        intent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
        intent.putExtra("from_notification", fromNotification);
        return intent;
    }

    private static String screenFor(String type) {
        if (type == null) {
            return null;
        }
        switch (type.toLowerCase(Locale.US)) {
            case "offer":
                return "OFFER_DETAILS";
            case "offer_response":
                return "OFFER_RESPONSE_DETAILS";
            case "challenge":
                return "CHALLENGE_DETAILS";
            case "content_page":
                return "CONTENT_PAGE";
            default:
                return null;
        }
    }
}
