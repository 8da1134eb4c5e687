/*
 * Two-tab pager screen: the first tab is the challenge list and the second is the challenge
 * categories. When the fragment's own arguments hold a "category_filter", the adapter passes it on
 * to whichever tab it creates, under a key that differs per tab. Subclasses can swap either tab by
 * overriding the protected factory methods, which the adapter calls.
 */
package com.tormelor.challenge.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.tormelor.challenge.ui.categories.ChallengeCategoriesFragment;
import com.tormelor.challenge.ui.list.ChallengesListFragment;
import com.tormelor.uikit.widget.TabsPagerFragment;

import sdk.loyalty.core.app.base.tracking.TrackedScreen;
import sdk.challenges.R;

public class ChallengesPagerFragment extends TabsPagerFragment implements TrackedScreen {

    @Override
    protected String getTabTitle(int position) {
        // Reads the titles from a string array resource by position, so a position past the end of
        // the array throws ArrayIndexOutOfBoundsException.
        final String[] challengesTitles = getResources().getStringArray(R.array.screen_challenges_fragment);

        return challengesTitles[position];
    }

    @Override
    public int getScreenName() {
        return R.string.screen_challenges_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewPager is inherited from TabsPagerFragment and exists only after super.onViewCreated
        // has run, so paging is enabled after that call.
        viewPager.setPagingEnabled(true);
    }

    @Override
    protected PagerAdapter createAdapter() {
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        return new TabAdapter(getChildFragmentManager(), getContext());
    }

    /**
     * Called by TabAdapter for position 0; overriding it changes the first tab.
     */
    protected ChallengesListFragment createFirstTabFragment() {
        return new ChallengesListFragment();
    }

    protected ChallengeCategoriesFragment createSecondTabFragment() {
        return new ChallengeCategoriesFragment();
    }

    /**
     * A non-static inner class, so it can reach the outer fragment's getArguments() and factory
     * methods.
     */
    protected class TabAdapter extends FragmentPagerAdapter {

        Context context;

        public TabAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return context.getString(R.string.challenges_activity_first_tab_title);
                case 1:
                    return context.getString(R.string.challenges_activity_second_tab_title);
            }

            // Returned for any position other than 0 or 1.
            return "Tab Title";
        }

        @Override
        public Fragment getItem(int position) {
            Fragment resultFragment = null;

            switch (position) {
                case 0:
                    resultFragment = createFirstTabFragment();
                    // Arguments are set only if the pager itself has arguments. If the filter is
                    // empty, the tab gets an empty bundle.
                    if (getArguments() != null) {
                        Bundle fragmentBundle = new Bundle();

                        String categoryName = getArguments().getString("category_filter");
                        if (!TextUtils.isEmpty(categoryName)) {
                            // The list tab gets the value under the same key, "category_filter".
                            fragmentBundle.putString("category_filter", categoryName);
                        }

                        resultFragment.setArguments(fragmentBundle);
                    }
                    break;
                case 1:
                    resultFragment = createSecondTabFragment();
                    if (getArguments() != null) {
                        Bundle fragmentBundle = new Bundle();

                        String categoryName = getArguments().getString("category_filter");
                        if (!TextUtils.isEmpty(categoryName)) {
                            // The categories tab gets the same value under a different key,
                            // "category_name".
                            fragmentBundle.putString("category_name", categoryName);
                        }

                        resultFragment.setArguments(fragmentBundle);
                    }
                    break;
                default:
                    // For any other position this logs an error and returns null.
                    Log.e("ChallengesTabAdapter", "ERROR! Unknown page position!");
            }

            return resultFragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle; a larger count would reach the
            // default branches.
            return 2;
        }
    }
}
