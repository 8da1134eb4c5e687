/*
 * Robolectric tests of where the splash screen leads after its delay: to login without stored
 * tokens, to the main screen with them, and nowhere if it is destroyed first.
 */
package com.tormelor.bakers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormelor.bakers.auth.BakersLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import sdk.base.core.common.TokenStore;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String screenAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by 2.5 seconds, so tasks posted with up to that delay
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOutReachesLogin() {
        assertEquals(BakersLoginActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void leavingDuringTheDelayOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroying the activity before the clock advances checks that the delayed start is
        // dropped with it.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void signedInReachesMain() {
        // Storing tokens before the splash is built makes it route to the main screen.
        TokenStore.setTokens(RuntimeEnvironment.getApplication(), "access", "refresh");
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
    }
}
