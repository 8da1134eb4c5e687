/*
 * Drives FCMListenerService with data-only RemoteMessages and checks four results: the
 * notification it posts, the action buttons it picks for each category, the badge count it keeps
 * in the default SharedPreferences and the "received" status it reports to the LoyaltyServer.
 * Notifications are looked up by the message_response_id, which the tests show is also used as the
 * notification id. Picture downloads finish later than onMessageReceived returns, so the image
 * test polls while it idles the main looper.
 */
package com.tormelor.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import stub.server.LoyaltyServer;

@RunWith(RobolectricTestRunner.class)
public class FCMListenerServiceTest {

    private NotificationManager notificationManager;
    private SharedPreferences preferences;

    /**
     * Starts the LoyaltyServer before every test because the service reports tracking statuses to
     * it; preferences are the default ones that the service writes the badge to.
     */
    @Before
    public void setUp() throws Exception {
        LoyaltyServer.startDefault();
        Context context = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static RemoteMessage message(int messageResponseId, String category) {
        return new RemoteMessage.Builder("bakers@fcm.googleapis.com").setData(data(messageResponseId, category)).build();
    }

    /**
     * Builds the payload the service reads. message_response_id differs per test so each
     * notification and tracked status lands under its own id: message(41, ...) posts notification
     * 41 and tracks message 41.
     */
    private static Map<String, String> data(int messageResponseId, String category) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "Fresh offer");
        data.put("message", "Two croissants for one today");
        data.put("category", category);
        // The service stores this value as the string badge_count, which the tests read back as
        // "3".
        data.put("badge", "3");
        data.put("id", "7");
        data.put("message_response_id", String.valueOf(messageResponseId));
        return data;
    }

    @Test
    public void dataMessagePostsNotificationWithCategoryActionAndStoresBadge() throws Exception {
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);

        service.onMessageReceived(message(41, "OFFER_COUPON"));

        // Fetched by 41 because the service posts under the message_response_id.
        Notification notification = shadowOf(notificationManager).getNotification(41);
        assertEquals("Fresh offer", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Two croissants for one today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The OFFER_COUPON category gives exactly one button, titled "Respond".
        assertEquals(1, notification.actions.length);
        assertEquals("Respond", notification.actions[0].title.toString());
        assertEquals("3", preferences.getString("badge_count", null));
        // Tracking is reported asynchronously, so the helper polls until "received" appears or ten
        // seconds pass.
        assertTrue(PushTestSupport.awaitTracked(41, "received").contains("received"));
    }

    @Test
    public void imageUrlsAddTheBigPictureToTheirOwnMessageOnceDownloaded() throws Exception {
        // Writes an 8x8 PNG to a temp file so that image_url can be a local file URI that loads
        // without the network.
        File image = File.createTempFile("offer", ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, String> data = data(44, "OFFER_LINK");
        data.put("image_url", image.toURI().toString());
        // A second message with its own id and the same image checks that each downloaded picture
        // is attached to the notification it came with, not to the most recent one.
        Map<String, String> next = data(45, "OFFER_COUPON");
        next.put("image_url", image.toURI().toString());
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);

        service.onMessageReceived(new RemoteMessage.Builder("bakers@fcm.googleapis.com").setData(data).build());
        service.onMessageReceived(new RemoteMessage.Builder("bakers@fcm.googleapis.com").setData(next).build());

        // Polls for up to ten seconds, idling the main looper every 20 ms so posted work runs,
        // until both notifications 44 and 45 carry EXTRA_PICTURE.
        long end = System.currentTimeMillis() + 10000;
        while ((shadowOf(notificationManager).getNotification(44).extras.get(Notification.EXTRA_PICTURE) == null
                || shadowOf(notificationManager).getNotification(45).extras.get(Notification.EXTRA_PICTURE) == null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Notification notification = shadowOf(notificationManager).getNotification(44);
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // OFFER_LINK gives a "Tap to read more" button, unlike the coupon's "Respond", and adding
        // the picture keeps that button.
        assertEquals("Tap to read more", notification.actions[0].title.toString());
        assertEquals(1, shadowOf(notificationManager).getNotification(45).actions.length);
    }

    @Test
    public void eachNotificationsButtonsCarryItsOwnMessage() {
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);

        service.onMessageReceived(message(46, "OFFER_COUPON"));
        service.onMessageReceived(message(47, "OFFER_COUPON"));

        Notification older = shadowOf(notificationManager).getNotification(46);
        // Posting 47 after 46 must not overwrite the extras in 46's button PendingIntent; its
        // saved intent still holds 46.
        assertEquals(46, shadowOf(older.actions[0].actionIntent).getSavedIntent().getIntExtra("message_response_id", 0));
    }

    @Test
    public void commentCategoryOffersLikeAndInlineReply() {
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);

        service.onMessageReceived(message(42, "POST_LIKE_COMMENT"));

        Notification notification = shadowOf(notificationManager).getNotification(42);
        assertEquals(2, notification.actions.length);
        assertEquals("Like", notification.actions[0].title.toString());
        assertEquals("Add a comment", notification.actions[1].title.toString());
        // The second action carries a RemoteInput, and its result key "reply_key" is the key the
        // reply text is read back under.
        assertEquals("reply_key", notification.actions[1].getRemoteInputs()[0].getResultKey());
    }

    @Test
    public void nothingIsPostedWhenNotificationsAreOff() {
        // The shadow now reports notifications as disabled; the badge is still stored even though
        // nothing is posted.
        shadowOf(notificationManager).setNotificationsEnabled(false);
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);

        service.onMessageReceived(message(43, "CHALLENGE"));

        assertEquals(0, shadowOf(notificationManager).size());
        assertEquals("3", preferences.getString("badge_count", null));
    }

    @Test
    public void newTokenIsMarkedUnsent() {
        // Presets the flag to true so the assertion shows that onNewToken reset it; the default of
        // true in getBoolean means a removed key would also fail the check.
        preferences.edit().putBoolean("sentTokenToServer", true).commit();
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);

        service.onNewToken("token-1");

        assertFalse(preferences.getBoolean("sentTokenToServer", true));
        // A new token alone never writes a badge count.
        assertNull(preferences.getString("badge_count", null));
    }
}
