/*
 * Shows ChallengesPagerFragment in a plain AppCompatActivity against the seeded server data and
 * checks its two tabs, a challenge list and a category list. The show helper passes an optional
 * "category_filter" argument. The list helpers look their views up through the activity, so they
 * work whichever tab is current. Tests poll with Screens.until because the lists fill after the
 * fragment is shown. The counts they expect are five challenges, two Social, three Taste and three
 * category rows.
 */
package com.tormelor.challenge.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.tormelor.challenge.core.Challenge;
import com.tormelor.bakers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.viewpager.widget.ViewPager;

import stub.server.LoyaltyServer;
import com.tormelor.bakers.SignedIn;
import com.tormelor.bakers.Screens;

@RunWith(RobolectricTestRunner.class)
public class ChallengesPagerFragmentTest {

    private AppCompatActivity activity;

    /**
     * Each test starts the server, signs in and gets a fresh activity. setup() drives the activity
     * through create, start and resume, so a fragment can be committed onto it.
     */
    @Before
    public void setUp() throws Exception {
        LoyaltyServer.startDefault();
        Application application = RuntimeEnvironment.getApplication();
        SignedIn.member();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * A Bundle is set even when there is no filter, so the fragment always has arguments.
     * commitNow attaches the fragment before returning, so its views exist when the helpers run.
     */
    private ChallengesPagerFragment show(String categoryFilter) {
        ChallengesPagerFragment fragment = new ChallengesPagerFragment();
        Bundle arguments = new Bundle();
        if (categoryFilter != null) {
            arguments.putString("category_filter", categoryFilter);
        }
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private ListView challengesList() {
        return activity.findViewById(R.id.challenges_list_view);
    }

    private ListView categoriesList() {
        return activity.findViewById(R.id.challenge_categories_list_view);
    }

    /**
     * Reads the category of the Challenge object the adapter holds at that position, not the text
     * the row displays.
     */
    private String category(int position) {
        return ((Challenge) challengesList().getAdapter().getItem(position)).getCategory();
    }

    @Test
    public void showsBothTabsAndTheSeededChallenges() {
        show(null);

        TabLayout tabs = activity.findViewById(R.id.tabs_pager_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Challenges", tabs.getTabAt(0).getText().toString());
        assertEquals("Categories", tabs.getTabAt(1).getText().toString());
        // The count is polled rather than asserted once, because the list fills after the fragment
        // is shown.
        Screens.until("the challenges", () -> challengesList().getAdapter().getCount() == 5);
        assertEquals("Try our sourdough", ((Challenge) challengesList().getAdapter().getItem(0)).getHeading());
    }

    @Test
    public void categoryFilterArgumentNarrowsTheListAndIsChecked() {
        // A filter argument is expected both to narrow the challenge list and to preselect the
        // matching category row.
        show("Social");

        Screens.until("the Social challenges", () -> challengesList().getAdapter().getCount() == 2);
        assertEquals("Social", category(0));
        assertEquals("Social", category(1));
        Screens.until("the categories", () -> categoriesList().getAdapter().getCount() == 3);
        // The text of the checked row shows that the argument reached the categories tab as well
        // as the list tab.
        assertEquals("Social", categoriesList().getAdapter().getItem(categoriesList().getCheckedItemPosition()));
    }

    @Test
    public void choosingACategoryFiltersTheListTab() {
        show(null);
        ViewPager pager = activity.findViewById(R.id.tabs_pager_view_pager);
        pager.setCurrentItem(1);
        Screens.until("the categories", () -> categoriesList().getAdapter().getCount() == 3);
        // Without a filter argument, the checked row is the "All categories" entry.
        assertEquals("All categories", categoriesList().getAdapter().getItem(categoriesList().getCheckedItemPosition()));

        int taste = 1;
        // Taste is asserted at position 1 before the click, so a change in the seed order fails
        // here instead of at the filter check.
        assertEquals("Taste", categoriesList().getAdapter().getItem(taste));
        // A null view is enough to simulate a tap, and the id argument repeats the position. The
        // click is expected to move the pager back to tab 0 and narrow the list to the three Taste
        // challenges.
        categoriesList().performItemClick(null, taste, taste);

        assertEquals(0, pager.getCurrentItem());
        Screens.until("the Taste challenges", () -> challengesList().getAdapter().getCount() == 3);
        assertEquals("Taste", category(2));
    }

    @Test
    public void tappingAChallengeOpensTheChallengeScreen() {
        show(null);
        Screens.until("the challenges", () -> challengesList().getAdapter().getCount() == 5);

        // Row 3 of the unfiltered list is the photo-sharing challenge.
        challengesList().performItemClick(null, 3, 3);

        // The started intent is read straight after the click with no wait, so the tap must start
        // the screen synchronously.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tormelor.bakers.CHALLENGE_DETAILS", next.getAction());
        ChallengeDetailsActivity screen = Robolectric.buildActivity(ChallengeDetailsActivity.class, next).setup().get();
        assertEquals("Share your bakery photo",
                ((TextView) screen.findViewById(R.id.challenge_heading_text_view)).getText().toString());
    }
}
