/*
 * Draws a read-only label and value pair whose label, value and empty-value placeholder come from
 * XML attributes. The constructor inflates the layout, reads the attributes, finds both text views
 * and applies the texts. expand and collapse switch the value's autosizing on and off.
 * setTextViewSize respects that state.
 */
package com.tormelor.bakers.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.tormelor.bakers.R;
import com.tormelor.bakers.util.TextSizeUtils;

public class ProfileLandingTextView extends LinearLayout {

    private TextView labelTextView;

    private TextView valueTextView;

    private String labelText;

    private String valueText;

    /**
     * setValue shows this text when the value is empty. The XML placeholder attribute replaces it
     * when that attribute is set.
     */
    private String emptyValuePlaceholder = "-";

    private boolean expanded;

    public ProfileLandingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayout.inflate(getContext(), R.layout.layout_profile_text_view, this);

        // Indices 0, 1 and 2 are the placeholder, label and value positions in the
        // ProfileLandingTextView styleable array.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProfileLandingTextView, 0, 0);
        try {
            labelText = ta.getString(1);

            valueText = ta.getString(2);

            // keep the default placeholder when the attribute is not set
            String placeholder = ta.getString(0);
            if (placeholder != null) {
                emptyValuePlaceholder = placeholder;
            }
        } finally {
            ta.recycle();
        }

        labelTextView = findViewById(R.id.label);
        valueTextView = findViewById(R.id.value);

        // This runs after both text views are found, because setLabel and setValue write into
        // them.
        applyLabelAndValue();
    }

    private void applyLabelAndValue() {
        setLabel(labelText);
        setValue(valueText);
    }

    public void collapse() {
        expanded = false;
        TextViewCompat.setAutoSizeTextTypeWithDefaults(valueTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
    }

    public void expand() {
        expanded = true;
        // When expanded, the value can use up to four lines. Its size autoscales from 12 to 26 dp
        // in 1 dp steps.
        valueTextView.setMaxLines(4);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(valueTextView, 12, 26, 1,
                TypedValue.COMPLEX_UNIT_DIP);
    }

    public TextView getLabelTextView() {
        return labelTextView;
    }

    public TextView getValueTextView() {
        return valueTextView;
    }

    public void setLabel(CharSequence label) {
        if (!TextUtils.isEmpty(label)) {
            labelTextView.setText(label);
        } else {
            // An empty or null label always shows "-", not emptyValuePlaceholder.
            labelTextView.setText("-");
        }
    }

    public void setTextViewSize(float textSize) {
        // While expanded, only the label gets a fixed size, so autosizing keeps control of the
        // value.
        if (expanded) {
            TextSizeUtils.applyTextSize(textSize, labelTextView);
        } else {
            TextSizeUtils.applyTextSize(textSize, labelTextView, valueTextView);
        }
    }

    public void setValue(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            valueTextView.setText(value);
        } else {
            valueTextView.setText(emptyValuePlaceholder);
        }
    }

}
