package loyalty.sdk.ui.util;

import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/** Shows HTML text in a TextView. */
public final class HtmlTextHelper {

    private HtmlTextHelper() {
    }

    /** Sets the view's text to the HTML rendered as styled text; null shows nothing. */
    public static void setHtml(TextView textView, String html) {
        if (html == null) {
            textView.setText("");
        } else {
            textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }
}
