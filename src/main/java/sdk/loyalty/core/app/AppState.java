package sdk.loyalty.core.app;

/**
 * State of the running app: whether the splash screen is showing, and the services provider the
 * application hands out.
 */
public final class AppState {

    /**
     * The services an application provides to the SDK screens (BaseApplication#getServicesProvider).
     */
    public interface ServicesProvider {
    }

    private static volatile boolean sSplashActive;
    private static volatile ServicesProvider sServicesProvider;

    private AppState() {
    }

    public static void setSplashActive(boolean active) {
        sSplashActive = active;
    }

    public static boolean isSplashActive() {
        return sSplashActive;
    }

    public static void setServicesProvider(ServicesProvider provider) {
        sServicesProvider = provider;
    }

    /** The provider of the running application; null before its onCreate. */
    public static ServicesProvider getServicesProvider() {
        return sServicesProvider;
    }
}
