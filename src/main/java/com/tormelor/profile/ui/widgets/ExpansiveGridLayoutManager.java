package com.tormelor.profile.ui.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid manager that sizes the RecyclerView to fit its items instead of scrolling them.
 */
public class ExpansiveGridLayoutManager extends GridLayoutManager {

    /**
     * Cache to avoid re-allocating a new array for each measurement
     */
    private int[] mMeasuredDimension = new int[2];

    public ExpansiveGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
    }

    /**
     * Measures a scrapped version of a child located at the provided position. When a child is
     * measured as part of scrapped views, it will receive any default item decorations that the
     * RecyclerView might have.
     */
    private void measureScrapChild(final RecyclerView.Recycler recycler, final int position, final int widthSpec, final int heightSpec, final int[] measuredDimension) {
        // The view is handed back to the recycler after it is measured, so measuring never keeps
        // it attached.
        final View view = recycler.getViewForPosition(position);
        if (view != null) {
            final RecyclerView.LayoutParams p =
                    (RecyclerView.LayoutParams) view.getLayoutParams();
            final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            // Margins are added so the size covers the whole cell.
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }
    }

    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int widthSpec, final int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Every adapter item is measured, not just visible ones, so each needs a view and the cost
        // grows with the item count.
        for (int i = 0; i < getItemCount(); i++) {
            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);

            if (getOrientation() == GridLayoutManager.HORIZONTAL) {
                // Only the first item of each span group adds to the total, so each row or column
                // counts once. 5 items with span 2 add items 0, 2 and 4, assuming items in a group
                // share one size.
                if (i % getSpanCount() == 0) {
                    width = width + mMeasuredDimension[0];
                }
                if (i == 0) {
                    // The cross-axis size comes from item 0 alone.
                    height = mMeasuredDimension[1];
                }
            } else {
                if (i % getSpanCount() == 0) {
                    height = height + mMeasuredDimension[1];
                }
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }

        switch (widthMode) {
            // There is no break: EXACTLY takes the parent's size. AT_MOST and UNSPECIFIED keep the
            // summed size, even above an AT_MOST limit.
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Off, so that RecyclerView calls onMeasure above with the item count known and keeps the size
     * it sets (auto-measure would call it first with no items and then size the list itself).
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /**
     * Only vertical scrolling is turned off; horizontal keeps the base behaviour.
     */
    @Override
    public boolean canScrollVertically() {
        //Prevent recyclerview from scrolling vertically.
        return false;
    }
}
