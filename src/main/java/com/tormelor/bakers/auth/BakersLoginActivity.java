package com.tormelor.bakers.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormelor.bakers.MainActivity;
import com.tormelor.bakers.R;
import com.tormelor.bakers.auth.emailverification.EmailVerificationActivity;
import com.tormelor.bakers.util.FontClickSpan;
import com.tormelor.bakers.util.TextSizeUtils;
import com.tormelor.uikit.widget.EditText;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;

import sdk.loyalty.auth.login.ui.BaseLoginActivity;
import sdk.loyalty.core.navigation.IntentActions;

/**
 * Login activity displayed to unauthenticated users. Subclass of the base login activity to provide
 * a custom sign up link and on success, navigate to the main activity.
 */
public class BakersLoginActivity extends BaseLoginActivity {

  /** The TextInputLayout hosting the email field. */
  private TextInputLayout emailLayout;
  /** The TextInputLayout hosting the password field. */
  private TextInputLayout passwordLayout;
  /** The email field. */
  private EditText emailField;
  /** The password field. */
  private EditText passwordField;
  /** Hidden text view, to get source text font size for the message. */
  private TextView signUpSizeMessage;
  /** The text view where to add sign up message clickable text. */
  private TextView signUpDescription;
  /** The Facebook sign in button. */
  private LoginButton facebookSignInButton;
  /** The Google sign in text. */
  private TextView googleSignInText;
  /** The Google sign in button. */
  private View googleSignInView;
  /** Whether there is a currently shown validation error. */
  private boolean hasValidationError;

  /** Hide keyboard that may be on view. Used to clean up screen before page changes. */
  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hides only when the input method is active and a view has focus, because the window token
    // comes from the focused view.
    if (imm.isActive() && (getCurrentFocus() != null)) {
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
  }

