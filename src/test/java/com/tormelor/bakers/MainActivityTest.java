/*
 * Robolectric tests of the main screen, with a member signed in before each test. They check its
 * three tabs and the stores list, the start tab chosen through the EXTRA_TAB_POSITION extra both
 * at launch and through a new intent, and the activities its menu items start.
 */
package com.tormelor.bakers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.tormelor.bakers.about.BakersAboutAppActivity;
import com.tormelor.bakers.location.BakersPlacesActivity;
import com.tormelor.bakers.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test, so each activity is built with an access token already stored.
     */
    @Before
    public void signIn() throws Exception {
        SignedIn.member();
    }

    @Test
    public void showsTheThreePagesAndTheStoresList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tabs);

        // Tab titles are compared as displayed text, so a change to their string resources breaks
        // these checks.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Challenges", tabs.getTabAt(0).getText().toString());
        assertEquals("FAQs", tabs.getTabAt(1).getText().toString());
        assertEquals("Stores", tabs.getTabAt(2).getText().toString());

        tabs.getTabAt(MainActivity.TAB_STORES).select();
        // The list fills asynchronously, so the test pumps the main looper until the adapter
        // reports ten items or ten seconds pass.
        Screens.until("the screen", () -> ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.places_list))
                .getAdapter().getItemCount() == 10);
    }

    @Test
    public void tabPositionSelectsTheStoresAtStartAndThroughANewIntent() {
        Intent stores = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_TAB_POSITION, MainActivity.TAB_STORES);
        assertEquals(MainActivity.TAB_STORES,
                Robolectric.buildActivity(MainActivity.class, stores).setup().get().getTabPosition());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Without the extra the screen opens on the challenges tab; newIntent then delivers the
        // stores extra to the same running activity.
        assertEquals(MainActivity.TAB_CHALLENGES, controller.get().getTabPosition());
        controller.newIntent(stores);
        assertEquals(MainActivity.TAB_STORES, controller.get().getTabPosition());
    }

    @Test
    public void menuOpensProfileStoresMapAndAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertOpens(main, R.id.action_profile, ProfileActivity.class);
        assertOpens(main, R.id.action_stores_map, BakersPlacesActivity.class);
        assertOpens(main, R.id.action_about, BakersAboutAppActivity.class);
    }

    private static void assertOpens(MainActivity main, int itemId, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity started by its own click.
        shadowOf(main).clickMenuItem(itemId);
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
