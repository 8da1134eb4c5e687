/*
 * Runs a free-text profile field. On focus it moves the cursor to the end of the text, and it sets
 * the floating hint from the view attribute label, or from the metadata label if that one is
 * empty.
 */
package com.tormelor.bakers.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tormelor.bakers.R;
import com.tormelor.profile.core.model.Metadata;
import com.tormelor.profile.ui.widgets.ProfileEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A Bakers-specific variant of the ProfileEditText.
 */
public class BakersProfileEditText extends ProfileEditText {
    public BakersProfileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initializes the view.
     *
     * @param originalKey the original value to be displayed.
     * @param metadata    the field's metadata.
     */
    @Override
    public void initialize(String originalKey, Metadata metadata) {
        super.initialize(originalKey, metadata);
        // This replaces any focus listener set earlier. Setting the selection to the text length
        // puts the cursor after the last character; for example, "Smith" puts it at position 5.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
        });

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
