/*
 * Tests the sign-up screen under Robolectric against the LoyaltyServer. A complete valid form
 * leads to email verification, the birthdate reaches the server in Latin digits under an Arabic
 * default locale, an email already on the server brings up the server's alert, and empty or
 * malformed fields each get their own error. fillIn opens a fresh activity into the shared screen
 * field and completes every required field, choosing birthdate and gender in the dialogs those
 * fields open. type and error work on whatever screen holds, so open or fillIn must run first.
 */
package com.tormelor.bakers.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.tormelor.bakers.R;
import com.tormelor.bakers.Screens;
import com.tormelor.bakers.auth.emailverification.EmailVerificationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import stub.server.LoyaltyServer;

@RunWith(RobolectricTestRunner.class)
public class BakersRegistrationActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LoyaltyServer.startDefault();
    }

    /**
     * Set by open, which fillIn also calls; type and error throw a NullPointerException if neither
     * has run.
     */
    private BakersRegistrationActivity screen;

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private String error(int layoutId) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    private void open() {
        screen = Robolectric.buildActivity(BakersRegistrationActivity.class).setup().get();
    }

    /** Fills every field with valid values, picking the birthdate and gender in their pickers. */
    private void fillIn(String email) {
        open();
        type(R.id.first_name_edit_text, "Ada");
        type(R.id.last_name_edit_text, "Baker");
        type(R.id.email_edit_text, email);
        type(R.id.mobile_phone_edit_text, "0412 345 678");
        type(R.id.mailing_postal_code_edit_text, "2000");
        // Tapping the birthdate field opens a DatePickerDialog, taken as the latest dialog.
        // updateDate uses a zero-based month, so 1990, 2, 7 is 7 March 1990, the 1990-03-07 the
        // locale test expects. Idling the looper lets work posted by the OK click run before the
        // next field is filled.
        screen.findViewById(R.id.birthdate_edit_text).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(1990, 2, 7);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.gender_edit_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        type(R.id.password_edit_text, "Password1");
        type(R.id.confirm_password_edit_text, "Password1");
        // A click toggles the box, so it is clicked exactly once here; fieldRules shows the
        // sign-up button stays disabled until the box is checked.
        screen.findViewById(R.id.checkbox_terms_condition).performClick();
    }

    @Test
    public void newMemberMustConfirmEmail() {
        // The nanoTime suffix keeps each run's address new to the server, which otherwise answers
        // with the taken-email alert seen in duplicateEmailShowsAlert.
        String email = "ada" + System.nanoTime() + "@example.com";
        fillIn(email);
        assertEquals("Female", ((TextView) screen.findViewById(R.id.gender_edit_text)).getText().toString());
        screen.findViewById(R.id.sign_up_button).performClick();
        Intent next = Screens.nextActivity(screen);
        assertEquals(EmailVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(email, next.getStringExtra("email_key"));
    }

    @Test
    public void birthdateIsSentInLatinDigitsWhateverTheLanguage() throws Exception {
        Locale language = Locale.getDefault();
        // Switches the JVM default locale to Egyptian Arabic before the activity is built; the
        // finally block restores it so later tests in the same JVM run under the old locale.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            String email = "ada" + System.nanoTime() + "@example.com";
            fillIn(email);
            screen.findViewById(R.id.sign_up_button).performClick();
            // Waiting for the next activity makes sure sign-up has finished before the profile
            // stored on the server is read back.
            Screens.nextActivity(screen);
            assertEquals("1990-03-07",
                    LoyaltyServer.startDefault().members().byEmail(email).profile.get("birthdate").getAsString());
        } finally {
            Locale.setDefault(language);
        }
    }

    @Test
    public void duplicateEmailShowsAlert() {
        fillIn("jane@example.com");
        screen.findViewById(R.id.sign_up_button).performClick();
        assertEquals("Email has already been taken", Screens.alertMessage());
    }

    @Test
    public void fieldRules() {
        // A fresh form starts with sign-up disabled. Checking the terms box enables it, and
        // tapping it with every field empty sets a missing error on all nine required layouts; the
        // card number is not among them.
        open();
        assertFalse(screen.findViewById(R.id.sign_up_button).isEnabled());
        screen.findViewById(R.id.checkbox_terms_condition).performClick();
        assertTrue(screen.findViewById(R.id.sign_up_button).isEnabled());
        screen.findViewById(R.id.sign_up_button).performClick();
        assertEquals(screen.getString(R.string.first_name_missing), error(R.id.first_name_text_input_layout));
        assertEquals(screen.getString(R.string.last_name_missing), error(R.id.last_name_text_input_layout));
        assertEquals(screen.getString(R.string.email_missing), error(R.id.email_text_input_layout));
        assertEquals(screen.getString(R.string.mobile_missing), error(R.id.mobile_phone_text_input_layout));
        assertEquals(screen.getString(R.string.postcode_missing), error(R.id.mailing_postal_code_text_input_layout));
        assertEquals(screen.getString(R.string.birthdate_missing), error(R.id.birthdate_text_input_layout));
        assertEquals(screen.getString(R.string.gender_missing), error(R.id.gender_text_input_layout));
        assertEquals(screen.getString(R.string.password_missing), error(R.id.password_text_input));
        assertEquals(screen.getString(R.string.password_missing), error(R.id.confirm_password_text_input));

        // Second round with values of the wrong shape: a 5-digit mobile, a 3-digit postcode, a
        // confirm password that differs, and a 5-digit card number each give their own error. The
        // birthdate and gender errors are not checked again.
        type(R.id.email_edit_text, "ada@");
        type(R.id.mobile_phone_edit_text, "12345");
        type(R.id.mailing_postal_code_edit_text, "200");
        type(R.id.password_edit_text, "Password1");
        type(R.id.confirm_password_edit_text, "Password2");
        type(R.id.card_number_edit_text, "12345");
        screen.findViewById(R.id.sign_up_button).performClick();
        assertEquals(screen.getString(R.string.email_invalid), error(R.id.email_text_input_layout));
        assertEquals(screen.getString(R.string.mobile_invalid), error(R.id.mobile_phone_text_input_layout));
        assertEquals(screen.getString(R.string.postcode_less_than_required), error(R.id.mailing_postal_code_text_input_layout));
        assertEquals(screen.getString(R.string.password_not_matched), error(R.id.confirm_password_text_input));
        assertEquals(screen.getString(R.string.card_number_less_than_required), error(R.id.card_number_text_input_layout));
    }
}
