package lib.core.auth.ui.registration;

/**
 * The sign-up screen, as its presenter sees it.
 */
public interface RegistrationView {

    /** Shows or hides the screen's loading state. */
    void setLoading(boolean isLoading);

    /** Signed up and signed in. */
    void goToMain();

    /** The sign-up (or the sign-in after it) failed; code is the API's error code. */
    void onRegistrationError(String message, int code);
}
