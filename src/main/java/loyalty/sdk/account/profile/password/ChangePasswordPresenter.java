/*
 * Sends a change-password request through AuthenticationApi and reports the result to the view. On
 * success the view gets onPasswordChanged; on failure it shows the server's message. Both
 * callbacks first check isViewAttached, because the answer can arrive after the view has detached.
 */
package loyalty.sdk.account.profile.password;

import com.tormelor.corekit.authentication.core.api.ApiRequestOptions;
import com.tormelor.corekit.authentication.core.api.AuthenticationApi;
import com.tormelor.corekit.authentication.core.api.RegistrationRequest;

import lib.core.ui.mvp.base.BasePresenter;

/**
 * Changes the signed-in member's password (api/profile/change_password); the server checks the
 * current password.
 */
public class ChangePasswordPresenter<V extends ChangePasswordView> extends BasePresenter<V> {

    public void changePassword(ApiRequestOptions options, RegistrationRequest request) {
        new AuthenticationApi().changePassword(options, request, new AuthenticationApi.Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (isViewAttached()) {
                    getView().onPasswordChanged();
                }
            }

            @Override
            public void onError(String message, int code) {
                if (isViewAttached()) {
                    // Only the message is shown; the numeric error code is not used here.
                    getView().showErrorMessage(message);
                }
            }
        });
    }
}
