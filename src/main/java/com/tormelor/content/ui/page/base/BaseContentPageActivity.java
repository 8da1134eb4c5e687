package com.tormelor.content.ui.page.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tormelor.bakers.R;

import sdk.loyalty.core.app.base.tracking.TrackedScreen;

/**
 * Shows one content page. The page and how it is shown come from the extras, which are handed to
 * the fragment as its arguments: "primary_id" (the page name), "content_page_title",
 * "content_page_open_url_externally", "content_page_allow_zoom" and "content_screen_name" (a
 * string resource naming the screen for tracking).
 */
public abstract class BaseContentPageActivity extends AppCompatActivity implements TrackedScreen {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_page);
        if (savedInstanceState == null) {
            BaseContentPageFragment fragment = createContentFragment();
            Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_page_container, fragment)
                    .commitNow();
        }
    }

    /** The fragment that loads and shows the page. */
    protected abstract BaseContentPageFragment createContentFragment();

    @Override
    public int getScreenName() {
        return getIntent().getIntExtra("content_screen_name", R.string.screen_content_page);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
