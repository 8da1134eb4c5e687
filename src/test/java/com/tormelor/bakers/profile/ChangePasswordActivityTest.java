/*
 * Robolectric tests for the change-password screen. LoyaltyServer is started once for the whole
 * class, not before each test. A fresh activity is built before every test. signIn signs a member
 * in through AuthenticationApi and blocks until the server answers. submit fills all three fields
 * and presses the button. error reads one field's TextInputLayout error. The tests cover a
 * successful change, a server rejection and the local field checks.
 */
package com.tormelor.bakers.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.tormelor.bakers.R;
import com.tormelor.bakers.Screens;
import com.tormelor.corekit.authentication.core.api.AuthenticationApi;
import com.tormelor.corekit.authentication.core.model.Authentication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import loyalty.sdk.common.state.PasswordChangeFlag;
import stub.server.LoyaltyServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // @BeforeClass runs once, so every test in the class talks to the same server instance.
        LoyaltyServer.startDefault();
    }

    private ChangePasswordActivity screen;

    /** Signs the member in; true when the server accepted the password. */
    private static boolean signIn(String email, String password) {
        // The client id and secret come from string resources and are passed with the member's
        // email and password.
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback write a result, because captured locals
        // must be effectively final. null means the server has not answered yet.
        Boolean[] result = new Boolean[1];
        new AuthenticationApi().login(app, app.getString(R.string.client_id), app.getString(R.string.client_secret),
                email, password, new AuthenticationApi.Callback<Authentication>() {
                    @Override
                    public void onSuccess(Authentication data) {
                        result[0] = true;
                    }

                    @Override
                    public void onError(String message, int code) {
                        result[0] = false;
                    }
                });
        // Waits until either callback has set the result, so the result is never read before it is
        // set.
        Screens.until("the sign-in", () -> result[0] != null);
        // Unboxing here relies on the wait above having left a non-null value.
        return result[0];
    }

    @Before
    public void open() {
        // Builds and resumes a new activity before each test, so field errors and dialogs do not
        // carry over between tests.
        screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    private void submit(String current, String newPassword, String confirm) {
        ((TextView) screen.findViewById(R.id.current_password_edit_text)).setText(current);
        ((TextView) screen.findViewById(R.id.new_password_edit_text)).setText(newPassword);
        ((TextView) screen.findViewById(R.id.confirm_password_edit_text)).setText(confirm);
        // All three fields are set before the click, so validation sees the whole form at once.
        screen.findViewById(R.id.submit_button).performClick();
    }

    private String error(int layoutId) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layoutId)).getError();
        // Returns null when the layout shows no error, so tests can compare it directly with
        // assertEquals.
        return error == null ? null : error.toString();
    }

    @Test
    public void changesPassword() {
        assertTrue(signIn("sam@example.com", "Password1"));
        // Marks a change as required first, so the test can show that a successful change clears
        // the flag.
        PasswordChangeFlag.setRequired(true);
        submit("Password1", "Password2", "Password2");
        assertEquals(screen.getString(R.string.change_password_successful), Screens.alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the OK button before the test checks the flag and whether the
        // screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PasswordChangeFlag.isRequired());
        assertTrue(screen.isFinishing());
        // Signing in with the new password proves the server stored the change.
        assertTrue(signIn("sam@example.com", "Password2"));
    }

    @Test
    public void wrongCurrentPasswordShowsServerMessage() {
        assertTrue(signIn("jane@example.com", "Password1"));
        submit("not-my-password", "Password3", "Password3");
        // The server's rejection text is shown as the alert message.
        assertEquals("Current password is invalid", Screens.alertMessage());
    }

    @Test
    public void fieldRules() {
        // Three empty fields give each field the password_missing error.
        submit("", "", "");
        assertEquals(screen.getString(R.string.password_missing), error(R.id.current_password_text_input));
        assertEquals(screen.getString(R.string.password_missing), error(R.id.new_password_text_input));
        assertEquals(screen.getString(R.string.password_missing), error(R.id.confirm_password_text_input));

        submit("Password1", "Password2", "Password3");
        // A new password that differs from the confirmation sets password_not_matched on the
        // confirm field; only that field is checked.
        assertEquals(screen.getString(R.string.password_not_matched), error(R.id.confirm_password_text_input));
    }
}
