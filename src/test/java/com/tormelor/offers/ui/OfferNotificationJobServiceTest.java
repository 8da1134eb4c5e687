/*
 * Runs OfferNotificationJobService as a notification button would, with target_id and category in
 * the job extras, against offers seeded on the LoyaltyServer. The clip and coupon paths post a
 * confirmation notification under id 1, and the coupon path also copies a code to the clipboard
 * and opens the response screen. The link path opens the offer URL. Each test first waits for the
 * job to report finished, then for the result it checks.
 */
package com.tormelor.offers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import java.util.Map;

import com.tormelor.bakers.Jobs;
import com.tormelor.bakers.R;
import com.tormelor.bakers.SignedIn;
import com.tormelor.fcm.FCMListenerService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.loyalty.core.navigation.IntentActions;
import com.tormelor.bakers.Screens;

/** Seeded offers: 1 a coupon, 2 a link. */
@RunWith(RobolectricTestRunner.class)
public class OfferNotificationJobServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        SignedIn.member();
    }

    @Test
    public void clipShowsTheClippedNotificationOnTheAppsChannel() throws Exception {
        // The push whose button starts the job; posting it creates the app's channel.
        Robolectric.setupService(FCMListenerService.class).onMessageReceived(new RemoteMessage.Builder("bakers@fcm.googleapis.com")
                .setData(Map.of("type", "Fresh offer", "message", "Clip it", "category", "OFFER_CLIP", "id", "1",
                        "message_response_id", "45")).build());
        // Offer 1 is the seeded coupon offer; here it is clipped.
        runJob("OFFER_CLIP", 1);

        // The job confirms a clip by posting notification 1 with the offer_is_clipped text.
        assertEquals(app.getString(R.string.offer_is_clipped), latestNotificationText());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's channel id must name a channel that exists, which the push posted
        // above provides.
        assertNotNull(manager.getNotificationChannel(shadowOf(manager).getNotification(1).getChannelId()));
    }

    @Test
    public void couponCopiesTheCodeAndOpensTheResponse() throws Exception {
        runJob("OFFER_COUPON", 1);
        // Waits until an activity has been started before reading the clipboard and the
        // notification.
        Screens.until("the screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the CPN- prefix of the copied code is checked.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("CPN-"));
        assertEquals(app.getString(R.string.coupon_code_is_copied_to_clipboard), latestNotificationText());
        Intent opened = shadowOf(app).getNextStartedActivity();
        // IntentActions.build turns the short name into the app's full action string, so the test
        // does not repeat that prefix.
        assertEquals(IntentActions.build(app, "OFFER_RESPONSE_DETAILS"), opened.getAction());
        // Any positive response id passes.
        assertTrue(opened.getIntExtra("primary_id", 0) > 0);
    }

    @Test
    public void linkOpensTheOfferUrl() throws Exception {
        // Registers an activity that handles this URL so the ACTION_VIEW intent resolves and is
        // recorded as started.
        Jobs.installBrowserFor("http://127.0.0.1:18080/offers/2");
        runJob("OFFER_LINK", 2);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:18080/offers/2", opened.getDataString());
    }

    /**
     * Starts the job with the extras that NotificationReceiver schedules and waits until
     * Robolectric records that the job finished.
     */
    private static void runJob(String category, int offerId) throws Exception {
        OfferNotificationJobService job = Robolectric.setupService(OfferNotificationJobService.class);
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("target_id", offerId);
        extras.putString("category", category);
        // Jobs.params wraps the extras into the JobParameters that onStartJob takes.
        job.onStartJob(Jobs.params(extras));
        Screens.until("the screen", () -> shadowOf(job).getIsJobFinished());
    }

    private String latestNotificationText() throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1 can appear after the job finishes, so this waits for it before reading
        // its text.
        Screens.until("the screen", () -> shadowOf(manager).getNotification(1) != null);
        Notification notification = shadowOf(manager).getNotification(1);
        // String.valueOf turns a missing text into "null", so a failed check reports a mismatch
        // instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
