package sdk.loyalty.auth.login.ui;

/**
 * The sign-in screen, as its presenter sees it.
 */
public interface LoginView {

    void showProgress(boolean show);

    void onLoginStarted();

    void onLoginSuccess();

    /** The sign-in failed; errorCode is the API's error code (4029: email not confirmed). */
    void onLoginError(String message, int errorCode);
}
