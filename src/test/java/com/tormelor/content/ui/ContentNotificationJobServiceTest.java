/*
 * Runs ContentNotificationJobService for seeded page 1 and checks what it does with the page URL.
 * When a browser is installed, it starts an ACTION_VIEW intent on that URL. When none is
 * installed, it starts nothing and shows the browser-install error toast. runJob passes the page
 * id under "target_id" and waits until the job reports itself finished.
 */
package com.tormelor.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.PersistableBundle;

import com.tormelor.bakers.Jobs;
import com.tormelor.bakers.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.LoyaltyServer;
import com.tormelor.bakers.Screens;

/** The seeded page 1 is the forgot-password page. */
@RunWith(RobolectricTestRunner.class)
public class ContentNotificationJobServiceTest {

    private static final String PAGE_URL = "http://127.0.0.1:18080/pages/forgot-password";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        LoyaltyServer.startDefault();
    }

    @Test
    public void opensThePageUrlInTheBrowser() throws Exception {
        // The browser is registered before the job runs. The other test leaves this step out and
        // gets the toast instead.
        Jobs.installBrowserFor(PAGE_URL);
        ContentNotificationJobService job = runJob(1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(PAGE_URL, opened.getDataString());
    }

    @Test
    public void withoutBrowserShowsTheMessage() throws Exception {
        // No browser is registered here, which is the only difference from the first test.
        runJob(1);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.error_browser_install), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The results are only checked after the wait, because the job may finish after onStartJob has
     * returned.
     */
    private static ContentNotificationJobService runJob(int pageId) throws Exception {
        ContentNotificationJobService job = Robolectric.setupService(ContentNotificationJobService.class);
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("target_id", pageId);
        job.onStartJob(Jobs.params(extras));
        Screens.until("the screen", () -> shadowOf(job).getIsJobFinished());
        return job;
    }
}
