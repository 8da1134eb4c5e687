/*
 * Opens the email verification screen with an address in the email_key extra, as the login and
 * registration screens pass it. It then checks that tapping resend brings up the server's
 * confirmation alert naming that address. The server is started once for the class.
 */
package com.tormelor.bakers.auth.emailverification;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tormelor.bakers.R;
import com.tormelor.bakers.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.LoyaltyServer;

@RunWith(RobolectricTestRunner.class)
public class EmailVerificationActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LoyaltyServer.startDefault();
    }

    @Test
    public void resendReachesServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailVerificationActivity.class)
                .putExtra("email_key", "new@example.com");
        EmailVerificationActivity screen = Robolectric.buildActivity(EmailVerificationActivity.class, intent).setup().get();
        screen.findViewById(R.id.resend_button).performClick();
        assertEquals("We have sent the confirmation email to new@example.com again.", Screens.alertMessage());
    }
}
