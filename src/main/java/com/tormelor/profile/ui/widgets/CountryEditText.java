package com.tormelor.profile.ui.widgets;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.tormelor.profile.core.model.Metadata;

import lib.picker.country.dialog.CountryPicker;
import lib.picker.country.listener.CountryPickerListener;
import lib.profile.core.utils.CountryUtils;
import com.tormelor.profile.R;

import java.util.Locale;

/**
 * Country field that shows a country name but keeps its code in mCountryCode. A new name comes
 * from the CountryPicker dialog.
 */
@Deprecated
public class CountryEditText extends EditTextFieldView {

    private static final String TAG = "CountryEditText";

    protected FragmentManager mFragmentManager;
    protected CountryPicker mCountryPicker;
    protected String mCountryName;
    protected String mCountryCode;
    protected CountryFieldViewAttribute mCountryProfileFieldViewAttribute;

    private CountryPickerListener mCountryPickerListener = new CountryPickerListener() {
        @Override
        public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResId) {
            // The name is shown and the code stored before the mailing state is cleared and
            // refocused, so no state from the previous country stays filled.
            mEditText.setText(name);

            mCountryCode = code;

            // Clear mailing state edit text
            clearMailingState(true);

            mCountryPicker.dismiss();
        }
    };

    public CountryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This is null when the context neither is nor wraps an AppCompatActivity, and showModal
        // then passes null to the picker.
        mFragmentManager = getFragmentManagerFromContext(context);
        mCountryPicker = CountryPicker.newInstance(context.getString(R.string.select_country));
        mCountryPicker.setListener(mCountryPickerListener);

        mCountryProfileFieldViewAttribute = new CountryFieldViewAttribute(context, attrs);
    }

    /**
     * Finds the state field by id from the root view, so it must be in the same view hierarchy. A
     * view of any other type with that id is left alone. focusEditText is false when the country
     * was cleared rather than picked.
     */
    private void clearMailingState(boolean focusEditText) {
        // Find mailing state edit text
        View stateEditTextView = getRootView().findViewById(R.id.mailing_state_edit_text);

        // If the edit text found is a state edit text, clear and step focus on it
        if (stateEditTextView instanceof StateEditText) {
            StateEditText stateEditText = (StateEditText)stateEditTextView;
            stateEditText.clearMailingStateText();

            if (focusEditText) {
                // Refresh the states list
                stateEditText.findCountry();

                // Step focus on the state edit text
                stateEditText.requestEditTextFocus();
            }
        }
    }

    private FragmentManager getFragmentManagerFromContext(Context context) {
        try {
            // A context that wraps the activity, such as a themed wrapper, is unwrapped first.
            while (!(context instanceof AppCompatActivity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            AppCompatActivity activity = (AppCompatActivity)context;
            return activity.getSupportFragmentManager();
        } catch(ClassCastException e) {
            Log.e(TAG, "ERROR: Unable to cast Context to FragmentActivity!");
            return null;
        }
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public String getDataChanges() {
        // A hidden view reports no changes.
        if(getVisibility() == View.GONE) {
            return null;
        }

        // An empty field with a non-empty stored code reports "" (the country was cleared). Text
        // that differs from mCountryName reports its code. Anything else reports null.
        String currentData = mEditText.getText().toString();

        // User must have selected another Country for us to count this as a change.
        if(currentData.isEmpty() && !mCountryCode.equals("")) {
            return "";
        } else if(currentData != null && !currentData.equals(mCountryName)) {
            // The comparison is against the name derived in initialize, so a default country shown
            // there counts as a change unless it equals that name.
            return CountryUtils.toCountryCode(currentData);
        } else {
            return null;
        }
    }

    @Override
    public void initialize(String data, Metadata metadata) {
        super.initialize(data, metadata);

        mCountryCode = data == null ? "" : data;
        // Values longer than two characters are converted to a code through CountryUtils.
        // Two-letter values are kept as given, and null becomes an empty code.
        if(mCountryCode != null && mCountryCode.length() > 2) {
            mCountryCode = CountryUtils.toCountryCode(data);
        }

        // Display name in the default locale: "US" gives "United States" in English, and an empty
        // code gives an empty name.
        mCountryName = new Locale("", mCountryCode).getDisplayCountry();

        // Display Country Name instead of the Code
        mEditText.setText(mCountryName);

        // If a default Country is set, show it instead
        if (!TextUtils.isEmpty(mCountryProfileFieldViewAttribute.getDefaultCountry())) {
            mEditText.setText(mCountryProfileFieldViewAttribute.getDefaultCountry());
        }
    }

    @Override
    public void onRightDrawableClick() {
        // Clearing only works in edit mode, and the state field is emptied without taking focus.
        if(getStringProfileFieldViewAttribute().isInEditMode()) {
            mEditText.setText(null);

            // Clear mailing state edit text
            clearMailingState(false);
        }
    }

    /**
     * The argument is displayed as given, and only the stored code goes through
     * CountryUtils.toCountryCode.
     */
    public void setCountry(String countryCode) {
        mEditText.setText(countryCode);
        mCountryCode = CountryUtils.toCountryCode(countryCode);
    }

    @Override
    public void showModal() {
        mCountryPicker.show(mFragmentManager, TAG);
    }

    /**
     * Adds the optional defaultCountry XML attribute. mDefaultCountry stays null when the
     * attribute is absent.
     */
    public class CountryFieldViewAttribute extends ProfileEditText.StringProfileFieldViewAttribute {
        protected String mDefaultCountry;

        // Construct the object with the View attributes
        public CountryFieldViewAttribute (Context context, AttributeSet attributeSet) {
            super(context, attributeSet);

            // Uses the outer view's context, which is set because the outer super constructor has
            // already run.
            TypedArray a = CountryEditText.this.getContext().getTheme().obtainStyledAttributes(attributeSet,
                    R.styleable.CountryProfileFieldView, 0, 0);

            try {

                if (a.hasValue(R.styleable.CountryProfileFieldView_defaultCountry)) {
                    mDefaultCountry = a.getString(R.styleable.CountryProfileFieldView_defaultCountry);
                }
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading it throws.
                a.recycle();
            }
        }

        public String getDefaultCountry() { return mDefaultCountry; }

        public void setDefaultCountry(String defaultCountry) { mDefaultCountry = defaultCountry; }
    }
}
