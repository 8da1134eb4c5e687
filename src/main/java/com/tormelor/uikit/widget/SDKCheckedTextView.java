/*
 * Compound check item inflated from layout_checked_textview: attributes pick the single or multi
 * CheckedTextView and whether the text sits in that view or in a separate label. Every text call
 * routes by checkMarkGravity, while setChecked always goes to the chosen checked view.
 */
package com.tormelor.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelor.uikit.R;

public class SDKCheckedTextView extends LinearLayout {

    private CheckedTextView checkedTextView;
    private TextView labelTextView;
    private int checkMarkGravity;

    public SDKCheckedTextView(Context context) {
        this(context, null);
    }

    public SDKCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDKCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LinearLayout.inflate(context, R.layout.layout_checked_textview, this);

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LeftSidedCheckedTextView, 0, 0);
        // checkMarkType 2 picks the multi view; any other value, including the default 1, picks
        // the single one.
        final int checkMarkType = typedArray.getInteger(R.styleable.LeftSidedCheckedTextView_checkMarkType, 1);
        // textColor is read as a color resource id, black by default, unlike setTextColor, which
        // takes a color value.
        final int textColor = typedArray.getResourceId(R.styleable.LeftSidedCheckedTextView_textColor, R.color.black);
        checkMarkGravity = typedArray.getInteger(R.styleable.LeftSidedCheckedTextView_checkMarkGravity, 2);

        if (checkMarkType == 2) {
            this.checkedTextView = findViewById(R.id.multiCheckedTextView);
        } else {
            this.checkedTextView = findViewById(R.id.singleCheckedTextView);
        }

        this.checkedTextView.setVisibility(CheckedTextView.VISIBLE);

        // checkMarkGravity 1 moves the text to the label view; any other value, including the
        // default 2, keeps it on the checked view.
        if (checkMarkGravity == 1) {
            labelTextView = findViewById(R.id.label);
            labelTextView.setTextColor(getResources().getColor(textColor));
            labelTextView.setVisibility(TextView.VISIBLE);
        } else {
            this.checkedTextView.setTextColor(getResources().getColor(textColor));
        }

        typedArray.recycle();
    }

    public CharSequence getText() {
        // labelTextView is only looked up when checkMarkGravity is 1, so these gravity checks are
        // what keep calls off a null label.
        return checkMarkGravity == 1 ? this.labelTextView.getText() : this.checkedTextView.getText();
    }

    public void setChecked(boolean checked) {
        this.checkedTextView.setChecked(checked);
    }

    public void setText(CharSequence label) {
        if (checkMarkGravity == 1) {
            this.labelTextView.setText(label);
        } else {
            this.checkedTextView.setText(label);
        }
    }

    public void setTextColor(int color) {
        if (checkMarkGravity == 1) {
            this.labelTextView.setTextColor(color);
        } else {
            this.checkedTextView.setTextColor(color);
        }
    }
}
