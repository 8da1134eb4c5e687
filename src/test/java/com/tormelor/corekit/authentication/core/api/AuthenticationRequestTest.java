/*
 * Sends password-grant sign-in requests through Retrofit via Controller to the local server. It
 * checks the three outcomes a Listener can see: tokens on success, the server's message on
 * failure, and an ErrorResponse handed to hasSpecialErrorHandling when a test opts in. setUp runs
 * Controller.initialize before any AuthController builds its interface. Result records whichever
 * callback fires, and await blocks until one does.
 */
package com.tormelor.corekit.authentication.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tormelor.corekit.authentication.core.model.Authentication;
import com.tormelor.corekit.models.module.Controller;
import com.tormelor.corekit.models.module.Listener;
import com.tormelor.corekit.models.responses.ErrorResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.server.LoyaltyServer;

/**
 * Sign-in requests through Controller and a Listener against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthenticationRequestTest {

    /**
     * A Controller subclass gives access to createRetrofitInterface, which builds the interface
     * from the setup made by Controller.initialize.
     */
    private static class AuthController extends Controller {
        AuthenticationInterface api() {
            return createRetrofitInterface(AuthenticationInterface.class);
        }
    }

    /**
     * Records which callback fired. The latch counts down on any of the three, so await returns
     * after the first one.
     */
    private static class Result extends Listener<Authentication> {
        final CountDownLatch done = new CountDownLatch(1);
        Authentication data;
        String error;
        ErrorResponse specialError;
        boolean handleSpecially;

        /**
         * The flag decides whether this listener claims the error. When it is set, the
         * ErrorResponse is kept and the latch is released here. When it is clear, false is
         * returned, and the wrong-password test then expects failure to receive the message.
         */
        @Override
        protected boolean hasSpecialErrorHandling(ErrorResponse error) {
            if (handleSpecially) {
                specialError = error;
                done.countDown();
            }
            return handleSpecially;
        }

        @Override
        public void success(Authentication data) {
            this.data = data;
            done.countDown();
        }

        @Override
        public void failure(String error) {
            this.error = error;
            done.countDown();
        }

        /**
         * Polls for at most 10000 ms. Each round idles the main looper, where Retrofit on Android
         * delivers its callbacks, and then waits 20 ms on the latch. Waiting on the latch alone
         * would block the thread that has to run those callbacks.
         */
        Result await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (done.getCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                done.await(20, TimeUnit.MILLISECONDS);
            }
            // Fails with a readable message when the deadline passes without any callback.
            assertEquals("no answer from the server", 0, done.getCount());
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        LoyaltyServer.startDefault();
        // Points Controller at the server URL before any interface is created.
        Controller.initialize(RuntimeEnvironment.getApplication(), LoyaltyServer.URL, "BakersTest", null, null, false);
    }

    /**
     * Builds the form fields of a password grant; the client id and secret are fixed test values.
     */
    private static Map<String, Object> passwordGrant(String email, String password) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("grant_type", "password");
        fields.put("client_id", "test-client");
        fields.put("client_secret", "test-secret");
        fields.put("email", email);
        fields.put("password", password);
        return fields;
    }

    @Test
    public void signInWithValidCredentialsGivesTokens() throws Exception {
        Result result = new Result();
        new AuthController().api().login(passwordGrant("jane@example.com", "Password1")).enqueue(result);

        result.await();
        assertNull(result.error);
        assertFalse(result.data.getAccessToken().isEmpty());
        assertFalse(result.data.getRefreshToken().isEmpty());
        // The server reports the token type in lower case, and the test expects exactly that text.
        assertEquals("bearer", result.data.getTokenType());
    }

    @Test
    public void wrongPasswordGivesTheServerMessage() throws Exception {
        Result result = new Result();
        new AuthController().api().login(passwordGrant("jane@example.com", "wrong")).enqueue(result);

        result.await();
        assertNull(result.data);
        assertEquals("Invalid email or password.", result.error);
    }

    /**
     * This seeded account is unconfirmed. The server answers with code 4029 and a message asking
     * the member to confirm the email, and the response reaches hasSpecialErrorHandling because
     * the flag is set.
     */
    @Test
    public void unconfirmedMemberGivesCode4029() throws Exception {
        Result result = new Result();
        result.handleSpecially = true;
        new AuthController().api().login(passwordGrant("new@example.com", "Password1")).enqueue(result);

        result.await();
        assertEquals(4029, result.specialError.getCode());
        assertTrue(result.specialError.getMessage().contains("confirm your email"));
    }
}
