/*
 * Tests the content page screen, which shows a named page in a WebView. The forgot-password link
 * on login leads there through the CONTENT_PAGE action and shows the FORGOT PASSWORD title, the
 * FAQs title keeps its mixed case, and an unknown page name shows the error view instead of the
 * WebView. open builds the screen directly, with the page name in primary_id and the title in
 * content_page_title. The server is started before each test, not once per class.
 */
package com.tormelor.bakers.contentpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tormelor.bakers.R;
import com.tormelor.bakers.SignedIn;
import com.tormelor.bakers.auth.BakersLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.loyalty.core.navigation.IntentActions;
import stub.server.LoyaltyServer;
import com.tormelor.bakers.Screens;

@RunWith(RobolectricTestRunner.class)
public class BakersContentPageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        LoyaltyServer.startDefault();
    }

    @Test
    public void forgotPasswordLinkOpensThePageWithItsBody() throws Exception {
        BakersLoginActivity login = Robolectric.buildActivity(BakersLoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_text_view).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(IntentActions.build(app, "CONTENT_PAGE"), intent.getAction());
        // Resolving the implicit intent through the package manager checks that the manifest maps
        // the CONTENT_PAGE action to this activity.
        assertEquals(BakersContentPageActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        BakersContentPageActivity page = Robolectric.buildActivity(BakersContentPageActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.content_page_web_view);
        Screens.until("the screen", () -> webView.getVisibility() == View.VISIBLE);

        // The body is loaded with loadDataWithBaseURL, so its text is read from the last such call
        // recorded by the WebView's shadow.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Visit any of our stores"));
        assertEquals("FORGOT PASSWORD", page.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void faqsTitleKeepsItsCase() throws Exception {
        BakersContentPageActivity page = open("faqs", app.getString(R.string.faqs_content_title));
        WebView webView = page.findViewById(R.id.content_page_web_view);
        Screens.until("the screen", () -> webView.getVisibility() == View.VISIBLE);

        assertEquals("FAQs", page.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void unknownPageShowsTheErrorState() throws Exception {
        // The server has no page named "no-such-page". The screen then hides the WebView and shows
        // an error whose message contains "does not exist".
        BakersContentPageActivity page = open("no-such-page", "Help");
        View errorView = page.findViewById(R.id.error_view);
        Screens.until("the screen", () -> errorView.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, page.findViewById(R.id.content_page_web_view).getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.error_message)).getText().toString().contains("does not exist"));
    }

    private BakersContentPageActivity open(String name, String title) {
        Intent intent = new Intent(IntentActions.build(app, "CONTENT_PAGE"));
        intent.putExtra("primary_id", name);
        intent.putExtra("content_page_title", title);
        return Robolectric.buildActivity(BakersContentPageActivity.class, intent).setup().get();
    }
}