  /** Sets the click span on the sign up link, to launch the sign up flow. */
  private void setupSignUpLink() {
    String signUpMessage = getString(R.string.sign_up_message);
    String signUpLink = getString(R.string.sign_up_link);
    // The link text must occur inside the message; if it is missing, the index is -1 and setSpan
    // throws.
    int signUpStartIndex = signUpMessage.indexOf(signUpLink);
    int signUpEndIndex = signUpMessage.indexOf(signUpLink) + signUpLink.length();

    // This span only restyles the question part; clicking it does nothing.
    FontClickSpan questionSpan = new FontClickSpan(Typeface.createFromAsset(getAssets(), "fonts/hero_new_regular.otf"), Color.BLACK, false) {
      @Override
      public void onClick(View widget) {
      }
    };
    FontClickSpan linkSpan = new FontClickSpan(Typeface.createFromAsset(getAssets(), "fonts/hero_new_bold.otf"), getResources().getColor(R.color.cardinal), true) {
      @Override
      public void onClick(View widget) {
        Intent intent = new Intent(BakersLoginActivity.this, BakersRegistrationActivity.class);
        // Request code 101 is the one onActivityResult checks to clear validation errors.
        startActivityForResult(intent, 101);
      }
    };

    SpannableStringBuilder ssb = new SpannableStringBuilder(signUpMessage);
    // Covers the text up to, but not including, the first "?", which must be present in the
    // message.
    ssb.setSpan(questionSpan, 0, signUpMessage.indexOf("?"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    ssb.setSpan(linkSpan, signUpStartIndex, signUpEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    signUpDescription.setText(ssb);
    // Without LinkMovementMethod the click spans receive no taps.
    signUpDescription.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /** Makes necessary adjustments on various views based on the dimens of other view. */
  private void adjustTextSizes() {
    // Re-applies the heading's layout params once it has been laid out.
    final View titleTextView = findViewById(R.id.heading_text_view);
    titleTextView.post(
        new Runnable() {
          @Override
          public void run() {
            ViewGroup.LayoutParams titleParams = titleTextView.getLayoutParams();
            // Setting the same params again makes the heading lay itself out once more.
            titleTextView.setLayoutParams(titleParams);
          }
        });

    final TextView forgotPasswordTextView = findViewById(R.id.forgot_password_text_view);
    final TextView signUpDescriptionView = findViewById(R.id.sign_up_description);

    // Matches the font size of these views to the size of the hidden sizing TextView.
    signUpSizeMessage.post(
        new Runnable() {
          @Override
          public void run() {
            TextSizeUtils.applyTextSize(
                signUpSizeMessage.getTextSize(),
                forgotPasswordTextView,
                signUpDescriptionView);
          }
        });
  }

  /** Pre-fills the email field with an email passed in the launching intent. */
  private void prefillEmail() {
    if (getIntent().getExtras() != null) {
      String email = getIntent().getStringExtra("email_key");
      // A null or empty extra leaves the field unchanged.
      if (!TextUtils.isEmpty(email)) {
        emailField.setText(email);
      }
    }
  }

  @Override
  protected void openForgotPassword() {
    Intent intent = new Intent();
    intent.putExtra("primary_id", getString(R.string.forgot_password_content_name));
    intent.putExtra("content_page_title", getString(R.string.forgot_password_title));
    intent.putExtra("content_page_open_url_externally", false);
    intent.putExtra("content_page_allow_zoom", false);
    intent.putExtra("content_screen_name", R.string.screen_forgot_password);
    // The page is opened by action rather than by class, and the extras above configure it.
    intent.setAction(IntentActions.build(this, "CONTENT_PAGE"));
    startActivity(intent);
  }

  @Override
  public void onLoginSuccess() {
    hideKeyboard();

    Intent intent = new Intent(this, MainActivity.class);
    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the main screen cannot reach
    // login.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  protected void attemptLogin() {

    hideKeyboard();

    String email = emailField.getText().toString();
    String password = passwordField.getText().toString();

    boolean hasError = false;
    // The first field with an error receives focus.
    View anchorView = null;
    // Email and password are both checked, so every failing field shows its error in one pass.
    if (TextUtils.isEmpty(email)) {
      emailLayout.setErrorEnabled(true);
      emailLayout.setError(getString(R.string.email_missing));
      // firstNonNull keeps the email field as the anchor when both fields fail, since email is
      // checked first.
      anchorView = firstNonNull(anchorView, emailField);
      hasError = true;
    } else if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      emailLayout.setErrorEnabled(true);
      emailLayout.setError(getString(R.string.email_invalid));
      anchorView = firstNonNull(anchorView, emailField);
      hasError = true;
    } else {
      emailLayout.setErrorEnabled(false);
    }

    if (TextUtils.isEmpty(password)) {
      passwordLayout.setErrorEnabled(true);
      passwordLayout.setError(getString(R.string.password_missing));
      anchorView = firstNonNull(anchorView, passwordField);
      hasError = true;
    } else {
      passwordLayout.setErrorEnabled(false);
    }

    if (hasError) {
      hasValidationError = true;
      // anchorView is non-null here, because every branch that sets hasError also sets it.
      anchorView.requestFocus();
    } else {
      hasValidationError = false;
      // Progress is shown before the request, and onLoginError hides it on the verification path.
      showProgress(true);
      getPresenter().login(email, password);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reset the validation errors when the user comes back from sign up.
    if (requestCode == 101 && hasValidationError) {
      emailLayout.setErrorEnabled(false);
      passwordLayout.setErrorEnabled(false);
      hasValidationError = false;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    emailLayout = findViewById(R.id.email_text_input_layout);
    passwordLayout = findViewById(R.id.password_text_input_layout);

    emailField = findViewById(R.id.email);
    passwordField = findViewById(R.id.password);

    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/hero_new_regular.otf");
    passwordLayout.setTypeface(typeface);

    signUpSizeMessage = findViewById(R.id.sign_up_size_message);
    signUpDescription = findViewById(R.id.sign_up_description);
    facebookSignInButton = findViewById(R.id.fb_sign_in_button);
    googleSignInText = findViewById(R.id.google_sign_in_text);

    googleSignInView = findViewById(R.id.google_sign_in);
    // The Google handler comes from the base class and is only attached here.
    googleSignInView.setOnClickListener(getGoogleSignInClickListener());

    // Match the Google sign in text size to the Facebook button text size.
    TextSizeUtils.applyTextSize(facebookSignInButton.getTextSize(), googleSignInText);

    // Must run after emailField is assigned above.
    prefillEmail();

    // Depends on signUpDescription and signUpSizeMessage being assigned above.
    setupSignUpLink();
    adjustTextSizes();
  }

  @Override
  public void onLoginError(String message, int errorCode) {
    // Only this error code leaves for email verification; all other errors get the base handling.
    if (errorCode == 4029) {
      // Navigate user to email verification and pass over email.
      showProgress(false);
      Intent intent = new Intent(this, EmailVerificationActivity.class);
      // Uses the same "email_key" that prefillEmail reads, so the typed address goes along with
      // the user.
      intent.putExtra("email_key", emailField.getText().toString());
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    } else {
      super.onLoginError(message, errorCode);
    }
  }

  /**
   * Returns the first view whenever it is non-null, so the earliest failing field stays the
   * anchor.
   */
  private View firstNonNull(@Nullable View firstView, View secondView) {
    return (firstView == null) ? secondView : firstView;
  }

  @Override
  public void onLoginStarted() {}
}
