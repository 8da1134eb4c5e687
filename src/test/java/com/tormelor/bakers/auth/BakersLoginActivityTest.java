/*
 * Drives the login screen under Robolectric against accounts held by the LoyaltyServer: a normal
 * sign-in, a member forced to change password, a wrong password, an unconfirmed email, and the
 * local field checks. signIn builds a fresh activity, types both fields and taps sign-in. Each
 * test then reads the next started activity through Screens.nextActivity, the alert through
 * Screens.alertMessage, or the TextInputLayout errors. The server is started once for the whole
 * class.
 */
package com.tormelor.bakers.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.tormelor.bakers.MainActivity;
import com.tormelor.bakers.R;
import com.tormelor.bakers.Screens;
import com.tormelor.bakers.auth.emailverification.EmailVerificationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.loyalty.core.app.Session;
import stub.server.LoyaltyServer;

@RunWith(RobolectricTestRunner.class)
public class BakersLoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LoyaltyServer.startDefault();
    }

    /**
     * Each call builds a new activity, so fieldRules' second call sees only the errors produced by
     * its own input.
     */
    private BakersLoginActivity signIn(String email, String password) {
        BakersLoginActivity login = Robolectric.buildActivity(BakersLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        return login;
    }

    private static CharSequence error(BakersLoginActivity login, int layoutId) {
        return ((TextInputLayout) login.findViewById(layoutId)).getError();
    }

    @Test
    public void seededMemberReachesMain() {
        BakersLoginActivity login = signIn("jane@example.com", "Password1");
        Intent main = Screens.nextActivity(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(Session.isLoggedIn(login));
        // Building MainActivity from the returned intent and finding no further started activity
        // shows that an ordinary member stays on main; in the next test the same step redirects.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class, main).setup().get()).getNextStartedActivity());
    }

    @Test
    public void forcedMemberIsSentFromMainToChangePassword() {
        Intent main = Screens.nextActivity(signIn("reset@example.com", "Password1"));
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The redirect is checked by its action string, not by a component class.
        assertEquals("com.tormelor.bakers.RESET_PASSWORD", shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        signIn("jane@example.com", "wrong");
        assertEquals("Invalid email or password.", Screens.alertMessage());
    }

    @Test
    public void unconfirmedEmailOpensVerification() {
        Intent next = Screens.nextActivity(signIn("new@example.com", "Password1"));
        assertEquals(EmailVerificationActivity.class.getName(), next.getComponent().getClassName());
        // The address is handed to the verification screen in the email_key extra.
        assertEquals("new@example.com", next.getStringExtra("email_key"));
    }

    @Test
    public void fieldRules() {
        // Empty fields give both "missing" messages. With "jane@" and "x" the email error becomes
        // the invalid one and the password has none, so a one-letter password passes the local
        // check.
        BakersLoginActivity login = signIn("", "");
        assertEquals(login.getString(R.string.email_missing), error(login, R.id.email_text_input_layout));
        assertEquals(login.getString(R.string.password_missing), error(login, R.id.password_text_input_layout));

        login = signIn("jane@", "x");
        assertEquals(login.getString(R.string.email_invalid), error(login, R.id.email_text_input_layout));
        assertNull(error(login, R.id.password_text_input_layout));
    }
}
