/*
 * Shows a screen asking the user to verify the email address that arrives in the launching intent
 * under "email_key", and lets them resend the verification mail or return to login. The resend
 * button shows a blocking progress dialog and hands the request to the presenter. The presenter
 * reports failures through either showError overload, which closes that dialog before showing an
 * alert. Both the back button and the system back key start the login action in a fresh task and
 * pass the email along. After the first layout pass, the text sizes of the buttons and notes are
 * made to match reference views.
 */
package com.tormelor.bakers.auth.emailverification;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tormelor.bakers.R;
import com.tormelor.bakers.util.TextSizeUtils;
import com.tormelor.corekit.authentication.core.model.Message;
import shared.core.common.dialog.AlertDialogHelper;
import sdk.loyalty.core.navigation.IntentActions;
import lib.core.ui.mvp.base.BaseMvpActivity;

public class EmailVerificationActivity extends BaseMvpActivity<EmailVerificationView, EmailVerificationPresenter> implements EmailVerificationView {

    /**
     * Read once in onCreate and reused by the resend click and by onBackPressed, so both always
     * use the address this screen was opened with.
     */
    private String email;

    /**
     * Null until the first resend tap, and replaced by a new dialog on every tap; hideProgress
     * only dismisses the one stored most recently.
     */
    private ProgressDialog progressDialog;

    @Override
    public int getScreenName() {
        return R.string.screen_email_verification;
    }


    private void resendVerificationEmail(String email) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancellable, so the user cannot dismiss it; it stays up until showError runs
        // hideProgress.
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The client id and secret come from string resources and are sent with the address, so
        // the presenter needs no access to resources.
        getPresenter().resendVerificationEmail(getString(R.string.client_id), getString(R.string.client_secret), email);
    }

    private void hideProgress() {
        // Guards against a showError call before any resend, when no dialog exists yet, and
        // against dismissing one that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void adjustTextSizes() {
        final View heading = findViewById(R.id.heading_text_view);
        // Posting defers the work until the view has been laid out, so its layout params reflect
        // measured layout.
        heading.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = heading.getLayoutParams();
                heading.setLayoutParams(layoutParams);
            }
        });

        final Button resendButton = findViewById(R.id.resend_button);
        final Button backButton = findViewById(R.id.back_button);
        final Button dummySizeButton = findViewById(R.id.dummy_size_button);
        // The hidden reference button's text size is only read once layout has run, then copied to
        // both visible buttons so they show identical text sizes.
        dummySizeButton.post(new Runnable() {
            @Override
            public void run() {
                TextSizeUtils.applyTextSize(dummySizeButton.getTextSize(), resendButton, backButton);
            }
        });

        final TextView firstNoteTextView = findViewById(R.id.first_note_text_view);
        final TextView secondNoteTextView = findViewById(R.id.second_note_text_view);
        // The first note takes the second note's final text size, so both notes read at the same
        // size.
        secondNoteTextView.post(new Runnable() {
            @Override
            public void run() {
                TextSizeUtils.applyTextSize(secondNoteTextView.getTextSize(), firstNoteTextView);
            }
        });
    }

    @Override
    public void showError(String message) {
        hideProgress();
        // Passes an empty title so the alert shows only the message.
        AlertDialogHelper.show(this, "", message);
    }

    @Override
    public void showError(Message message) {
        hideProgress();
        AlertDialogHelper.show(this, "", message.getMessage());
    }

    @Override
    public void onBackPressed() {
        // The login screen is started through a built action rather than a class, and the default
        // back behaviour is not called.
        Intent intent = new Intent(IntentActions.build(getApplicationContext(), "LOGIN"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Combined with NEW_TASK, this clears the existing task, so this screen cannot be reached
        // again with back from login.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Sends the address back under the same key it arrived with.
        intent.putExtra("email_key", email);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        email = getIntent().getStringExtra("email_key");

        TextView firstNoteTextView = findViewById(R.id.first_note_text_view);
        // The address is placed into the formatted note, with a blank line added above and below.
        firstNoteTextView.setText("\n" + String.format(getString(R.string.first_note_email_verification), email) + "\n");

        Button resendVerificationEmailButton = findViewById(R.id.resend_button);
        resendVerificationEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendVerificationEmail(email);
            }
        });

        Button backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the system back path, so the button and the hardware key navigate the
                // same way.
                onBackPressed();
            }
        });

        //UI change
        adjustTextSizes();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_email_verification;
    }

    @Override
    protected EmailVerificationPresenter createPresenter() {
        return new EmailVerificationPresenter();
    }
}
