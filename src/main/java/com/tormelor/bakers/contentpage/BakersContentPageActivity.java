/*
 * Shows a content page with the toolbar as its action bar, an up arrow, and a title taken from the
 * "content_page_title" extra. The FAQ title keeps its case and gets its own text style. Any other
 * title is upper-cased, and a missing one becomes empty. The page body comes from
 * ContentPageFragment.
 */
package com.tormelor.bakers.contentpage;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.tormelor.bakers.R;
import com.tormelor.content.ui.page.base.BaseContentPageActivity;
import com.tormelor.content.ui.page.base.BaseContentPageFragment;

public class BakersContentPageActivity extends BaseContentPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Both null checks let a layout without a toolbar or action bar still open, just without a
        // title.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);

                String title = getIntent().getStringExtra("content_page_title");

                // Only an exact match with the FAQ title string takes this branch; for example,
                // "faqs" differs from "FAQs" and would be upper-cased instead.
                if (title != null && title.equals(getString(R.string.faqs_content_title))) {
                    toolbar.setTitleTextAppearance(getApplicationContext(), R.style.ContentPageToolbarTitleStyle);
                    actionBar.setTitle(title);
                } else {
                    actionBar.setTitle(title != null ? title.toUpperCase() : "");
                }
            }
        }
    }

    @Override
    protected BaseContentPageFragment createContentFragment() {
        return new ContentPageFragment();
    }
}
