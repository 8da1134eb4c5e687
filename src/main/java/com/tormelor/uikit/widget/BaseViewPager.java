/*
 * ViewPager whose swiping can be switched off and whose touch handlers catch
 * IllegalArgumentException from the base pager, log it and report the event as unhandled.
 */
package com.tormelor.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {

    private static final String logTag = BaseViewPager.class.getSimpleName();

    /**
     * Starts true, so the pager swipes until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // The && short-circuits, so with paging off the base pager never sees the event and
            // returning false leaves it to the child views.
            return this.pagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Log.e(logTag, e.getMessage());
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return this.pagingEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Log.e(logTag, e.getMessage());
            return false;
        }
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
