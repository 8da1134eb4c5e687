/*
 * A labelled switch for one boolean profile field. initialize decides visibility from the data,
 * the metadata and the edit mode. It then stores the starting value, sets the switch to it and
 * builds the label, adding a red asterisk for required fields in edit mode. getDataChanges reports
 * "true" or "false" only when the switch differs from that starting value. setInputType,
 * setMaxLength and setUseLabelAsHint do nothing here.
 */
package com.tormelor.profile.ui.widgets;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.tormelor.profile.core.model.Metadata;

import com.tormelor.profile.R;

public class ProfileBooleanView extends LinearLayout implements ProfileFieldView {

    protected TextView mLabelTextView;
    protected SwitchCompat mSwitch;
    /**
     * Starting switch state and baseline for getDataChanges.
     */
    protected boolean mOriginalData;

    private final ProfileFieldViewAttribute mProfileFieldViewAttribute;
    private String label;

    public ProfileBooleanView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(HORIZONTAL);

        LinearLayout.inflate(getContext(), R.layout.layout_profile_boolean, this);

        mLabelTextView = findViewById(R.id.label_text_view);
        mSwitch = findViewById(R.id.switch_view);

        mProfileFieldViewAttribute = new ProfileFieldViewAttribute(context, attrs);
    }

    /**
     * Hidden when the data or metadata is null, or when a read-only field is shown in edit mode.
     * For example, data "true" with read-only metadata is visible in view mode but hidden in edit
     * mode.
     */
    private boolean isViewVisible(String data, Metadata metadata) {
        boolean isVisible = true;

        if (data == null ||
                metadata == null ||
                (metadata.isReadOnly() && mProfileFieldViewAttribute.isInEditMode())) {
            isVisible = false;
        }

        return isVisible;
    }

    @Override
    public String getDataChanges() {
        // A hidden view reports no changes.
        if(getVisibility() == GONE) {
            return null;
        }

        // If the field started false and the user switches it on, this returns "true". Returning
        // it to false returns null.
        boolean currentData = mSwitch.isChecked();
        if(mOriginalData != currentData) {
            return String.valueOf(currentData);
        } else {
            return null;
        }
    }

    @Override
    public String getFieldName() {
        return mProfileFieldViewAttribute.getFieldName();
    }

    @Override
    public String getValue() {
        // Returns null; the current value is available only through getDataChanges.
        return null;
    }

    @Override
    public void initialize(String data, Metadata metadata) {
        // The same visibility is applied to the layout and both children together.
        int visibility = View.GONE;
        if(isViewVisible(data, metadata)) {
            visibility = View.VISIBLE;
        }

        setVisibility(visibility);
        mLabelTextView.setVisibility(visibility);
        mSwitch.setVisibility(visibility);

        if(visibility == VISIBLE) {
            // data is non-null here. Boolean.valueOf gives true only for "true" in any case, so
            // "1" or "yes" gives false.
            mOriginalData = (data != null) ? Boolean.valueOf(data) : false;
            mSwitch.setChecked(mOriginalData);
            // The switch can be toggled only in edit mode.
            mSwitch.setEnabled(mProfileFieldViewAttribute.isInEditMode());

            label = metadata.getLabel();
            if (metadata.isRequired()) {
                if(mProfileFieldViewAttribute.isInEditMode()) {
                    // The label is parsed as HTML, so markup in the label text is interpreted. On
                    // API 24 and later the flag form is used; older versions use the one-argument
                    // form. A label "Opt in" shows as "Opt in" followed by a red "*".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mLabelTextView.setText(Html.fromHtml(label + "<font color=\"red\">*</font>", Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        mLabelTextView.setText(Html.fromHtml(label + "<font color=\"red\">*</font>"));
                    }
                }
                else {
                    mLabelTextView.setText(label);
                }
            }
            else {
                mLabelTextView.setText(label);
            }
        }
    }

    @Override
    public void setInputType(int inputType) {
        // This is not used
    }

    @Override
    public void setIsInEditMode(boolean isEditMode) {
        // Only updates the attribute. Visibility, the enabled state and the label change at the
        // next initialize.
        mProfileFieldViewAttribute.setInEditMode(isEditMode);
    }

    @Override
    public void setMaxLength(Metadata metadata) {
        // This is not used
    }

    public void removeOnCheckChangedListener() {
        // setChecked in initialize fires an attached listener when the state changes. Removing the
        // listener first keeps that programmatic setup from looking like a user toggle.
        mSwitch.setOnCheckedChangeListener(null);
    }

    public void setOnCheckChangedListener(CompoundButton.OnCheckedChangeListener onCheckChangedListener) {
        mSwitch.setOnCheckedChangeListener(onCheckChangedListener);
    }

    @Override
    public void setUseLabelAsHint(boolean useLabelAsHint) {
        // This is not used
    }
}
