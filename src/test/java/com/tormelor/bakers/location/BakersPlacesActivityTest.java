/*
 * Tests the store finder screen against the 12 stores the LoyaltyServer holds. The list shows a
 * first page of 10, and the second tab shows a MapView whose child count is taken as the marker
 * count. Back from the map returns to the list tab without finishing, a row tap opens place
 * details, and scrolling to the end loads the last 2. Tests wait with the statically imported
 * Screens.until because the stores arrive after the activity's setup.
 */
package com.tormelor.bakers.location;

import static com.tormelor.bakers.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import com.tormelor.bakers.R;
import com.tormelor.bakers.location.details.BakersPlaceDetailsActivity;
import com.tormelor.locations.core.api.LocationParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stub.server.LoyaltyServer;

@RunWith(RobolectricTestRunner.class)
public class BakersPlacesActivityTest {

    @Before
    public void setUp() throws Exception {
        LoyaltyServer.startDefault();
    }

    @Test
    public void listShowsTheFirstTenStoresMapTabShowsMarkersAndBackReturnsToList() throws Exception {
        BakersPlacesActivity activity = Robolectric.buildActivity(BakersPlacesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.places_list);
        // Waiting for child views as well as adapter items ensures rows are bound, so
        // findViewHolderForAdapterPosition(0) returns a holder.
        until("the stores", () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);

        // 12 stores are seeded; the first request asks for 10.
        assertEquals(10, list.getAdapter().getItemCount());
        View firstRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bakers Collins Street",
                ((TextView) firstRow.findViewById(R.id.place_label_text_view)).getText().toString());

        TabLayout tabs = activity.findViewById(R.id.tabs);
        MapView map = activity.findViewById(R.id.places_map);
        // Tab index 1 is the map; selecting it hides the list and shows the MapView.
        tabs.getTabAt(1).select();
        until("the markers", () -> map.getChildCount() == 10);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Back with the map tab selected switches to tab 0 instead of closing the activity.
        activity.onBackPressed();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertFalse(activity.isFinishing());

        // firstRow was captured before the tab switch and is clicked after coming back. The
        // details intent carries the store id 101 in primary_id and the LocationParams of the list
        // query, whose limit of 10 matches the first page.
        firstRow.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(BakersPlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("primary_id"));
        LocationParams params = details.getParcelableExtra("primary_params");
        assertEquals(Integer.valueOf(10), params.getLimit());
    }

    @Test
    public void scrollingTheListToItsEndShowsTheLastStoresInTheListAndOnTheMap() {
        BakersPlacesActivity activity = Robolectric.buildActivity(BakersPlacesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.places_list);
        until("the stores", () -> list.getChildCount() > 0);

        // Scrolling to position 9, the last row of the first page, makes the list request the next
        // page, after which the adapter holds all 12. Scrolling on to 11 and waiting for its
        // holder binds the new rows before they are read.
        list.scrollToPosition(9);
        until("the next page", () -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        until("the last rows", () -> list.findViewHolderForAdapterPosition(11) != null);

        assertEquals("Bakers Williamstown", label(list, 10));
        assertEquals("Bakers Box Hill", label(list, 11));
        TextView boxHillAddress = list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.place_address_text_view);
        assertEquals("Box Hill", boxHillAddress.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        MapView map = activity.findViewById(R.id.places_map);
        tabs.getTabAt(1).select();
        until("all the markers", () -> map.getChildCount() == 12);
    }

    /**
     * Like title in the history test, this throws a NullPointerException if the row at that
     * position is not bound.
     */
    private static String label(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.place_label_text_view)).getText().toString();
    }
}
