/*
 * Sends the email and password with the client id and secret to AuthenticationApi. On success it
 * records whether a password change is required, then tells an attached view to stop its progress
 * and continue. On failure it passes the API's message and code to an attached view.
 */
package sdk.loyalty.auth.login.ui;

import android.content.Context;

import com.tormelor.bakers.R;
import com.tormelor.corekit.authentication.core.api.AuthenticationApi;
import com.tormelor.corekit.authentication.core.model.Authentication;

import lib.core.ui.mvp.base.BasePresenter;
import loyalty.sdk.common.state.PasswordChangeFlag;

/**
 * Signs the member in with the app's client id and secret (string resources client_id and
 * client_secret); the tokens are stored, which opens the session.
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    private final Context context;

    public LoginPresenter(Context context) {
        // Only the application context is kept, so the pending request does not hold the activity.
        this.context = context.getApplicationContext();
    }

    public void login(String email, String password) {
        // Called without an attachment check, so login must only be called while the view is
        // attached.
        getView().onLoginStarted();
        new AuthenticationApi().login(context, context.getString(R.string.client_id),
                context.getString(R.string.client_secret), email, password,
                new AuthenticationApi.Callback<Authentication>() {
                    @Override
                    public void onSuccess(Authentication data) {
                        // Written even when the view has detached, and before onLoginSuccess, so
                        // whatever onLoginSuccess opens reads the new value.
                        PasswordChangeFlag.setRequired(data.shouldResetPassword());
                        if (isViewAttached()) {
                            getView().showProgress(false);
                            getView().onLoginSuccess();
                        }
                    }

                    @Override
                    public void onError(String message, int code) {
                        // Progress is not hidden here; the view's onLoginError does that
                        // (BaseLoginActivity calls showProgress(false)).
                        if (isViewAttached()) {
                            getView().onLoginError(message, code);
                        }
                    }
                });
    }
}
