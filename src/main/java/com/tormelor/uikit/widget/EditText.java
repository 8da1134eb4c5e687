/*
 * EditText that, whenever a non-empty error is set, also plays a shake animation and vibrates the
 * device, each of which can be turned off on its own.
 */
package com.tormelor.uikit.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.tormelor.uikit.R;

public class EditText extends AppCompatEditText {

    private boolean animationEnabled = true;
    private boolean vibrationEnabled = true;

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationIsEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setVibrationIsEnabled(boolean enabled) {
        vibrationEnabled = enabled;
    }

    @Override
    public void setError(CharSequence errorText) {
        super.setError(errorText);

        // Null or empty errors still go to super first, then return before any shake or vibration.
        if (TextUtils.isEmpty(errorText))
            return;

        // The shake animation is loaded from resources on each call rather than kept.
        if (animationEnabled)
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));

        // Vibration is tried only when the VIBRATE permission is granted and then lasts 200 ms;
        // the animation needs no such check.
        if (vibrationEnabled && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            ((Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }
    }
}
