/*
 * Runs a sign-up form: it binds the input fields, lets the user pick a birth date and gender
 * through dialogs, checks every field on submit and, when all pass, fills a RegistrationRequest
 * and hands it to the presenter from the base class. onCreate must call bindViews before the other
 * setup methods, because they read the view fields bindViews assigns. The chosen birth date and
 * gender key are kept in birthDate and selectedGender, apart from the text shown, and submission
 * sends those values. The sign-up button stays disabled until the terms checkbox is ticked, and
 * the terms text can also toggle that checkbox. On a registration error the progress dialog closes
 * and the user goes either to email verification or to an alert.
 */
package com.tormelor.bakers.auth;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tormelor.bakers.MainActivity;
import com.tormelor.bakers.R;
import com.tormelor.bakers.auth.emailverification.EmailVerificationActivity;
import com.tormelor.bakers.util.ContactIntents;
import com.tormelor.bakers.util.DateFormatter;
import com.tormelor.bakers.util.TextSizeUtils;
import com.tormelor.corekit.authentication.core.api.RegistrationRequest;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Locale;

import lib.core.auth.ui.registration.BaseRegistrationActivity;
import shared.core.common.dialog.AlertDialogHelper;
import lib.core.ui.util.DatePickerHelper;

public class BakersRegistrationActivity extends BaseRegistrationActivity {
    /**
     * Date picked in the birthdate dialog, set at local midnight; null until the user picks one,
     * and the submit check needs it as well as the displayed text.
     */
    private Date birthDate;
    private EditText birthdateEditText;
    private TextInputLayout birthdateLayout;
    private EditText cardNumberEditText;
    private TextInputLayout cardNumberLayout;
    private TextInputLayout confirmPasswordLayout;
    private EditText confirmPasswordEditText;
    private EditText emailEditText;
    private TextInputLayout emailLayout;
    private EditText firstNameEditText;
    private TextInputLayout firstNameLayout;
    private EditText genderEditText;
    private TextInputLayout genderLayout;
    // gender key -> label shown in the picker
    private static LinkedHashMap<String, String> genderOptions;
    private EditText lastNameEditText;
    private TextInputLayout lastNameLayout;
    private TextView loginHereLinkView;
    private TextView loginHereSizeView;
    private EditText mobileEditText;
    private TextInputLayout mobilePhoneLayout;

    /**
     * Holds the watcher the base class builds through createTextWatcher, so bindViews can detach
     * it from the mobile field.
     */
    private TextWatcher mobileTextWatcher;
    private EditText passwordEditText;
    private TextInputLayout passwordLayout;
    private EditText postcodeEditText;
    private TextInputLayout postcodeLayout;
    private TextView privacyLinkView;
    /**
     * Dialog shown while the account is being created; showLoading(false) dismisses whichever
     * dialog this field last held.
     */
    private ProgressDialog progressDialog;
    /**
     * Key from genderOptions (for example "f"), not the label shown; it is sent as the gender
     * custom field.
     */
    private String selectedGender;
    private Button signUpButton;
    private TextView termsLinkView;

    private CheckBox termsCheckBox;

