package lib.core.auth.ui.registration;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.tormelor.bakers.R;

import lib.core.ui.mvp.base.BaseMvpActivity;

/**
 * The sign-up screen: layout {@code activity_registration}, its presenter, the mobile field's
 * text watcher ({@link #createTextWatcher()}), the password fields' show/hide toggle, and Back
 * asking before it drops what was typed ({@link #hasAnyInput()}). A subclass checks the fields
 * in {@link #attemptRegistration()} and calls {@code getPresenter().register(request, ...)}.
 */
public abstract class BaseRegistrationActivity extends BaseMvpActivity<RegistrationView, RegistrationPresenter>
        implements RegistrationView {

    /** The region the mobile number is formatted for while it is typed. */
    private static final String MOBILE_REGION = "AU";

    protected abstract void attemptRegistration();

    /** Whether any field holds input that leaving the screen would drop. */
    protected abstract boolean hasAnyInput();

    protected abstract void showLoading(boolean isLoading);

    @Override
    public void setLoading(boolean isLoading) {
        showLoading(isLoading);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_registration;
    }

    @Override
    protected RegistrationPresenter createPresenter() {
        return new RegistrationPresenter(this);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_registration;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText mobile = findViewById(R.id.mobile_phone_edit_text);
        mobile.addTextChangedListener(createTextWatcher());
    }

    /** The watcher of the mobile field: formats the number as it is typed. */
    protected TextWatcher createTextWatcher() {
        return new PhoneNumberFormattingTextWatcher(MOBILE_REGION);
    }

    /**
     * Gives the password field a show/hide toggle and clears its layout's error once the text
     * changes.
     */
    protected void setupPasswordField(int editTextId, int layoutId) {
        EditText editText = findViewById(editTextId);
        TextInputLayout layout = findViewById(layoutId);
        layout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                layout.setErrorEnabled(false);
            }
        });
    }

    protected View.OnClickListener createSubmitClickListener() {
        return v -> attemptRegistration();
    }

    /** Leaves at once when nothing was typed; otherwise asks first. */
    @Override
    public void onBackPressed() {
        if (!hasAnyInput()) {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.registration_leave_message)
                .setPositiveButton(R.string.registration_leave, (dialog, which) -> finish())
                .setNegativeButton(R.string.registration_stay, null)
                .show();
    }
}
