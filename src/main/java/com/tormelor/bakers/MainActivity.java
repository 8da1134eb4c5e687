/*
 * Hosts three fixed pages in a pager that cannot be swiped, linked to a tab strip, and builds each
 * page's fragment with the arguments that page reads. The tab_position extra is read in onCreate
 * and again in onNewIntent, so the shown page can be switched from outside while the activity
 * stays alive, and getTabPosition reports the page now shown. The options menu starts separate
 * screens by class, and the tracking name comes from a string resource.
 */
package com.tormelor.bakers;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.tormelor.bakers.about.BakersAboutAppActivity;
import com.tormelor.bakers.contentpage.ContentPageFragment;
import com.tormelor.bakers.location.BakersPlacesActivity;
import com.tormelor.bakers.location.BakersPlacesFragment;
import com.tormelor.bakers.profile.ProfileActivity;
import com.tormelor.challenge.ui.ChallengesPagerFragment;
import com.tormelor.corekit.rest.params.RequestParams;
import com.tormelor.locations.core.api.factory.ParamsFactory;
import com.tormelor.uikit.widget.BaseViewPager;

import loyalty.sdk.common.state.PasswordChangeFlag;
import sdk.loyalty.core.app.base.tracking.TrackedScreen;
import sdk.loyalty.core.navigation.IntentActions;

/**
 * The signed-in member's main screen: Challenges, FAQs and Stores pages under a toolbar whose menu
 * opens the screens that have no other entry. The {@code tab_position} extra selects the page it
 * shows (0 when absent), also when the screen is brought back with a new intent. A member who must
 * change the password is sent to the change-password screen when it opens.
 */
public class MainActivity extends AppCompatActivity implements TrackedScreen {

    /**
     * Read by selectTab; the TAB_ constants below are also the pager positions, so passing one of
     * them picks that page.
     */
    public static final String EXTRA_TAB_POSITION = "tab_position";

    /**
     * Pager positions; the branches in PagesAdapter.getItem and the order of
     * R.array.main_tab_titles must follow them.
     */
    public static final int TAB_CHALLENGES = 0;
    public static final int TAB_FAQS = 1;
    public static final int TAB_STORES = 2;

    /**
     * Content page id handed to the FAQs fragment as its "primary_id" argument.
     */
    private static final String FAQS_PAGE = "faqs";

    private BaseViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        viewPager = findViewById(R.id.main_view_pager);
        // Swiping is off, so pages change only through the tabs or selectTab.
        viewPager.setPagingEnabled(false);
        // With three pages, a limit of 2 keeps both other pages alive from any position, so
        // switching tabs does not rebuild fragments or reload their data.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.main_tabs)).setupWithViewPager(viewPager);
        // Runs after the adapter is set so the requested position exists; with no extra, the
        // Challenges page (0) shows.
        selectTab(getIntent());
        // A member the server asks to change the password is sent there first.
        if (PasswordChangeFlag.isRequired()) {
            startActivity(new Intent(IntentActions.build(this, "RESET_PASSWORD")));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        // The false argument switches pages without the slide animation.
        viewPager.setCurrentItem(intent.getIntExtra(EXTRA_TAB_POSITION, TAB_CHALLENGES), false);
    }

    public int getTabPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each known menu item maps to a screen class started with a plain explicit intent; any
        // other id goes to the superclass, whose result is returned as is.
        Class<?> screen;
        if (item.getItemId() == R.id.action_profile) {
            screen = ProfileActivity.class;
        } else if (item.getItemId() == R.id.action_stores_map) {
            screen = BakersPlacesActivity.class;
        } else if (item.getItemId() == R.id.action_about) {
            screen = BakersAboutAppActivity.class;
        } else {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        // Returning true tells the framework the item was handled.
        return true;
    }

    @Override
    public int getScreenName() {
        // Returns the resource id of the screen's tracking name rather than the text itself.
        return R.string.screen_main;
    }

    private final class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager fragmentManager) {
            // Only the page on screen is resumed; the others stay started, so a page's onResume
            // runs when it becomes current.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet,
            // so the arguments are built fresh for each new fragment.
            Bundle arguments = new Bundle();
            Fragment fragment;
            if (position == TAB_FAQS) {
                fragment = new ContentPageFragment();
                arguments.putString("primary_id", FAQS_PAGE);
            } else if (position == TAB_STORES) {
                fragment = new BakersPlacesFragment();
                // As the stores screen asks: at most 10 places, the params one bundle down.
                RequestParams params = new ParamsFactory().createParams();
                params.setLimit(10);
                Bundle placesArguments = new Bundle();
                placesArguments.putParcelable("primary_params", params);
                arguments.putBundle("places_list_bundle", placesArguments);
            } else {
                // TAB_CHALLENGES, and any position not matched above, gets the challenges pager
                // with an empty arguments bundle.
                fragment = new ChallengesPagerFragment();
            }
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three; it must match the TAB_ constants and the length of the title array.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the title array by position, so the array needs at least three entries, in
            // tab order.
            return getResources().getStringArray(R.array.main_tab_titles)[position];
        }
    }
}
