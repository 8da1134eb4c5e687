package com.tormelor.bakers.util;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Gives text views the text size of a reference view.
 */
public final class TextSizeUtils {

    private TextSizeUtils() {
    }

    /**
     * Sets each view's text size to sizePx, a size in pixels as {@link TextView#getTextSize()}
     * returns it. Null views are skipped.
     */
    public static void applyTextSize(float sizePx, TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
            }
        }
    }
}
