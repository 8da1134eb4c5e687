package app.corekit.sdk.setup;

import android.content.Context;

import com.tormelor.corekit.sdk.exceptions.SdkNotInitializedException;

/**
 * Knows whether the SDK was set up: Controller.initialize(...) hands it the application context.
 */
public final class SdkInitializer {

    private static Context sContext;

    private SdkInitializer() {
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Checks that the SDK was set up; throws SdkNotInitializedException when
     * Controller.initialize(...) has not run.
     */
    public static void initialize() {
        if (sContext == null) {
            throw new SdkNotInitializedException("The SDK is not initialized: call Controller.initialize(...) first");
        }
    }

    public static Context getContext() {
        initialize();
        return sContext;
    }
}
