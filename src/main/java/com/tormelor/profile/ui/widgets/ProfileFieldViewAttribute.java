package com.tormelor.profile.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tormelor.profile.R;

/**
 * The attributes every profile field view reads from its XML: fieldName (the profile field it
 * shows) and inEditMode (editable, default false).
 */
public class ProfileFieldViewAttribute {

    private String mFieldName;
    private boolean mInEditMode;

    public ProfileFieldViewAttribute(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProfileFieldView, 0, 0);
        try {
            mFieldName = array.getString(R.styleable.ProfileFieldView_fieldName);
            mInEditMode = array.getBoolean(R.styleable.ProfileFieldView_inEditMode, false);
        } finally {
            array.recycle();
        }
    }

    public String getFieldName() {
        return mFieldName;
    }

    public boolean isInEditMode() {
        return mInEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        mInEditMode = inEditMode;
    }
}
