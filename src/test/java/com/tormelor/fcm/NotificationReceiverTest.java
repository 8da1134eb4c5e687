/*
 * Tests NotificationReceiver, the broadcast receiver behind notification action buttons. For a
 * category it picks a job service class, schedules that job with the target id and the category as
 * extras, cancels the notification and reports "opened". The choice of job service is also checked
 * directly through chooseJobService and its jobServiceClassName field.
 */
package com.tormelor.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import stub.server.LoyaltyServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    private Application app;
    private NotificationManager notificationManager;
    private JobScheduler jobScheduler;

    @Before
    public void setUp() throws Exception {
        LoyaltyServer.startDefault();
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Creates the channel "c" that pressAction builds its notifications on; IMPORTANCE_LOW is
        // enough because only the notification's presence matters.
        notificationManager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_LOW));
    }

    /** Posts a notification under the id, then sends the broadcast its action button sends. */
    private void pressAction(String category, int targetId, int messageResponseId) {
        // Posts under messageResponseId so the test can see the receiver cancel that same id.
        notificationManager.notify(messageResponseId, new Notification.Builder(app, "c")
                .setSmallIcon(R.drawable.small_notif_icon_white).setContentText("x").build());
        // Carries the extras the receiver reads: the target id and category become job extras, and
        // the message response id picks the notification to cancel and the message to track.
        Intent intent = new Intent(app, NotificationReceiver.class)
                .putExtra("rich_notif_intent", 1)
                .putExtra("target_id", targetId)
                .putExtra("message_response_id", messageResponseId)
                .putExtra("category", category)
                .putExtra("reply", "reply_key");
        app.sendBroadcast(intent);
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offerActionSchedulesTheOfferJobAndCancelsTheNotification() throws Exception {
        pressAction("OFFER_COUPON", 7, 61);

        List<JobInfo> jobs = jobScheduler.getAllPendingJobs();
        // Exactly one pending job, because OFFER_COUPON maps to OfferNotificationJobService.
        assertEquals(1, jobs.size());
        assertEquals("com.tormelor.offers.ui.OfferNotificationJobService", jobs.get(0).getService().getClassName());
        assertEquals(7, jobs.get(0).getExtras().getInt("target_id"));
        assertEquals("OFFER_COUPON", jobs.get(0).getExtras().getString("category"));
        // Null means the receiver cancelled notification 61.
        assertNull(shadowOf(notificationManager).getNotification(61));
        // Waits for the "opened" status to be tracked; the returned list is not asserted.
        PushTestSupport.awaitTracked(61, "opened");
    }

    @Test
    public void eachCategoryPicksItsJobService() {
        NotificationReceiver receiver = new NotificationReceiver();
        receiver.chooseJobService("CHALLENGE");
        assertEquals("com.tormelor.challenge.ui.ChallengeNotificationJobService", receiver.jobServiceClassName);
        receiver.chooseJobService("CONTENT_PAGE");
        assertEquals("com.tormelor.content.ui.ContentNotificationJobService", receiver.jobServiceClassName);
        receiver.chooseJobService("OFFER_CLIP");
        assertEquals("com.tormelor.offers.ui.OfferNotificationJobService", receiver.jobServiceClassName);
        // A category with no match falls back to the offer job service.
        receiver.chooseJobService("UNKNOWN");
        assertEquals("com.tormelor.offers.ui.OfferNotificationJobService", receiver.jobServiceClassName);
    }
}
