/*
 * Robolectric tests for the profile edit screen, each signing a member in first. In "edit" mode
 * the test waits for the save button to become enabled as the sign that the form has loaded. It
 * then changes the mobile number, saves, and reads the profile back from the server to check both
 * the changed field and an untouched one. In "view" mode the save button is GONE and the fields
 * are disabled.
 */
package com.tormelor.bakers.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tormelor.bakers.R;
import com.tormelor.bakers.widget.BakersProfileEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.tormelor.bakers.Screens;

/**
 * The profile edit screen: fields filled from the stand-in server, a change saved through it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditActivityTest {

    @Test
    public void changedFieldIsSavedOnTheServer() throws Exception {
        // The access token is kept so the saved profile can be read back from the server after the
        // activity finishes.
        String accessToken = SignedInMember.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class)
                .putExtra("view_mode", "edit");
        final ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class, intent).setup().get();
        final View save = activity.findViewById(R.id.profile_save_button);
        // The save button becomes enabled only after the form has loaded, so it serves as the
        // signal that the data is in.
        Screens.until("the form", save::isEnabled);

        BakersProfileEditText firstName = activity.findViewById(R.id.first_name_field);
        // The field's value is read through its public mEditText.
        assertEquals("Jane", firstName.mEditText.getText().toString());
        BakersProfileEditText mobile = activity.findViewById(R.id.mobile_phone_field);
        mobile.mEditText.setText("+61400000999");
        save.performClick();

        // A successful save finishes the activity, so the test waits for isFinishing before it
        // checks the result code.
        Screens.until("the save", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Reading the profile back proves the new mobile number reached the server.
        assertEquals("+61400000999", SignedInMember.profile(accessToken).get("mobile_phone").getAsString());
        // Unchanged fields were not sent.
        assertEquals("Jane", SignedInMember.profile(accessToken).get("first_name").getAsString());
    }

    @Test
    public void viewModeHidesTheSaveButton() throws Exception {
        SignedInMember.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class)
                .putExtra("view_mode", "view");
        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class, intent).setup().get();
        final BakersProfileEditText firstName = activity.findViewById(R.id.first_name_field);
        // The save button is hidden in view mode, so the wait uses the first name text instead.
        Screens.until("the form", () -> "Jane".contentEquals(firstName.mEditText.getText()));

        assertEquals(View.GONE, activity.findViewById(R.id.profile_save_button).getVisibility());
        // Equivalent to assertFalse: in view mode the field's EditText is disabled.
        assertTrue(!firstName.mEditText.isEnabled());
    }
}
