package app.core.features.hooks;

import android.content.Context;

/**
 * Called after a push notification was posted. The app adds nothing at this point.
 */
public final class NotificationHook {

    private NotificationHook() {
    }

    public static void onNotificationShown(Context context) {
    }
}
