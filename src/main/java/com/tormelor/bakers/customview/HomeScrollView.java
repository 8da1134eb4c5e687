/*
 * A ScrollView whose touch interception can be switched off at runtime. While it is disabled, it
 * never claims a touch gesture from its children, so they keep receiving it. It starts enabled.
 * Only interception is changed; onTouchEvent behaves as in ScrollView.
 */
package com.tormelor.bakers.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HomeScrollView extends ScrollView {

    private boolean scrollingEnabled = true;

    public HomeScrollView(Context context) {
        super(context);
    }

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Don't do anything with intercepted touch events if
        // we are not enabled
        return scrollingEnabled && super.onInterceptTouchEvent(ev);

    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }
}
