/*
 * Placeholder shown while content loads: it reads its styled attributes once at construction and
 * adds one child, either a spinner layout, a details layout, or a LoadingListView set up as a list
 * or grid. A saved preference gives the spinner default, and a spinner takes precedence over every
 * layout type.
 */
package com.tormelor.uikit.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import sdk.uikit.res.Dimens;
import sdk.uikit.res.Layouts;
import sdk.uikit.res.Styleables;

public class LoadingView extends RelativeLayout {

    private static final LayoutType defaultLayoutType = LayoutType.List;
    private static final int detailsLayoutResId = Layouts.loading_details;

    /**
     * The type attribute is stored as an index into values(), so declaration order fixes the
     * meaning: 0 List, 1 Grid, 2 Detail; reordering changes how existing layouts render.
     */
    private enum LayoutType {
        List,
        Grid,
        Detail
    }

    public LoadingView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The preference only supplies the default; an explicit useSpinner attribute overrides it.
        boolean defUseSpinner = isSpinnerEnabled(context);
        int defListItem = LoadingListView.DEFAULT_ITEM_LAYOUT;
        int defDetailItem = detailsLayoutResId;
        int defMargin = context.getResources().getDimensionPixelSize(Dimens.loading_list_item_margin);
        int defType = defaultLayoutType.ordinal();

        //getting attarbutes values
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.loading_view);
        int listSize;
        int listItem;
        int detailsItem;
        int listMargin;
        int layoutType;
        boolean useSpinner;
        int columnCount;
        try {
            // With null attrs, as from the one-argument constructor, every read falls back to its
            // default, e.g. 6 list items and 2 grid columns.
            listSize = a.getInteger(Styleables.loading_view_listItemCount, 6);
            listItem = a.getResourceId(Styleables.loading_view_listItemLayout, defListItem);
            detailsItem = a.getResourceId(Styleables.loading_view_detailsLayout, defDetailItem);
            listMargin = a.getDimensionPixelSize(Styleables.loading_view_listSeparatorHeight, defMargin);
            layoutType = a.getInteger(Styleables.loading_view_type, defType);
            useSpinner = a.getBoolean(Styleables.loading_view_useSpinner, defUseSpinner);
            columnCount = a.getInteger(Styleables.loading_view_gridColumnCount, 2);
        } finally {
            a.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        // Both early returns add their single layout and skip building the list view.
        if (useSpinner) {
            inflater.inflate(Layouts.loading_spinner, this, true);
            return;
        } else if (LayoutType.values()[layoutType] == LayoutType.Detail) {
            inflater.inflate(detailsItem, this, true);
            return;
        }

        LoadingListView listView = new LoadingListView(context);
        setViewToMatchParent(listView);
        // List and Grid share the same LoadingListView; only this flag and the column count
        // differ.
        boolean isGrid = LayoutType.values()[layoutType] == LayoutType.Grid;
        listView.setup(context, listSize, listItem, listMargin, isGrid, columnCount);

        addView(listView);
    }

    private void setViewToMatchParent(View view) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Reads use_spinner_key from the private animation_preferences file and returns true when it
     * was never written, so the spinner is the default until something stores false.
     */
    public static boolean isSpinnerEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("animation_preferences", Context.MODE_PRIVATE);
        return preferences.getBoolean("use_spinner_key", true);
    }
}
