package com.tormelor.bakers.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.tormelor.bakers.R;
import com.tormelor.locations.core.model.OperatingHours;
import com.tormelor.locations.core.model.OperatingHoursDetailed;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates and opening hours as the app shows them. Displayed dates are MM/dd/yyyy (12/31/2024);
 * server dates are yyyy-MM-dd.
 */
public final class DateFormatter {

    private static final String DISPLAY_FORMAT = "MM/dd/yyyy";
    private static final String SERVER_FORMAT = "yyyy-MM-dd";
    private static final String HOURS_FORMAT = "HH:mm";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Calendar days in the order of formatOperatingHours' views, Monday first. */
    private static final int[] WEEK_DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private DateFormatter() {
    }

    private static SimpleDateFormat strict(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format;
    }

    /** The date in display form; "" for null. */
    public static String format(Date date) {
        return date == null ? "" : strict(DISPLAY_FORMAT).format(date);
    }

    /** Same as {@link #format(Date)}. */
    public static String formatDisplayDate(Date date) {
        return format(date);
    }

    /** A server date (yyyy-MM-dd, a time part after it is ignored) in display form. */
    public static String format(String serverDate) {
        return toDisplayFormat(serverDate);
    }

    /**
     * A server date in display form; null, empty or unreadable text is returned as it is.
     */
    public static String toDisplayFormat(String serverDate) {
        if (TextUtils.isEmpty(serverDate)) {
            return serverDate;
        }
        try {
            return format(strict(SERVER_FORMAT).parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }

    /** Parses a displayed date; null for null, empty or unreadable text. */
    public static Date parse(String displayDate) {
        if (TextUtils.isEmpty(displayDate)) {
            return null;
        }
        try {
            return strict(DISPLAY_FORMAT).parse(displayDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Calendar days from today to the date's day, in local time: 0 for any time today, 1 for
     * tomorrow, negative for a past day.
     */
    public static int daysUntil(Date date) {
        long today = startOfDay(new Date());
        long day = startOfDay(date);
        // Rounded, so a day of 23 or 25 hours (daylight saving change) still counts as one.
        return (int) Math.round((day - today) / (double) DAY_MILLIS);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Writes each day's opening hours into its view, one "7:00 AM – 5:30 PM" line per period,
     * or "Closed" for a day without periods, and sets the view's content description to the
     * spoken form ("Monday: 7:00 AM to 5:30 PM"). A day entry matches by the first three letters
     * of its day name ("monday", "Mon", ...).
     *
     * @return whether any day has opening hours
     */
    public static boolean formatOperatingHours(TextView monday, TextView tuesday, TextView wednesday,
                                               TextView thursday, TextView friday, TextView saturday,
                                               TextView sunday, List<OperatingHoursDetailed> days) {
        TextView[] views = {monday, tuesday, wednesday, thursday, friday, saturday, sunday};
        String[] dayNames = DateFormatSymbols.getInstance().getWeekdays();
        String[] englishNames = DateFormatSymbols.getInstance(Locale.US).getWeekdays();
        boolean anyHours = false;
        for (int i = 0; i < views.length; i++) {
            TextView view = views[i];
            Context context = view.getContext();
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            OperatingHoursDetailed detailed = findDay(days, englishNames[WEEK_DAYS[i]]);

            List<String> lines = new ArrayList<>();
            List<String> spoken = new ArrayList<>();
            if (detailed != null && detailed.getHours() != null) {
                for (OperatingHours hours : detailed.getHours()) {
                    String open = formatTime(hours.getOpen(), timeFormat);
                    String close = formatTime(hours.getClose(), timeFormat);
                    if (open == null || close == null) {
                        continue;
                    }
                    lines.add(context.getString(R.string.operating_hours_range, open, close));
                    spoken.add(context.getString(R.string.operating_hours_range_description, open, close));
                }
            }

            String dayName = dayNames[WEEK_DAYS[i]];
            if (lines.isEmpty()) {
                String closed = context.getString(R.string.operating_hours_closed);
                view.setText(closed);
                view.setContentDescription(context.getString(R.string.operating_hours_day_description, dayName, closed));
            } else {
                anyHours = true;
                view.setText(TextUtils.join("\n", lines));
                view.setContentDescription(context.getString(R.string.operating_hours_day_description,
                        dayName, TextUtils.join(", ", spoken)));
            }
        }
        return anyHours;
    }

    private static OperatingHoursDetailed findDay(List<OperatingHoursDetailed> days, String englishDayName) {
        if (days == null) {
            return null;
        }
        String prefix = englishDayName.substring(0, 3).toLowerCase(Locale.US);
        for (OperatingHoursDetailed day : days) {
            if (day != null && day.getDay() != null
                    && day.getDay().trim().toLowerCase(Locale.US).startsWith(prefix)) {
                return day;
            }
        }
        return null;
    }

    /** "17:30" in the user's time format ("5:30 PM"); null when the time does not parse. */
    private static String formatTime(String time, DateFormat timeFormat) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return timeFormat.format(strict(HOURS_FORMAT).parse(time.trim()));
        } catch (ParseException e) {
            return null;
        }
    }
}
