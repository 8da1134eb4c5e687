/*
 * Shows a profile boolean field whose label is taken straight from the metadata label after the
 * base setup runs.
 */
package com.tormelor.bakers.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tormelor.profile.core.model.Metadata;
import com.tormelor.profile.ui.widgets.ProfileBooleanView;

public class BakersProfileBooleanView extends ProfileBooleanView {
    public BakersProfileBooleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String originalKey, Metadata metadata) {
        super.initialize(originalKey, metadata);
        // Unlike the text fields, this does not look at the view attribute label.
        String hintLabel = metadata.getLabel();

        mLabelTextView.setText(hintLabel);
    }
}
