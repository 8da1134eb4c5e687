/*
 * Lets a signed-in user change their password by entering the current password, a new one and a
 * confirmation. Tapping submit hides the keyboard, checks that each field is filled and that the
 * confirmation matches, marks each failing field, and moves focus to the first failing one. When
 * every check passes, a blocking progress dialog opens and the three values go to the presenter
 * inside a request built from them. The presenter's reply arrives through showErrorMessage or
 * onPasswordChanged; both close the progress dialog and show a message. Accepting the success
 * message clears the flag that marks a password change as required and leaves the screen.
 */
package com.tormelor.bakers.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.tormelor.bakers.R;
import com.tormelor.corekit.authentication.core.api.ApiRequestOptions;
import com.tormelor.corekit.authentication.core.api.RegistrationRequest;
import com.tormelor.corekit.authentication.core.api.RegistrationRequest.RegistrationRequestBuilder;
import com.tormelor.uikit.widget.EditText;
import com.google.android.material.textfield.TextInputLayout;

import loyalty.sdk.account.profile.password.ChangePasswordPresenter;
import loyalty.sdk.account.profile.password.ChangePasswordView;
import shared.core.common.dialog.AlertDialogHelper;
import loyalty.sdk.common.state.PasswordChangeFlag;
import lib.core.ui.mvp.base.BaseMvpActivity;

public class ChangePasswordActivity extends
        BaseMvpActivity<ChangePasswordView, ChangePasswordPresenter<ChangePasswordView>> implements
        ChangePasswordView, View.OnClickListener {

    /**
     * Holds the most recently shown dialog, so showProgress(false) can dismiss it.
     */
    private ProgressDialog progressDialog;

    private EditText currentPasswordView;
    private EditText newPasswordView;
    private EditText confirmPasswordView;
    private TextInputLayout currentPasswordLayout;
    private TextInputLayout newPasswordLayout;
    private TextInputLayout confirmPasswordLayout;

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the focused view, so nothing is done when no view has
        // focus.
        if (inputManager.isActive() && getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected void showProgress(boolean show) {
        if (show) {
            // Shown as indeterminate and not cancelable, so the user cannot dismiss it while the
            // request is running; each call replaces the stored dialog.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.submitting_new_password), true, false);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_change_my_password;
    }

    @Override
    protected ChangePasswordPresenter<ChangePasswordView> createPresenter() {
        return new ChangePasswordPresenter<>();
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        showProgress(false);
        AlertDialogHelper.show(ChangePasswordActivity.this, "", errorMessage);
    }

    @Override
    public void onPasswordChanged() {
        showProgress(false);
        AlertDialogHelper.show(ChangePasswordActivity.this, "", getString(R.string.change_password_successful),
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is cleared only after the user accepts the success message, and
                        // then the screen is left.
                        PasswordChangeFlag.setRequired(false);
                        onBackPressed();
                    }
                }, false);
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();

        String currentPassword = currentPasswordView.getText().toString();
        String newPassword = newPasswordView.getText().toString();
        String confirmPassword = confirmPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // All three checks always run, so every failing field shows its error at once, not just
        // the first one.
        if (TextUtils.isEmpty(currentPassword)) {
            currentPasswordLayout.setErrorEnabled(true);
            currentPasswordLayout.setError(getString(R.string.password_missing));
            cancel = true;
            focusView = pickFocusView(focusView, currentPasswordView);
        } else {
            currentPasswordLayout.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(newPassword)) {
            newPasswordLayout.setErrorEnabled(true);
            newPasswordLayout.setError(getString(R.string.password_missing));
            cancel = true;
            focusView = pickFocusView(focusView, newPasswordView);
        } else {
            // Disabling the error clears a message left by an earlier failed submit.
            newPasswordLayout.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.password_missing));
            cancel = true;
            focusView = pickFocusView(focusView, confirmPasswordView);
        } else if (!newPassword.equals(confirmPassword)) {
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.password_not_matched));
            cancel = true;
            focusView = pickFocusView(focusView, confirmPasswordView);
        } else {
            confirmPasswordLayout.setErrorEnabled(false);
        }

        // When cancel is true at least one check has set focusView, so it is never null
        // here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            showProgress(true);
            RegistrationRequestBuilder changePasswordRequestBuilder = new RegistrationRequestBuilder();
            changePasswordRequestBuilder.currentPassword(currentPassword);
            changePasswordRequestBuilder.newPassword(newPassword);
            changePasswordRequestBuilder.confirmPassword(confirmPassword);
            RegistrationRequest request = changePasswordRequestBuilder.build();
            // Default request options, with nothing set on the builder.
            ApiRequestOptions config = new ApiRequestOptions.Builder().build();
            getPresenter().changePassword(config, request);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPasswordView = findViewById(R.id.current_password_edit_text);
        newPasswordView = findViewById(R.id.new_password_edit_text);
        confirmPasswordView = findViewById(R.id.confirm_password_edit_text);
        currentPasswordLayout = findViewById(R.id.current_password_text_input);
        newPasswordLayout = findViewById(R.id.new_password_text_input);
        confirmPasswordLayout = findViewById(R.id.confirm_password_text_input);

        // The font is read from the app's assets and applied to all three input layouts.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/hero_new_regular.otf");
        currentPasswordLayout.setTypeface(typeface);
        newPasswordLayout.setTypeface(typeface);
        confirmPasswordLayout.setTypeface(typeface);

        Button submitButton = findViewById(R.id.submit_button);
        // The activity itself handles submit taps through onClick.
        submitButton.setOnClickListener(this);
    }

    /**
     * Keeps the first view passed in: once focusView is set, later failing fields don't replace
     * it, so focus goes to the earliest failing field in the order current, new, confirm.
     */
    private View pickFocusView(View focusView, View viewMissingDetails) {
        if (focusView == null) {
            focusView = viewMissingDetails;
        }
        return focusView;
    }

    @Override
    public int getScreenName() {
        // Returns a string resource id, not the text itself.
        return R.string.screen_change_password;
    }
}
