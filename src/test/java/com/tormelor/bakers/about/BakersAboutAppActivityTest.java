/*
 * Opens the about screen under Robolectric and checks that its three text views show the app name,
 * the version line and the about_text string resource, which must also be non-empty.
 */
package com.tormelor.bakers.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.tormelor.bakers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BakersAboutAppActivityTest {

    @Test
    public void showsNameVersionAndAboutText() {
        BakersAboutAppActivity about = Robolectric.buildActivity(BakersAboutAppActivity.class).setup().get();

        assertEquals("Bakers", text(about, R.id.app_name_text_view));
        assertEquals("Version 1.0.0", text(about, R.id.version_text_view));
        assertEquals(about.getString(R.string.about_text), text(about, R.id.description_text_view));
        assertFalse(text(about, R.id.description_text_view).isEmpty());
    }

    /**
     * Reads a TextView's current text by id. A missing view, or a view of another type, fails with
     * an exception rather than an assertion.
     */
    private static String text(BakersAboutAppActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
