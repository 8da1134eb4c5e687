/*
 * Robolectric tests for the days-left line on the offer response screen. open starts from the
 * action-built Intent, puts the id in as an int and waits for content_view. The tests show the
 * rule from the outside: a count is shown on the last day and with a few days left. It is GONE
 * with many days left and after the end, while the "Expires on" date line stays.
 */
package com.tormelor.bakers.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tormelor.bakers.R;
import com.tormelor.bakers.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.loyalty.core.navigation.IntentActions;
import com.tormelor.bakers.Screens;

/** The seeded responses 101, 102 and 103 can be used for 0, 3 and 30 more days; 104 ended 2 days ago. */
@RunWith(RobolectricTestRunner.class)
public class BakersOfferResponseDetailsActivityTest {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so the response lookups are made as a signed-in member.
        SignedIn.member();
    }

    @Test
    public void lastDayShowsExpiresToday() throws Exception {
        // open already waits for content_view, so the assertions can read the views directly.
        BakersOfferResponseDetailsActivity response = open(101);

        assertEquals("Free coffee with any loaf", text(response, R.id.heading_text_view));
        assertEquals("CPN-101ABC", text(response, R.id.code_text_view));
        // With 0 days left the count reads "Expires today" instead of a number of days.
        assertEquals("Expires today", text(response, R.id.text_view_expires_in_days_count));
        assertEquals(View.VISIBLE, response.findViewById(R.id.text_view_expires_in_days_count).getVisibility());
    }

    @Test
    public void aFewDaysLeftShowsTheCount() throws Exception {
        BakersOfferResponseDetailsActivity response = open(102);

        // With 3 days left the count is written out, and the date line still starts with "Expires
        // on ".
        assertEquals("Expires in 3 days", text(response, R.id.text_view_expires_in_days_count));
        assertTrue(text(response, R.id.validity_text_view).startsWith("Expires on "));
    }

    @Test
    public void moreThanTenDaysLeftHidesTheCount() throws Exception {
        BakersOfferResponseDetailsActivity response = open(103);

        // With 30 days left the count is GONE, while the date line stays VISIBLE.
        assertEquals(View.GONE, response.findViewById(R.id.text_view_expires_in_days_count).getVisibility());
        assertEquals(View.VISIBLE, response.findViewById(R.id.validity_text_view).getVisibility());
    }

    @Test
    public void endedHidesTheCount() throws Exception {
        BakersOfferResponseDetailsActivity response = open(104);

        // A response that has ended also hides the count but keeps the "Expires on" date.
        assertEquals(View.GONE, response.findViewById(R.id.text_view_expires_in_days_count).getVisibility());
        assertTrue(text(response, R.id.validity_text_view).startsWith("Expires on "));
    }

    /** Opens the response the way the offer job does: by action, with an int id. */
    private static BakersOfferResponseDetailsActivity open(int id) throws Exception {
        Intent intent = new Intent(IntentActions.build(RuntimeEnvironment.getApplication(), "OFFER_RESPONSE_DETAILS"));
        // The id goes in as an int here, unlike the String ids in the other details tests.
        intent.putExtra("primary_id", id);
        BakersOfferResponseDetailsActivity activity =
                Robolectric.buildActivity(BakersOfferResponseDetailsActivity.class, intent).setup().get();
        // Waits for content_view before returning, so callers never see a half-loaded screen.
        Screens.until("the screen", () -> activity.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(BakersOfferResponseDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
