/*
 * Runs a gender field chosen from a single-choice dialog built from mGenderDomainMap. initialize
 * makes the box focusable but not typable, turns focus into a click, and sets the hint. showModal
 * pre-checks the pending value, or the original key if nothing has changed. A pick writes the
 * chosen label and notifies the optional GenderChangeListener.
 */
package com.tormelor.bakers.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.tormelor.bakers.R;
import com.tormelor.profile.core.model.Metadata;
import com.tormelor.profile.ui.widgets.GenderEditText;
import com.google.android.material.textfield.TextInputLayout;

public class BakersGenderEditText extends GenderEditText {
    private GenderChangeListener genderChangeListener;

    public BakersGenderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String originalKey, Metadata metadata) {
        super.initialize(originalKey, metadata);

        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mEditText.callOnClick();
            }
        });

        mEditText.setKeyListener(null);

        String hintLabel = mStringProfileFieldViewAttribute.getLabel();
        if (TextUtils.isEmpty(hintLabel)) {
            hintLabel = metadata.getLabel();
        }

        TextInputLayout textInputLayout = findViewById(R.id.text_input_layout);
        if (textInputLayout != null) {
            textInputLayout.setHintEnabled(true);
            textInputLayout.setHint(hintLabel);
        }
    }

    @Override
    public void showModal() {
        // The labels are the map's values in iteration order. The dialog's index `which` points
        // back to that same position.
        final CharSequence[] labels = mGenderDomainMap.values().toArray(new CharSequence[mGenderDomainMap.size()]);


        // If there is an unsaved change, it is pre-selected. Otherwise the original key is
        // pre-selected.
        String defaultValue = mOriginalKey;
        if (getDataChanges() != null)
            defaultValue = getDataChanges();

        // -1 leaves no item checked. This happens when no key equals defaultValue, for example
        // when it is null or not in the map.
        int checkedItem = -1;
        int count = 0;
        // This counts positions in keySet. It relies on keySet and values of the same map
        // iterating in the same order, so the index matches the labels array.
        for (String key : mGenderDomainMap.keySet()) {
            if (key.equals(defaultValue)) {
                checkedItem = count;
                break;
            }
            count++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.choose_gender);
        builder.setSingleChoiceItems(labels, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text box gets the display label, not the map key.
                mEditText.setText(labels[which]);
                // Dismiss once an item is selected.
                dialog.dismiss();

                // Notify listener
                if (genderChangeListener != null) {
                    genderChangeListener.onGenderChanged();
                }
            }
        });
        builder.create().show();
    }

    public interface GenderChangeListener {
        void onGenderChanged();
    }

    public void setGenderChangeListener(GenderChangeListener genderChangeListener) {
        this.genderChangeListener = genderChangeListener;
    }

}