    /**
     * Maps the label now in the gender field back to its key by scanning the map in order, for
     * example "Female" gives "f"; returns null when no label matches, and that fails the gender
     * check on submit.
     */
    private String findGenderKey() {
        String selectedGenderName = this.genderEditText.getText().toString();
        for (String key : genderOptions.keySet()) {
            if (selectedGenderName.equals(genderOptions.get(key))) {
                return key;
            }
        }
        return null;
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when an input method is active and some view has focus, because
        // the focused view's window token is needed to close it.
        if (inputManager.isActive() && getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void setupTermsText() {
        String termsAndPrivacy = getString(R.string.terms_and_privacy);
        TextView termsView = findViewById(R.id.terms_view);
        // The button starts disabled, and only the checkbox listener below turns it on or off, so
        // ticking the box is required before submitting.
        signUpButton.setEnabled(false);
        termsCheckBox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            signUpButton.setEnabled(isChecked);
        });
        SpannableString termsSpan = new SpannableString(termsAndPrivacy);
        ClickableSpan tc = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                // Opens the terms page with the mobile number as typed, unformatted, possibly
                // empty.
                ContactIntents.openTermsAndConditions(BakersRegistrationActivity.this, mobileEditText.getText().toString());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.black));
            }
        };
        ClickableSpan pp = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                ContactIntents.openPrivacyPolicy(BakersRegistrationActivity.this, mobileEditText.getText().toString());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.black));
            }
        };


        // The two link ranges cover the fixed phrases, whose lengths are 18 and 14 characters;
        // indexOf gives -1 if a phrase is missing from the string resource, and setSpan needs a
        // valid range.
        int tcStart = termsAndPrivacy.indexOf("Terms & Conditions");
        int tcEnd = tcStart + 18;
        termsSpan.setSpan(tc, tcStart, tcEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int ppStart = termsAndPrivacy.indexOf("Privacy Policy");
        int ppEnd = ppStart + 14;
        termsSpan.setSpan(pp, ppStart, ppEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // the rest of the text toggles the checkbox
        termsSpan.setSpan(createLinkSpan(), 0, ppStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsSpan.setSpan(createLinkSpan(), ppEnd, tcStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsSpan.setSpan(createLinkSpan(), tcEnd, termsAndPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The checkbox keeps no label of its own; termsView shows the wording, so tapping any part
        // of that text still acts on the checkbox.
        termsCheckBox.setText("");
        termsView.setText(termsSpan);
        // LinkMovementMethod is what passes taps to the ClickableSpans; without it the spans would
        // be drawn but would not respond.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupLoginLink() {
        // Going back returns to the screen that opened registration instead of starting a new
        // login screen.
        loginHereLinkView.setOnClickListener((View view) -> onBackPressed());
    }

    private void setupTermsLinks() {
        termsLinkView.setOnClickListener((View view) -> ContactIntents.openTermsAndConditions(this, mobileEditText.getText().toString()));
        privacyLinkView.setOnClickListener((View view) -> ContactIntents.openPrivacyPolicy(this, mobileEditText.getText().toString()));
    }

    private void bindViews() {
        firstNameEditText = findViewById(R.id.first_name_edit_text);
        lastNameEditText = findViewById(R.id.last_name_edit_text);
        emailEditText = findViewById(R.id.email_edit_text);
        mobileEditText = findViewById(R.id.mobile_phone_edit_text);
        postcodeEditText = findViewById(R.id.mailing_postal_code_edit_text);
        birthdateEditText = findViewById(R.id.birthdate_edit_text);
        genderEditText = findViewById(R.id.gender_edit_text);
        cardNumberEditText = findViewById(R.id.card_number_edit_text);
        passwordEditText = findViewById(R.id.password_edit_text);
        confirmPasswordEditText = findViewById(R.id.confirm_password_edit_text);
        termsCheckBox = findViewById(R.id.checkbox_terms_condition);
        firstNameLayout = findViewById(R.id.first_name_text_input_layout);
        lastNameLayout = findViewById(R.id.last_name_text_input_layout);
        emailLayout = findViewById(R.id.email_text_input_layout);
        mobilePhoneLayout = findViewById(R.id.mobile_phone_text_input_layout);
        postcodeLayout = findViewById(R.id.mailing_postal_code_text_input_layout);
        birthdateLayout = findViewById(R.id.birthdate_text_input_layout);
        genderLayout = findViewById(R.id.gender_text_input_layout);
        passwordLayout = findViewById(R.id.password_text_input);
        confirmPasswordLayout = findViewById(R.id.confirm_password_text_input);
        cardNumberLayout = findViewById(R.id.card_number_text_input_layout);

        // Password fields get an explicit typeface from assets, so they use the same font as the
        // other fields instead of the toggle layout's default.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/hero_new_regular.otf");
        passwordLayout.setTypeface(font);
        confirmPasswordLayout.setTypeface(font);

        loginHereSizeView = findViewById(R.id.login_here_size_text_view);
        loginHereLinkView = findViewById(R.id.login_here_link_text_view);
        termsLinkView = findViewById(R.id.terms_link_text_view);
        privacyLinkView = findViewById(R.id.privacy_link_text_view);
        signUpButton = findViewById(R.id.sign_up_button);

        // Detaches whichever watcher createTextWatcher last stored, so the mobile field is not
        // reformatted or checked by it while the user types.
        mobileEditText.removeTextChangedListener(mobileTextWatcher);
        birthdateEditText.setOnClickListener((View view) -> showBirthdatePicker());
        // Rebuilt on each bindViews into a static map; LinkedHashMap keeps insertion order, so
        // picker item i lines up with the i-th key when showGenderPicker looks up the current
        // choice.
        genderOptions = new LinkedHashMap<>(3);
        genderOptions.put("m", "Male");
        genderOptions.put("f", "Female");
        genderOptions.put("d", "Prefer not to say");

        genderEditText.setOnClickListener((View view) -> showGenderPicker());

        signUpButton.setOnClickListener(createSubmitClickListener());
        setupPasswordField(R.id.password_edit_text, R.id.password_text_input);
        setupPasswordField(R.id.confirm_password_edit_text, R.id.confirm_password_text_input);

        // Pressing Next on the postcode keyboard opens the birth date dialog, since that field is
        // picked, not typed; returning false lets the default Next handling run as well.
        postcodeEditText.setOnEditorActionListener((TextView view, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                birthdateEditText.performClick();
            }

            return false;
        });
    }

    private void adjustTextSizes() {
        View readyToRollTextView = findViewById(R.id.get_ready_to_roll_text_view);
        // Setting the view's own layout params again after it is attached makes Android request a
        // fresh layout pass for it.
        readyToRollTextView.post(() -> {
            ViewGroup.LayoutParams layoutParams = readyToRollTextView.getLayoutParams();
            readyToRollTextView.setLayoutParams(layoutParams);
        });
        TextView weKneadTextView = findViewById(R.id.we_knead_text_view);
        TextView passwordHint = findViewById(R.id.password_hint);
        TextView termsView = findViewById(R.id.terms_view);
        // Terms text and the tagline are sized to match the password hint, so these labels share
        // one text size.
        TextSizeUtils.applyTextSize(passwordHint.getTextSize(), termsView);
        TextSizeUtils.applyTextSize(passwordHint.getTextSize(), weKneadTextView);
        TextView divider = findViewById(R.id.divider);
        TextView loginHereDescriptionTextView = findViewById(R.id.login_here_description_text_view);
        // Posted so the sizes are copied from termsLinkView after the view hierarchy is attached,
        // giving the whole login row and privacy link the same size.
        termsLinkView.post(() -> TextSizeUtils.applyTextSize(termsLinkView.getTextSize(), loginHereSizeView, loginHereLinkView, divider, privacyLinkView, loginHereDescriptionTextView));
        Button signUpDummyButton = findViewById(R.id.sign_up_dummy_button);
        // A dummy button in the layout supplies the text size for the real sign-up button.
        TextSizeUtils.applyTextSize(signUpDummyButton.getTextSize(), signUpButton);
    }

    private void showBirthdatePicker() {
        clearFieldFocus();
        hideKeyboard();
        // Today's year, month and day are captured first: they open the dialog when no date has
        // been picked yet and also make up start.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // With a previous pick the dialog reopens on that date; otherwise setting today's fields
        // again leaves cal on today.
        if (birthDate != null) {
            cal.setTime(birthDate);
        } else {
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.YEAR, year);
        }
        // start is today's date at the current time of day, passed to DatePickerHelper in epoch
        // milliseconds.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DATE, day);
        start.set(Calendar.MONTH, month);
        start.set(Calendar.YEAR, year);

        DatePickerHelper.show(this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), start.getTimeInMillis(), (DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) -> {
            // monthOfYear is zero-based, as in Calendar, so picking 5 March 1990 arrives as (1990,
            // 2, 5) and gives that date at local midnight.
            Calendar calendar = new GregorianCalendar(selectedYear, monthOfYear, dayOfMonth);
            birthDate = new Date(calendar.getTimeInMillis());
            birthdateEditText.setText(DateFormatter.formatDisplayDate(birthDate));
            // Only the edit text's own error is cleared here; the layout error from a failed
            // submit remains until the next submit check.
            birthdateEditText.setError(null);
        });
    }

    private void showGenderPicker() {
        clearFieldFocus();
        hideKeyboard();
        final CharSequence[] options = genderOptions.values().toArray(new CharSequence[genderOptions.size()]);
        // -1 tells the dialog to show no item checked. With selectedGender "d" the loop stops at i
        // = 2, the third option.
        int selectedIndex = -1;
        int i = 0;
        if (!TextUtils.isEmpty(selectedGender)) {
            for (String key : genderOptions.keySet()) {
                if (key.equals(selectedGender)) {
                    selectedIndex = i;
                    break;
                }
                i++;
            }
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setSingleChoiceItems(options, selectedIndex, (DialogInterface dialog, int which) -> {
            // The label is written first, so that findGenderKey reads it back and stores the
            // matching key, for example "Male" gives "m".
            genderEditText.setText(options[which]);
            selectedGender = findGenderKey();
            dialog.dismiss();
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Clearing focus before a picker opens keeps the previous field from staying active behind the
     * dialog.
     */
    private void clearFieldFocus() {
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
        }
    }

    /**
     * Builds a span for the plain parts of the terms text: a tap goes through performClick, so the
     * checkbox toggles and its listener enables or disables the sign-up button as if the box
     * itself had been tapped. It is drawn black and without underline so it looks like normal
     * text.
     */
    private ClickableSpan createLinkSpan() {
        return new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                termsCheckBox.performClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.black));
                ds.setUnderlineText(false);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: the setup calls below use the views and fields that bindViews assigns.
        bindViews();
        setupTermsText();
        setupTermsLinks();
        setupLoginLink();
        adjustTextSizes();
    }

    @Override
    protected TextWatcher createTextWatcher() {
        // Keeps the base class watcher so bindViews can take it off the mobile field.
        mobileTextWatcher = super.createTextWatcher();
        return mobileTextWatcher;
    }

    /**
     * True when any of the ten text fields holds at least one character; the terms checkbox is not
     * counted.
     */
    @Override
    protected boolean hasAnyInput() {
        String firstName = firstNameEditText.getText().toString();
        String lastName = lastNameEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String mobile = mobileEditText.getText().toString();
        String postcode = postcodeEditText.getText().toString();
        String birthdate = birthdateEditText.getText().toString();
        String gender = genderEditText.getText().toString();
        String cardNumber = cardNumberEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();
        return (!TextUtils.isEmpty(firstName)) ||
                (!TextUtils.isEmpty(lastName)) ||
                (!TextUtils.isEmpty(email)) ||
                (!TextUtils.isEmpty(mobile)) ||
                (!TextUtils.isEmpty(postcode)) ||
                (!TextUtils.isEmpty(birthdate)) ||
                (!TextUtils.isEmpty(gender)) ||
                (!TextUtils.isEmpty(cardNumber)) ||
                (!TextUtils.isEmpty(password)) ||
                (!TextUtils.isEmpty(confirmPassword));
    }

    @Override
    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK makes MainActivity the root of a fresh task, so back
        // does not return to the registration screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Checks all fields in order rather than stopping at the first failure, so every error is
     * shown at once; only when none fails does it build and send the request.
     */
    @Override
    protected void attemptRegistration() {
        hideKeyboard();
        String firstName = firstNameEditText.getText().toString();
        String lastName = lastNameEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String mobile = mobileEditText.getText().toString();
        String postcode = postcodeEditText.getText().toString();
        String birthdate = birthdateEditText.getText().toString();
        String gender = genderEditText.getText().toString();
        String cardNumber = cardNumberEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();
        boolean cancel = false;
        // Ends up as the first failing field in check order, because pickFocusView keeps an
        // earlier choice; it is non-null whenever cancel is true.
        View focusView = null;
        if (TextUtils.isEmpty(firstName)) {
            firstNameLayout.setErrorEnabled(true);
            firstNameLayout.setError(getString(R.string.first_name_missing));
            focusView = pickFocusView(null, firstNameEditText);
            cancel = true;
        } else {
            firstNameLayout.setErrorEnabled(false);
        }
        if (TextUtils.isEmpty(lastName)) {
            lastNameLayout.setErrorEnabled(true);
            lastNameLayout.setError(getString(R.string.last_name_missing));
            focusView = pickFocusView(focusView, lastNameEditText);
            cancel = true;
        } else {
            lastNameLayout.setErrorEnabled(false);
        }
        if (TextUtils.isEmpty(email)) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.email_missing));
            focusView = pickFocusView(focusView, emailEditText);
            cancel = true;
        } else if (TextUtils.isEmpty(email)||Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.setErrorEnabled(false);
        } else {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.email_invalid));
            focusView = pickFocusView(focusView, emailEditText);
            cancel = true;
        }

        if (TextUtils.isEmpty(mobile)) {
            mobilePhoneLayout.setErrorEnabled(true);
            mobilePhoneLayout.setError(getString(R.string.mobile_missing));
            focusView = pickFocusView(focusView, mobileEditText);
            cancel = true;
        } else {
            // A number that converts to E.164 replaces the typed text, so the request carries the
            // formatted form; an empty result means the number is rejected.
            String e164FormattedNumber = ContactIntents.toE164(mobile);
            if (!TextUtils.isEmpty(e164FormattedNumber)) {
                mobilePhoneLayout.setErrorEnabled(false);
                mobile = e164FormattedNumber;
            } else {
                mobilePhoneLayout.setErrorEnabled(true);
                mobilePhoneLayout.setError(getString(R.string.mobile_invalid));
                focusView = pickFocusView(focusView, mobileEditText);
                cancel = true;
            }
        }

        if (TextUtils.isEmpty(postcode)) {
            postcodeLayout.setErrorEnabled(true);
            postcodeLayout.setError(getString(R.string.postcode_missing));
            focusView = pickFocusView(focusView, postcodeEditText);
            cancel = true;
        } else if (TextUtils.isEmpty(postcode)||postcode.length() == 4) {
            postcodeLayout.setErrorEnabled(false);
        } else {
            postcodeLayout.setErrorEnabled(true);
            postcodeLayout.setError(getString(R.string.postcode_less_than_required));
            focusView = pickFocusView(focusView, postcodeEditText);
            cancel = true;
        }
        // Both the text and birthDate are required, so text in the field without a date picked
        // through the dialog still fails.
        if (TextUtils.isEmpty(birthdate) || birthDate == null) {
            birthdateLayout.setErrorEnabled(true);
            birthdateLayout.setError(getString(R.string.birthdate_missing));
            focusView = pickFocusView(focusView, birthdateEditText);
            cancel = true;
        } else {
            birthdateLayout.setErrorEnabled(false);
        }
        // Needs the stored key as well as the label, so a label that findGenderKey cannot map
        // fails.
        if (TextUtils.isEmpty(gender) || selectedGender == null) {
            genderLayout.setErrorEnabled(true);
            genderLayout.setError(getString(R.string.gender_missing));
            focusView = pickFocusView(focusView, genderEditText);
            cancel = true;
        } else {
            genderLayout.setErrorEnabled(false);
        }
        if (TextUtils.isEmpty(password)) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.password_missing));
            focusView = pickFocusView(focusView, passwordEditText);
            cancel = true;
        } else {
            passwordLayout.setErrorEnabled(false);
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.password_missing));
            focusView = pickFocusView(focusView, confirmPasswordEditText);
            cancel = true;
        } else if (password.equals(confirmPassword)) {
            confirmPasswordLayout.setErrorEnabled(false);
        } else {
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.password_not_matched));
            focusView = pickFocusView(focusView, confirmPasswordEditText);
            cancel = true;
        }

        // The card number is optional: empty passes, otherwise it must be exactly 10 characters,
        // so 9 or 11 shows the length error.
        if (TextUtils.isEmpty(cardNumber) || cardNumber.length() == 10) {
            cardNumberLayout.setErrorEnabled(false);
        } else {
            cardNumberLayout.setErrorEnabled(true);
            cardNumberLayout.setError(getString(R.string.card_number_less_than_required));
            focusView = pickFocusView(focusView, cardNumberEditText);
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Not cancellable by the user; it stays up until showLoading(false) dismisses it, as
            // onRegistrationError does.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.progress_create_account_message), true, false);
            RegistrationRequest.Builder builder = new RegistrationRequest.Builder();
            // Client id and secret go into the builder before build; the user fields are set on
            // the built request afterwards.
            builder.setClientId(getString(R.string.client_id));
            builder.setClientSecret(getString(R.string.client_secret));
            RegistrationRequest request = builder.build();
            request.setFirstName(firstName);
            request.setLastName(lastName);
            request.setEmail(email);
            request.setMobilePhone(mobile);
            request.setPostalCode(postcode);
            // Locale.US keeps the digits ASCII; 5 March 1990 is sent as "1990-03-05".
            request.setBirthdate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthDate));
            // The key, not the label, is sent, for example "d" rather than "Prefer not to say".
            request.setCustomField(getString(R.string.field_gender), selectedGender);
            request.setPassword(password);
            request.setPasswordConfirmation(confirmPassword);
            // The card number is left off the request entirely when the user left the field blank.
            if (!TextUtils.isEmpty(cardNumber)) {
                request.setCardNumber(cardNumber);
            }
            getPresenter().register(request, false);
        }
    }

    @Override
    protected void showLoading(boolean isLoading) {
        if (isLoading) {
            // Each true call shows a new dialog and replaces the field; a false call dismisses the
            // one the field holds, if it is showing.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.logging_in), true, false);
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRegistrationError(String message, int errorCode) {
        showLoading(false);
        // Error code 4029 sends the user to email verification with the typed email under
        // "email_key" and clears the task, so back does not return to this form; any other code
        // shows the message under the login title.
        if (errorCode == 4029) {
            Intent intent = new Intent(this, EmailVerificationActivity.class);
            intent.putExtra("email_key", emailEditText.getText().toString());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            AlertDialogHelper.show(this, getString(R.string.login), message);
        }
    }

    /**
     * Returns the first non-null view: if last name is the first empty field and the email is
     * invalid later, focus stays on last name.
     */
    private View pickFocusView(View currentFocusView, View requestedFocusView) {
        return currentFocusView != null ? currentFocusView : requestedFocusView;
    }
}
