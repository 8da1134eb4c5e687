package lib.core.ui.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;

import com.tormelor.bakers.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of profile and sign-up fields: the server form {@code yyyy-MM-dd}, the display form of
 * the string resource {@code date_display_format}, and the date picker dialog.
 */
public final class DatePickerHelper {

    /** The date form the API sends and expects, e.g. 1985-03-21. */
    private static final String SERVER_FORMAT = "yyyy-MM-dd";

    private DatePickerHelper() {
    }

    private static SimpleDateFormat serverFormat() {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
        format.setLenient(false);
        return format;
    }

    private static SimpleDateFormat displayFormat(Context context) {
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.date_display_format), Locale.US);
        format.setLenient(false);
        return format;
    }

    /** The date in server form; null for a null date. */
    public static String formatServerDate(Date date) {
        return date == null ? null : serverFormat().format(date);
    }

    /**
     * Parses a server date; text after the date (a time part) is ignored.
     *
     * @throws ParseException for null, empty or unreadable text
     */
    public static Date parseServerDate(String serverDate) throws ParseException {
        if (serverDate == null) {
            throw new ParseException("No date", 0);
        }
        return serverFormat().parse(serverDate);
    }

    /** The date in display form. */
    public static String formatDisplayDate(Date date, Context context) {
        return displayFormat(context).format(date);
    }

    /** Parses a displayed date; null for empty or unreadable text. */
    public static Date parseDisplayDate(String displayDate, Context context) {
        if (TextUtils.isEmpty(displayDate)) {
            return null;
        }
        try {
            return displayFormat(context).parse(displayDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A displayed date in server form; null when the text does not parse. */
    public static String toServerFormat(String displayDate, Context context) {
        return formatServerDate(parseDisplayDate(displayDate, context));
    }

    /** A server date in display form; text that does not parse is returned as it is. */
    public static String toDisplayFormat(String serverDate, Context context) {
        try {
            return formatDisplayDate(parseServerDate(serverDate), context);
        } catch (ParseException e) {
            return serverDate;
        }
    }

    /**
     * Shows a date picker opened at year / month (0-based) / day; no date after maxDate (epoch
     * millis) can be picked.
     */
    public static void show(Context context, int year, int month, int day, long maxDate,
                            DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialog dialog = new DatePickerDialog(context, listener, year, month, day);
        dialog.getDatePicker().setMaxDate(maxDate);
        dialog.show();
    }
}
