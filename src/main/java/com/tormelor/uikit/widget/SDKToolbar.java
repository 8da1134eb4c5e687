package com.tormelor.uikit.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import sdk.uikit.res.Ids;
import sdk.uikit.res.Layouts;
import sdk.uikit.res.Styleables;
import sdk.uikit.res.Styles;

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
        // Zero is a fully transparent color, so only the inflated toolbar shows a background.
        setBackgroundColor(0);

        // Without attrs, nothing is inflated and the bar stays empty.
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, Styleables.SDKToolbar);
            try {
                // -1 means the attribute is unset, and BaseToolbarStyle is used instead.
                int style = styledAttributes.getResourceId(Styleables.SDKToolbar_toolbarStyle, -1);
                if (style == -1) {
                    style = Styles.BaseToolbarStyle;
                }

                ContextWrapper contextWrapper = new ContextThemeWrapper(context, style);
                // Inflated through the themed wrapper so the toolbar takes the chosen style.
                inflate(contextWrapper, Layouts.layout_toolbar, this);

                Toolbar toolbar = findViewById(Ids.toolbar);
                String title = styledAttributes.getString(Styleables.SDKToolbar_toolbarTitle);
                if (!TextUtils.isEmpty(title)) {
                    toolbar.setTitle(title);
                }

                // This layout goes inside the Toolbar. The next one is added to this bar after the
                // toolbar. Both use the unthemed context.
                int childLayout = styledAttributes.getResourceId(Styleables.SDKToolbar_toolbarChildLayout, -1);
                if (childLayout != -1) {
                    inflate(context, childLayout, toolbar);
                }

                childLayout = styledAttributes.getResourceId(Styleables.SDKToolbar_childLayout, -1);
                if (childLayout != -1) {
                    inflate(context, childLayout, this);
                }
            } finally {
                styledAttributes.recycle();
            }
        }
    }
}
