/*
 * Checks that StellarChallenges.getChallenges throws SdkNotInitializedException when
 * SdkInitializer holds no context, instead of reporting through the listener.
 */
package com.tormelor.challenge.core;

import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.tormelor.corekit.sdk.exceptions.SdkNotInitializedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.corekit.sdk.setup.SdkInitializer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StellarChallengesTest {

    @Test
    public void callBeforeTheSdkIsStartedFailsThroughSessionGuard() {
        // an earlier test of this JVM may have started the SDK: back to "not started"
        ReflectionHelpers.setStaticField(SdkInitializer.class, "sContext", null);

        // Neither listener method asserts anything, so the test passes only if the guard throws
        // from the call itself. A failure reported through a callback would leave assertThrows
        // without an exception and fail it.
        assertThrows(SdkNotInitializedException.class, () ->
                StellarChallenges.getChallenges(false, 1, null, null, new StellarChallenges.ChallengesListener() {
                    @Override
                    public void success(ChallengeList data) {
                    }

                    @Override
                    public void failure(String error) {
                    }
                }));
    }
}
