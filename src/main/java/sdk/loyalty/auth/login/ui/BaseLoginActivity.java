/*
 * Wires the sign-in layout's views to the abstract hooks and to LoginPresenter. Every failure goes
 * through onLoginError, which hides the progress dialog and shows an alert: presenter errors,
 * Facebook errors and Google results all take this path. The progress dialog lives in a field so
 * only one is shown at a time and it can be dismissed in onDestroy. Facebook results arrive only
 * because onActivityResult forwards them to the callback manager.
 */
package sdk.loyalty.auth.login.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.tormelor.bakers.R;

import lib.core.ui.mvp.base.BaseMvpActivity;
import shared.core.common.dialog.AlertDialogHelper;

/**
 * The sign-in screen: layout {@code activity_login}, the sign-in button (and the keyboard's done
 * action on the password) calling {@link #attemptLogin()}, the forgot-password text calling
 * {@link #openForgotPassword()}, and the Facebook and Google sign-in buttons. A subclass checks
 * the fields and calls {@code getPresenter().login(email, password)}.
 */
public abstract class BaseLoginActivity extends BaseMvpActivity<LoginView, LoginPresenter> implements LoginView {

    /**
     * Created once per activity; the button's callback below is registered on it and fires only
     * from the forwarding in onActivityResult.
     */
    private final CallbackManager facebookCallbackManager = CallbackManager.Factory.create();
    /**
     * Null until the first showProgress(true); it is then reused for the hide checks.
     */
    private ProgressDialog progressDialog;

    protected abstract void attemptLogin();

    protected abstract void openForgotPassword();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        // LoginPresenter keeps only the application context, so passing the activity here does not
        // hold it beyond the presenter's constructor.
        return new LoginPresenter(this);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.sign_in_button).setOnClickListener(v -> attemptLogin());
        ((TextView) findViewById(R.id.password)).setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's done action signs in; other actions return false so the default
            // editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin();
                return true;
            }
            return false;
        });
        findViewById(R.id.forgot_password_text_view).setOnClickListener(v -> openForgotPassword());
        // The generic findViewById casts to LoginButton, so the view with this id in the layout
        // must be a LoginButton.
        LoginButton facebookButton = findViewById(R.id.fb_sign_in_button);
        facebookButton.registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // No token exchange for Facebook sign-ins exists in the API: treated as unavailable.
                onLoginError(getString(R.string.error_generic), 0);
            }

            // A cancelled Facebook sign-in leaves the screen as it is, with no message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                onLoginError(error.getMessage(), 0);
            }
        });
    }

    /** Starts Google sign-in; a failure is shown like any sign-in error. */
    protected View.OnClickListener getGoogleSignInClickListener() {
        // silentSignIn shows no sign-in UI. The listener is registered against this activity, so
        // it is removed when the activity stops.
        return v -> GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).silentSignIn()
                .addOnCompleteListener(this, task -> {
                    if (!task.isSuccessful()) {
                        Exception e = task.getException();
                        if (e instanceof ApiException) {
                            // The status message and status code of the ApiException are passed to
                            // onLoginError as its message and error code.
                            onLoginError(((ApiException) e).getStatus().getStatusMessage(),
                                    ((ApiException) e).getStatusCode());
                        } else {
                            onLoginError(getString(R.string.error_generic), 0);
                        }
                    } else {
                        // No token exchange for Google sign-ins exists in the API.
                        onLoginError(getString(R.string.error_generic), 0);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, none of the Facebook button's callbacks would run.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            // Prevents a second dialog from stacking on one that is already showing.
            if (progressDialog == null || !progressDialog.isShowing()) {
                // Indeterminate and not cancelable, so the user cannot dismiss the spinner with
                // back while signing in.
                progressDialog = ProgressDialog.show(this, "", getString(R.string.logging_in), true, false);
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Shows the message in an alert. */
    @Override
    public void onLoginError(String message, int errorCode) {
        // The spinner is hidden before the alert, so the alert is not left under a running
        // progress dialog.
        showProgress(false);
        AlertDialogHelper.show(this, getString(R.string.login), message);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so the dialog does not outlive its activity.
        showProgress(false);
        super.onDestroy();
    }
}
