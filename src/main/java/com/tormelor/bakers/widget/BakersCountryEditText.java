/*
 * Sets up a country field that changes only through the country picker. The constructor installs a
 * picker listener that shows the chosen country's name and keeps its code. initialize makes the
 * text box focusable but not typable, turns focus into a click, and sets the floating hint.
 */
package com.tormelor.bakers.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tormelor.bakers.R;
import com.tormelor.profile.core.model.Metadata;
import com.tormelor.profile.ui.widgets.CountryEditText;
import com.google.android.material.textfield.TextInputLayout;

import lib.picker.country.listener.CountryPickerListener;

/**
 * A Bakers-specific variant of the CountryEditText.
 */
public class BakersCountryEditText extends CountryEditText {
    public BakersCountryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This replaces the superclass's picker listener. The box shows the readable name,
        // mCountryCode keeps the code, and the picker closes after each pick.
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                mEditText.setText(name);
                mCountryCode = code;
                mCountryPicker.dismiss();
            }
        });
    }

    @Override
    public void initialize(final String originalKey, Metadata metadata) {
        super.initialize(originalKey, metadata);

        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);

        // Focus runs the text box's click listener, so moving into the field acts the same as
        // tapping it.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mEditText.callOnClick();
            }
        });

        // With no key listener the keyboard cannot edit the text, so the picker callback is the
        // only thing that changes it.
        mEditText.setKeyListener(null);

        // The view attribute's label comes first. The metadata label is used only when that label
        // is null or empty.
        String hintLabel = mStringProfileFieldViewAttribute.getLabel();
        if (TextUtils.isEmpty(hintLabel))
            hintLabel = metadata.getLabel();

        TextInputLayout textInputLayout = findViewById(R.id.text_input_layout);
        if (textInputLayout != null) {
            textInputLayout.setHintEnabled(true);
            textInputLayout.setHint(hintLabel);
        }
    }

}
