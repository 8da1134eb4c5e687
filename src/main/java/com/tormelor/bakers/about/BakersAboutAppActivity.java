/*
 * Reuses the base about page, then matches the text size of its app name, version and description
 * views to a hidden sizing view, and spaces out the brand name in the about text.
 */
package com.tormelor.bakers.about;

import android.os.Bundle;
import android.widget.TextView;

import com.tormelor.bakers.R;
import com.tormelor.bakers.util.TextSizeUtils;

import sdk.loyalty.ui.about.BaseAboutAppActivity;

/**
 * Activity to display the "About" page of the app.
 */
public class BakersAboutAppActivity extends BaseAboutAppActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final TextView dummySizeTextView = findViewById(R.id.dummy_size_text_view);
    // Posted, so the sizing runs after onCreate returns and the views are in place.
    dummySizeTextView.post(
        new Runnable() {
          @Override
          public void run() {
            TextSizeUtils.applyTextSize(
                dummySizeTextView.getTextSize(),
                BakersAboutAppActivity.this.appNameTextView,
                BakersAboutAppActivity.this.versionTextView,
                BakersAboutAppActivity.this.descriptionTextView);
          }
        });
  }

  @Override
  protected String getAboutText() {
    String source = super.getAboutText();
    // Every occurrence is replaced, e.g. "BakersDelight app" becomes "Bakers Delight app".
    return source.replace("BakersDelight", "Bakers Delight");
  }
}
