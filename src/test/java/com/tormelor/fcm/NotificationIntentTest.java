/*
 * Tests NotificationIntent, the service that runs when a notification is tapped. It maps
 * notif_type_key to an activity action, passes the target id and the message response id on,
 * lowers the stored badge_count and reports "opened" to the LoyaltyServer. Each test builds the
 * extras that FCMListenerService would put in the intent and delivers them with a single
 * startCommand.
 */
package com.tormelor.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.tormelor.bakers.MainActivity;
import com.tormelor.bakers.Screens;
import com.tormelor.bakers.SignedIn;
import com.tormelor.challenge.ui.ChallengeDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.server.LoyaltyServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationIntentTest {

    private Application app;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        LoyaltyServer.startDefault();
        app = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Starts the service with the extras FCMListenerService puts in the notification's intent. */
    private void tap(String type, int targetId, int messageResponseId) {
        Intent intent = new Intent(app, NotificationIntent.class);
        intent.putExtra("notif_type_key", type);
        intent.putExtra("notif_message_key", "Two croissants for one today");
        intent.putExtra("notif_id_key", targetId);
        // An award id of -1; none of these tests route by award.
        intent.putExtra("notif_award_id_key", -1);
        intent.putExtra("notif_message_response_id_key", messageResponseId);
        // create() followed by one startCommand delivers the intent once, as a single tap would.
        Robolectric.buildService(NotificationIntent.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void tapOpensTheRoutedScreenLowersTheBadgeAndTracksOpened() throws Exception {
        preferences.edit().putString("badge_count", "5").commit();

        tap("offer", 7, 51);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tormelor.bakers.OFFER_DETAILS", opened.getAction());
        // The numeric target id 7 arrives on the opened screen as the String extra primary_id.
        assertEquals("7", opened.getStringExtra("primary_id"));
        assertEquals(51, opened.getIntExtra("MESSAGE_RESPONSE_ID", 0));
        // A second started activity would mean that one tap opened two screens.
        assertNull("opened once", shadowOf(app).getNextStartedActivity());
        // The badge goes from "5" to "4": a tap lowers it by one and stores it back as a string.
        assertEquals("4", preferences.getString("badge_count", null));
        assertTrue(PushTestSupport.awaitTracked(51, "opened").contains("opened"));
    }

    @Test
    public void challengeTapShowsThatChallengeAndRemovesTheLastBadge() throws Exception {
        // Signs a member in before the tap because the opened challenge screen is then built and
        // must load its challenge.
        SignedIn.member();
        preferences.edit().putString("badge_count", "1").commit();

        tap("challenge", 3, 52);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tormelor.bakers.CHALLENGE_DETAILS", opened.getAction());
        // At "1" the decrement reaches zero, and the key is removed rather than set to "0".
        assertTrue(!preferences.contains("badge_count"));
        ChallengeDetailsActivity screen = Robolectric.buildActivity(ChallengeDetailsActivity.class, opened).setup().get();
        TextView heading = screen.findViewById(sdk.challenges.R.id.challenge_heading_text_view);
        // Waits until the heading shows the title served for challenge 3.
        Screens.until("the challenge", () -> "Pie of the month".equals(heading.getText().toString()));
    }

    @Test
    public void unknownTypeFallsBackToMessagesOnTheMainScreen() {
        // A type that is not recognised falls back to the MESSAGES action, which must resolve to
        // MainActivity.
        tap("bakers@fcm.googleapis.com", 0, 53);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tormelor.bakers.MESSAGES", opened.getAction());
        assertEquals(53, opened.getIntExtra("MESSAGE_RESPONSE_ID", 0));
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }
}
