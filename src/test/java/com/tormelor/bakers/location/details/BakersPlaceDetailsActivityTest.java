/*
 * Robolectric tests for the store details screen. Each test opens the activity with a String
 * "primary_id" extra and waits for the asynchronous load to show either the content view or the
 * error view. It then checks the labels, the visibility of the optional rows and the intents the
 * buttons start. The helpers are shared by every test: open only builds the activity, and
 * openLoaded adds the wait for content_view, so content assertions never run before the data
 * arrives.
 */
package com.tormelor.bakers.location.details;

import static com.tormelor.bakers.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.tormelor.bakers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.server.LoyaltyServer;

@RunWith(RobolectricTestRunner.class)
public class BakersPlaceDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each details lookup has LoyaltyServer's default data to
        // answer it.
        LoyaltyServer.startDefault();
    }

    private static BakersPlaceDetailsActivity open(String id) {
        // The id is sent as a String under "primary_id". setup() takes the activity through
        // create, start and resume, so loading has begun but may not have finished when this
        // returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BakersPlaceDetailsActivity.class);
        intent.putExtra("primary_id", id);
        return Robolectric.buildActivity(BakersPlaceDetailsActivity.class, intent).setup().get();
    }

    private static String text(BakersPlaceDetailsActivity activity, int id) {
        // The cast requires the id to name a TextView or a subclass; any other view type throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(BakersPlaceDetailsActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static BakersPlaceDetailsActivity openLoaded(String id) throws InterruptedException {
        BakersPlaceDetailsActivity activity = open(id);
        // Waits for content_view only, so the error-path test calls open directly because
        // content_view would never become visible for an unknown id.
        until("the store", () -> visibility(activity, R.id.content_view) == View.VISIBLE);
        return activity;
    }

    @Test
    public void showsAddressPhoneHoursAndMarker() throws Exception {
        BakersPlaceDetailsActivity activity = openLoaded("101");
        assertEquals("Bakers Collins Street", text(activity, R.id.label_text_view));
        assertEquals("120 Collins Street, Melbourne, 3000", text(activity, R.id.address_text_view));
        assertEquals("(03) 9650 1200", text(activity, R.id.phone_text_view));
        // When a phone number exists, the number row is VISIBLE; the store without one in the next
        // test shows the reverse.
        assertEquals(View.VISIBLE, visibility(activity, R.id.phone_text_view));
        // Only the opening time is pinned, so the rest of the Monday text can change format
        // without failing the test.
        assertTrue(text(activity, R.id.time_mon_text_view).contains("7:00"));
        assertEquals("Closed", text(activity, R.id.time_sun_text_view));
        // INVISIBLE rather than GONE, so the empty-hours text keeps its layout space while hours
        // are shown.
        assertEquals(View.INVISIBLE, visibility(activity, R.id.hours_empty_text_view));
        MapView map = activity.findViewById(R.id.map_view);
        // The map fills in after the screen loads, so the test waits for the MapView to hold
        // exactly one child view instead of asserting at once.
        until("the marker", () -> map.getChildCount() == 1);
    }

    @Test
    public void storeWithoutPhoneOrHoursShowsTheEmptyTexts() throws Exception {
        BakersPlaceDetailsActivity activity = openLoaded("105");
        assertEquals("88 Acland Street, St Kilda, 3182", text(activity, R.id.address_text_view));
        // Store 105 has neither a phone nor hours: both empty texts are VISIBLE and the number row
        // is INVISIBLE.
        assertEquals(View.VISIBLE, visibility(activity, R.id.phone_empty_text_view));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.phone_text_view));
        assertEquals(View.VISIBLE, visibility(activity, R.id.hours_empty_text_view));
    }

    @Test
    public void saveAsDefaultStoresThePlaceAndOpensTheStoresTabOfMain() throws Exception {
        BakersPlaceDetailsActivity activity = openLoaded("102");
        activity.findViewById(R.id.save_button).performClick();

        android.content.SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Saving writes two preferences: the place label under SAVE_MAP_AS_DEFAULT and a JSON form
        // of the store under SAVE_DEFAULT_STORE. The "" default makes a missing key fail the
        // contains check instead of throwing.
        assertEquals("Bakers Southbank", preferences.getString("SAVE_MAP_AS_DEFAULT", null));
        assertTrue(preferences.getString("SAVE_DEFAULT_STORE", "").contains("\"id\":\"102\""));
        // getNextStartedActivity hands back the activity started by the click, which must target
        // MainActivity.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tormelor.bakers.MainActivity", main.getComponent().getClassName());
        // The -1 default makes a missing tab_position extra fail instead of matching by chance.
        assertEquals(2, main.getIntExtra("tab_position", -1));
    }

    @Test
    public void navigateOpensAMapsIntentAtTheStore() throws Exception {
        BakersPlaceDetailsActivity activity = openLoaded("101");
        activity.findViewById(R.id.navigate_via_map).performClick();
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // startsWith accepts anything after the coordinates, which are written with six decimal
        // places.
        assertTrue(maps.getDataString().startsWith("geo:-37.814000,144.970600"));
    }

    @Test
    public void unknownStoreShowsTheErrorAndRetryReloads() throws Exception {
        // Uses open, not openLoaded, because content_view never appears for an unknown store.
        BakersPlaceDetailsActivity activity = open("999");
        until("the error", () -> visibility(activity, R.id.error_view) == View.VISIBLE);
        assertEquals("Store not found.", text(activity, R.id.error_message));

        activity.findViewById(R.id.retry_text_view).performClick();
        // Clicking retry hides the error view at once, before the new request returns.
        assertEquals(View.GONE, visibility(activity, R.id.error_view));
        // The reload fails again for the same id, so the error view comes back.
        until("the error again", () -> visibility(activity, R.id.error_view) == View.VISIBLE);
    }
}
