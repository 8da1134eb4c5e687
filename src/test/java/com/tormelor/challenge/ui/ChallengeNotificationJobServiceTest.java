/*
 * Runs ChallengeNotificationJobService for challenge id 2 against the local loyalty server with
 * the member signed in. It checks that the service starts the challenge details screen, and that
 * the screen then shows that challenge's seeded heading and description. jobFor builds the
 * JobParameters through reflection, carrying the target id in the extras under "target_id".
 */
package com.tormelor.challenge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.ClipData;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.widget.TextView;

import com.tormelor.bakers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stub.server.LoyaltyServer;
import com.tormelor.bakers.SignedIn;
import com.tormelor.bakers.Screens;

@RunWith(RobolectricTestRunner.class)
public class ChallengeNotificationJobServiceTest {

    /**
     * The thirteen ClassParameters must match a JobParameters constructor of the Android version
     * Robolectric runs. Only the job id 1 and the extras carry values; every other argument is
     * null, zero or false.
     */
    private static JobParameters jobFor(int targetId) {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("target_id", targetId);
        return ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null),
                ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, 1),
                ClassParameter.from(PersistableBundle.class, extras),
                ClassParameter.from(android.os.Bundle.class, null),
                ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null),
                ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
    }

    @Test
    public void jobForAnIdOpensTheChallengeScreenWithThatChallenge() throws Exception {
        // The server is started before SignedIn.member, which the support class describes as
        // signing in through the sign-in API.
        LoyaltyServer.startDefault();
        Application application = RuntimeEnvironment.getApplication();
        SignedIn.member();
        ChallengeNotificationJobService service = Robolectric.buildService(ChallengeNotificationJobService.class).create().get();

        // A true result from onStartJob means the work goes on after it returns. For that reason
        // the screen start and the job finish are both awaited below instead of checked at once.
        assertTrue(service.onStartJob(jobFor(2)));

        // A one-element array lets the lambda keep the intent it polled, because a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        Screens.until("the challenge screen", () -> (next[0] = shadowOf(application).getNextStartedActivity()) != null);
        assertEquals("com.tormelor.bakers.CHALLENGE_DETAILS", next[0].getAction());
        // Waiting for the job to report itself finished confirms that the service closed the job
        // after starting the screen.
        Screens.until("the job to finish", () -> shadowOf(service).getIsJobFinished());
        // Robolectric only records the started intent, so the activity is built from it by hand to
        // see what the screen renders for challenge 2.
        ChallengeDetailsActivity screen = Robolectric.buildActivity(ChallengeDetailsActivity.class, next[0]).setup().get();
        assertEquals("Rate the new croissant",
                ((TextView) screen.findViewById(R.id.challenge_heading_text_view)).getText().toString());
        assertEquals("Taste the almond croissant and give it a rating.",
                ((TextView) screen.findViewById(R.id.challenge_description_text_view)).getText().toString());
    }
}
