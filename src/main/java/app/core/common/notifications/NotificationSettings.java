package app.core.common.notifications;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The system's notification setting for this app.
 */
public final class NotificationSettings {

    private NotificationSettings() {
    }

    /** False when the user turned the app's notifications off in the system settings. */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
