/*
 * Row of ImageViews used as rating items: rebuildItems creates totalItems of them, and a tap or
 * setRating marks items 0..n-1 selected through selectUpTo while rating holds that count. The
 * first minimumRating items get no click listener, so taps cannot lower the rating below them, and
 * every rebuild resets the rating to 0.
 */
package com.tormelor.uikit.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormelor.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class RatingView extends LinearLayout {

    private static final int ratingBarGoldResId = R.drawable.rating_bar_gold;

    private Context context;
    /**
     * Count of selected items, from 0 to totalItems; selectUpTo keeps it one above the index of
     * the last selected item.
     */
    private int rating = 0;
    private int totalItems;
    private int itemBackgroundResId;
    private List<ImageView> itemViews = new ArrayList<>();
    private OnRatingChangedListener listener;
    private int minimumRating = 0;

    public interface OnRatingChangedListener {
        void onRatingChanged(int rating);
    }

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void setTotalItem(int number) {
        this.totalItems = number;
        rebuildItems();
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        this.listener = listener;
    }

    /**
     * rating must not exceed totalItems or itemViews.get throws; setRating(0) calls
     * selectUpTo(-1), which clears every item, and repeating the current rating toggles the top
     * item off, e.g. 3 becomes 2.
     */
    public void setRating(int rating) {
        selectUpTo(rating - 1);
    }

    public int getMinimumRating() {
        return minimumRating;
    }

    public int getRating() {
        return rating;
    }

    public int getTotalItems() {
        return totalItems;
    }

    /**
     * rebuildItems has just reset rating to 0, so any minimum above 0 preselects that many items,
     * e.g. minimum 2 selects items 0 and 1 and gives rating 2.
     */
    public void setMinimumRating(int minimumRating) {
        this.minimumRating = minimumRating;
        rebuildItems();
        if (this.rating < minimumRating) {
            selectUpTo(minimumRating - 1);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.rating_view);
        try {
            itemBackgroundResId = a.getResourceId(R.styleable.rating_view_background_drawable, ratingBarGoldResId);
            totalItems = a.getInteger(R.styleable.rating_view_total_item, 0);
            // Here the XML minimum only withholds click listeners from the first items; nothing is
            // preselected until setMinimumRating runs.
            minimumRating = a.getInteger(R.styleable.rating_view_minimum_rating, 0);
        } finally {
            a.recycle();
        }
        setOrientation(LinearLayout.HORIZONTAL);
        rebuildItems();
    }

    private void rebuildItems() {
        rating = 0;
        removeAllViews();
        itemViews.clear();

        // One LayoutParams with weight 1 is shared by all items, so they take equal shares of the
        // row's spare width.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

        Resources resources = context.getResources();

        for (int i = 0; i < totalItems; i++) {
            ImageView view = new ImageView(this.context);
            view.setLayoutParams(layoutParams);
            view.setImageResource(itemBackgroundResId);
            final int itemIndex = i;
            // Only indexes at or above minimumRating get a listener; with minimum 2, items 0 and 1
            // ignore taps.
            if (itemIndex > minimumRating - 1) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectUpTo(itemIndex);

                        if (listener != null) {
                            // The listener gets rating after selectUpTo, which is one below the
                            // tapped item's count when the tap toggled that item off.
                            listener.onRatingChanged(rating);
                        }
                    }
                });
            }
            view.setContentDescription(resources.getQuantityString(R.plurals.rating_image_description, i + 1, (i + 1)));
            itemViews.add(view);
            addView(view);
        }
    }

    private void selectUpTo(int index) {
        int oldRating = rating - 1;
        rating = index + 1;
        for (int i = 0; i <= index; i++) {
            ImageView view = itemViews.get(i);
            // Toggle case: the tapped item was already the top selected one, so its state flips
            // and rating drops by one; e.g. rating 3, tap item 2, item 2 clears and rating becomes
            // 2.
            if (i == index && i == oldRating) {
                view.setSelected(!view.isSelected());
                rating--;
            } else {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                view.setSelected(true);
            }
        }
        // Every item after index is cleared, so a lower selection removes items left selected by a
        // higher one.
        for (int i = index + 1; i < totalItems; i++) {
            ImageView view = itemViews.get(i);
            view.setSelected(false);
        }
    }
}
