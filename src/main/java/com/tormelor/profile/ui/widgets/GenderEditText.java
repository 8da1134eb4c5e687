/*
 * Builds a key-to-label map from the field metadata's domain and uses it in both directions.
 * Initialize turns the stored key into its label, showModal lists the labels, and getDataChanges
 * maps the shown label back to a key. The mOriginalKey set by initialize is the baseline for
 * detecting a change.
 */
package com.tormelor.profile.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;

import com.tormelor.profile.R;
import com.tormelor.profile.core.model.Metadata;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gender field: shows the label of the stored key from the field's domain (e.g. "F" shows
 * "Female") and reports a change as the key.
 */
public class GenderEditText extends EditTextFieldView {

    /** Key to label, in the domain's order. */
    protected Map<String, String> mGenderDomainMap = new LinkedHashMap<>();
    protected String mOriginalKey;

    public GenderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String value, Metadata metadata) {
        super.initialize(value, metadata);
        mOriginalKey = value;
        // The map is cleared so that a second initialize drops labels from an earlier domain.
        // Because putAll merges the one-entry maps, a repeated key takes the later label but keeps
        // its first position.
        mGenderDomainMap.clear();
        if (metadata != null && metadata.getDomain() != null && metadata.getDomain().getList() != null) {
            List<Map<String, String>> list = metadata.getDomain().getList();
            for (Map<String, String> entry : list) {
                mGenderDomainMap.putAll(entry);
            }
        }
        if (value != null && mGenderDomainMap.containsKey(value)) {
            mEditText.setText(mGenderDomainMap.get(value));
        }
    }

    /** The key of the shown label, or null when it is the original key. */
    @Override
    public String getDataChanges() {
        if (mEditText.getVisibility() == GONE) {
            return null;
        }
        // This is a reverse lookup in which the first key whose label equals the text wins. Text
        // that matches no label is returned as the key itself, e.g. "Other" gives "Other".
        String text = mEditText.getText().toString();
        String key = text;
        for (Map.Entry<String, String> entry : mGenderDomainMap.entrySet()) {
            if (entry.getValue().equals(text)) {
                key = entry.getKey();
                break;
            }
        }
        // Null and empty count as equal here. For example, with original key "F", a shown label of
        // "Male" returns "M".
        if (TextUtils.equals(key, mOriginalKey) || (TextUtils.isEmpty(key) && TextUtils.isEmpty(mOriginalKey))) {
            return null;
        }
        return key;
    }

    @Override
    public void showModal() {
        // The labels are copied when the dialog opens, so which indexes the same order the dialog
        // shows.
        final CharSequence[] labels = mGenderDomainMap.values().toArray(new CharSequence[0]);
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.choose_gender)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEditText.setText(labels[which]);
                    }
                })
                .create()
                .show();
    }
}
