/*
 * onViewCreated finds the tab bar and the pager in fragment_tabs_pager, gives the pager the
 * subclass's adapter, links the tabs to it and then relabels each tab with getTabTitle. selectTab
 * works only after that, once viewPager is set.
 */
package com.tormelor.uikit.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.tormelor.uikit.R;

/**
 * A fragment with a TabLayout over a BaseViewPager: subclasses give the pages (createAdapter())
 * and the tab titles (getTabTitle(position)).
 */
public abstract class TabsPagerFragment extends Fragment {

    protected TabLayout tabLayout;
    protected BaseViewPager viewPager;

    protected abstract PagerAdapter createAdapter();

    protected abstract String getTabTitle(int position);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_tabs_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tabs_pager_tab_layout);
        viewPager = view.findViewById(R.id.tabs_pager_view_pager);
        viewPager.setAdapter(createAdapter());
        // The adapter must be set first, since setupWithViewPager creates one tab per adapter
        // page. The titles are set afterwards because that call names the tabs from the adapter's
        // page titles, which would replace any earlier text.
        tabLayout.setupWithViewPager(viewPager);
        for (int position = 0; position < tabLayout.getTabCount(); position++) {
            tabLayout.getTabAt(position).setText(getTabTitle(position));
        }
    }

    /** Shows the page at position. */
    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }
}
