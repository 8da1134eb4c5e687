package com.tormelor.bakers;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import sdk.loyalty.core.app.base.tracking.TrackedScreen;

/**
 * The signed-in member's main screen. The {@code tab_position} extra selects the tab it opens
 * on (0 when absent).
 */
public class MainActivity extends AppCompatActivity implements TrackedScreen {

    public static final String EXTRA_TAB_POSITION = "tab_position";

    private int tabPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabPosition = getIntent().getIntExtra(EXTRA_TAB_POSITION, 0);
        ((TextView) findViewById(R.id.main_tab_text_view)).setText(getString(R.string.main_tab, tabPosition + 1));
    }

    public int getTabPosition() {
        return tabPosition;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_main;
    }
}
