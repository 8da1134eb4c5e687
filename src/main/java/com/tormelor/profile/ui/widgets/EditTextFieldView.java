package com.tormelor.profile.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A profile text field whose value is picked in a dialog ({@link #showModal()}, opened by a tap in
 * edit mode), with an optional right drawable that clears it ({@link #onRightDrawableClick()}).
 */
public abstract class EditTextFieldView extends ProfileEditText {

    /** The rightDrawable attribute's resource id; 0 for none. */
    protected int showRightDrawable;
    protected Drawable mRightDrawable;

    /** Calls onRightDrawableClick when a touch ends on the right drawable. */
    protected OnTouchListener mRightDrawableTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Drawable right = mEditText.getCompoundDrawables()[2];
            if (event.getAction() == MotionEvent.ACTION_UP && right != null
                    && event.getX() >= mEditText.getWidth() - mEditText.getPaddingRight() - right.getBounds().width()) {
                onRightDrawableClick();
                return true;
            }
            return false;
        }
    };

    public EditTextFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStringProfileFieldViewAttribute.isInEditMode()) {
                    showModal();
                }
            }
        });
    }

    /** Shows the dialog that picks the value. */
    public abstract void showModal();

    /** Clears the value; does nothing unless a subclass says otherwise. */
    public void onRightDrawableClick() {
        mEditText.setText(null);
    }
}
