package shared.core.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

/**
 * Alerts and short messages shown to the user.
 *
 * <p>A dialog needs an activity window: the {@code show} methods take an activity context. The
 * {@code showMessage(Context, int)} form also accepts a service or application context, where it
 * falls back to a toast.
 */
public final class AlertDialogHelper {

    private AlertDialogHelper() {
    }

    /**
     * Shows a message without title: an alert with an OK button from an activity, a long toast
     * from any other context (a job service, the application).
     */
    public static void showMessage(Context context, @StringRes int messageResId) {
        if (context instanceof Activity) {
            show(context, null, context.getString(messageResId));
        } else {
            Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a message in a snackbar at the bottom of the screen that holds the given view.
     */
    public static void showMessage(View view, String message) {
        Snackbar.make(view, message == null ? "" : message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows an alert with the message and an OK button.
     */
    public static void show(Context context, String message) {
        show(context, null, message);
    }

    /**
     * Shows an alert with an OK button; a null or empty title shows no title.
     */
    public static void show(Context context, String title, String message) {
        show(context, title, message, null, null, true);
    }

    /**
     * Shows an alert with one button. A null button text shows OK; the listener runs when the
     * button is tapped (the dialog closes either way). A non-cancelable alert closes only through
     * its button.
     */
    public static void show(Context context, String title, String message, String buttonText,
                            DialogInterface.OnClickListener listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (buttonText == null) {
            builder.setPositiveButton(android.R.string.ok, listener);
        } else {
            builder.setPositiveButton(buttonText, listener);
        }
        builder.show();
    }
}
