package loyalty.sdk.account.profile.password;

/**
 * The change-password screen, as its presenter sees it.
 */
public interface ChangePasswordView {

    void showErrorMessage(String errorMessage);

    void onPasswordChanged();
}
