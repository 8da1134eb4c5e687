package sdk.base.core.common;

import app.corekit.sdk.setup.SdkInitializer;

/**
 * Guard run before an SDK request.
 */
public final class SessionGuard {

    private SessionGuard() {
    }

    /** Throws SdkNotInitializedException when the SDK has not been started (Controller.initialize). */
    public static void check() {
        SdkInitializer.initialize();
    }
}
