package com.tormelor.bakers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Waits of the screen tests: answers of the stand-in server arrive on the main looper.
 */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity the screen starts, once it has started one. */
    public static Intent nextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        until("the next activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The message of the alert shown last (an AppCompat alert), once one shows. */
    public static String alertMessage() {
        Supplier<Dialog> latest = ShadowDialog::getLatestDialog;
        until("an alert", () -> latest.get() instanceof androidx.appcompat.app.AlertDialog && latest.get().isShowing());
        TextView message = latest.get().findViewById(android.R.id.message);
        return message.getText().toString();
    }
}
