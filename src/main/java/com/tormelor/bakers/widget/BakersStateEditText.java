/*
 * Runs a state field. From construction onward, focus triggers a click and moves the cursor to the
 * end. initialize sets the floating hint, and the field always reports the plain edit-text display
 * mode.
 */
package com.tormelor.bakers.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tormelor.bakers.R;
import com.tormelor.profile.core.model.Metadata;
import com.tormelor.profile.ui.widgets.StateEditText;
import com.google.android.material.textfield.TextInputLayout;

public class BakersStateEditText extends StateEditText {

    public BakersStateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);

        // This listener is installed in the constructor, so it is already in place before
        // initialize runs.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEditText.callOnClick();
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
        });
    }

    @Override
    public void initialize(String originalKey, Metadata metadata) {
        super.initialize(originalKey, metadata);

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


    /**
     * This always returns EDIT_TEXT, whatever the metadata says.
     */
    @Override
    public DisplayMode getMode() {
        return DisplayMode.EDIT_TEXT;
    }
}
