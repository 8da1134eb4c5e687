/*
 * Button that ignores clicks arriving within delayMillis of the last accepted click, built on a
 * context wrapped with the BaseButtonTheme style.
 */
package com.tormelor.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.AppCompatButton;

import com.tormelor.uikit.R;

public class DelayButton extends AppCompatButton {

    private long lastClickTime;
    private long delayMillis = 1000L;

    public DelayButton(Context context) {
        super(new ContextThemeWrapper(context, R.style.BaseButtonTheme));
    }

    public DelayButton(Context context, long delayMillis) {
        this(context);
        this.delayMillis = delayMillis;
    }

    public DelayButton(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.BaseButtonTheme), attrs);
    }

    public boolean performClick() {
        // Only accepted clicks update lastClickTime; with the 1000 ms default, clicks at 5000 and
        // 5800 ms keep the first and drop the second, while one at 6100 passes since 1100 > 1000.
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > delayMillis) {
            lastClickTime = System.currentTimeMillis();
            return super.performClick();
        }

        return false;
    }
}
