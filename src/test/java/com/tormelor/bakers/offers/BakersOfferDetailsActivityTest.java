/*
 * Robolectric tests for the offer details screen, signed in as a member before each test. open
 * builds the activity from the Intent that IntentActions.build returns for "OFFER_DETAILS" and
 * adds the offer id as a String. Each test then waits until either content_view or error_view is
 * visible before it checks the heading, the end-date line or the error and retry state.
 */
package com.tormelor.bakers.offers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tormelor.bakers.R;
import com.tormelor.bakers.SignedIn;
import com.tormelor.bakers.util.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import sdk.loyalty.core.navigation.IntentActions;
import com.tormelor.bakers.Screens;

@RunWith(RobolectricTestRunner.class)
public class BakersOfferDetailsActivityTest {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each offer request is made as a signed-in member.
        SignedIn.member();
    }

    @Test
    public void showsHeadingAndEndDate() throws Exception {
        BakersOfferDetailsActivity offer = open("2");
        // The load is asynchronous, so nothing is checked until content_view is VISIBLE.
        Screens.until("the screen", () -> offer.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);

        // The expected date is today plus five days, formatted with DateFormatter. It follows the
        // date the test runs on, not a fixed day.
        Calendar fiveDays = Calendar.getInstance();
        fiveDays.add(Calendar.DAY_OF_YEAR, 5);
        assertEquals("Half-price scones", text(offer, R.id.heading_text_view));
        assertEquals("Expires on " + DateFormatter.format(fiveDays.getTime()), text(offer, R.id.validity_text_view));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.validity_text_view).getVisibility());
    }

    @Test
    public void offerWithoutEndDateHidesTheValidity() throws Exception {
        BakersOfferDetailsActivity offer = open("1");
        Screens.until("the screen", () -> offer.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);

        assertEquals("Free coffee with any loaf", text(offer, R.id.heading_text_view));
        // An offer with no end date removes the validity line with GONE, not INVISIBLE.
        assertEquals(View.GONE, offer.findViewById(R.id.validity_text_view).getVisibility());
    }

    @Test
    public void unknownOfferShowsTheErrorAndRetryLoadsAgain() throws Exception {
        BakersOfferDetailsActivity offer = open("999");
        View errorView = offer.findViewById(R.id.error_view);
        Screens.until("the screen", () -> errorView.getVisibility() == View.VISIBLE);
        // An unknown id puts this message in error_message.
        assertEquals("This offer is no longer available.", text(offer, R.id.error_message));

        offer.findViewById(R.id.retry_text_view).performClick();
        // Right after the retry click, the loading view is shown and the error view is hidden,
        // before the reload finishes.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.loading_gif_view).getVisibility());
        assertEquals(View.GONE, errorView.getVisibility());
        Screens.until("the screen", () -> errorView.getVisibility() == View.VISIBLE);
        // When the reload fails again, the loading view is hidden and only the error view is left.
        assertEquals(View.GONE, offer.findViewById(R.id.loading_gif_view).getVisibility());
    }

    private static BakersOfferDetailsActivity open(String id) {
        // The Intent copy constructor takes the action-built Intent from IntentActions.build, and
        // the id is then added as a String extra.
        Intent intent = new Intent(IntentActions.build(RuntimeEnvironment.getApplication(), "OFFER_DETAILS"));
        intent.putExtra("primary_id", id);
        return Robolectric.buildActivity(BakersOfferDetailsActivity.class, intent).setup().get();
    }

    private static String text(BakersOfferDetailsActivity activity, int id) {
        // The cast requires the id to name a TextView or a subclass.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
