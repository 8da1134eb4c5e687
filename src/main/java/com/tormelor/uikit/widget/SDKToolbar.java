/*
 * App bar that inflates a styled Toolbar from layout_toolbar and can add extra layouts inside the
 * toolbar and below it, all driven by XML attributes.
 */
package com.tormelor.uikit.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import com.tormelor.uikit.R;

public class SDKToolbar extends AppBarLayout {

    public SDKToolbar(Context context) {
        super(context);
        setupToolbar(context, null);
    }

    public SDKToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupToolbar(context, attrs);
    }

    private void setupToolbar(Context context, AttributeSet attrs) {
        // A transparent color, so only the inflated toolbar shows a background.
        setBackgroundColor(Color.TRANSPARENT);

        // Without attrs, as from the one-argument constructor, nothing is inflated and the app bar
        // stays empty.
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SDKToolbar);
            try {
                // -1 marks an absent attribute, which falls back to BaseToolbarStyle.
                int style = styledAttributes.getResourceId(R.styleable.SDKToolbar_toolbarStyle, -1);
                if (style == -1) {
                    style = R.style.BaseToolbarStyle;
                }

                // The themed wrapper applies the chosen style only to the toolbar layout; both
                // child layouts below are inflated with the plain context.
                ContextWrapper contextWrapper = new ContextThemeWrapper(context, style);
                inflate(contextWrapper, R.layout.layout_toolbar, this);

                Toolbar toolbar = findViewById(R.id.toolbar);
                String title = styledAttributes.getString(R.styleable.SDKToolbar_toolbarTitle);
                // A null or empty title leaves whatever title the layout already sets.
                if (!TextUtils.isEmpty(title)) {
                    toolbar.setTitle(title);
                }

                int childLayout = styledAttributes.getResourceId(R.styleable.SDKToolbar_toolbarChildLayout, -1);
                if (childLayout != -1) {
                    inflate(context, childLayout, toolbar);
                }

                // This layout goes into the app bar itself after the toolbar, so it sits beneath
                // the toolbar in the bar.
                childLayout = styledAttributes.getResourceId(R.styleable.SDKToolbar_childLayout, -1);
                if (childLayout != -1) {
                    inflate(context, childLayout, this);
                }
            } finally {
                styledAttributes.recycle();
            }
        }
    }
}
