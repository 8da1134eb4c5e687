/*
 * Robolectric tests of DateFormatter covering three jobs: counting days from today to a date,
 * converting between server and display date text, and filling seven TextViews with a week of
 * operating hours. The hours tests build OperatingHoursDetailed entries through the day helper.
 * They compute expected times with the time helper, so the expectations follow the context's 12-
 * or 24-hour time format rather than a fixed pattern.
 */
package com.tormelor.bakers.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tormelor.locations.core.model.OperatingHours;
import com.tormelor.locations.core.model.OperatingHoursDetailed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateFormatterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The count is in calendar days, not elapsed 24-hour spans. At 23:59 today the result is 0,
     * and at 00:01 tomorrow it is 1, even though only minutes separate them.
     */
    @Test
    public void daysUntilCountsCalendarDaysFromToday() {
        Calendar lateToday = Calendar.getInstance();
        lateToday.set(Calendar.HOUR_OF_DAY, 23);
        lateToday.set(Calendar.MINUTE, 59);
        assertEquals(0, DateFormatter.daysUntil(lateToday.getTime()));

        Calendar earlyTomorrow = Calendar.getInstance();
        earlyTomorrow.add(Calendar.DAY_OF_MONTH, 1);
        earlyTomorrow.set(Calendar.HOUR_OF_DAY, 0);
        earlyTomorrow.set(Calendar.MINUTE, 1);
        assertEquals(1, DateFormatter.daysUntil(earlyTomorrow.getTime()));

        Calendar inTenDays = Calendar.getInstance();
        inTenDays.add(Calendar.DAY_OF_MONTH, 10);
        assertEquals(10, DateFormatter.daysUntil(inTenDays.getTime()));

        // Yesterday gives -1, so the result is signed rather than an absolute distance.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(-1, DateFormatter.daysUntil(yesterday.getTime()));
    }

    /**
     * Server text in year-month-day form becomes month/day/year. format returns text it cannot
     * parse unchanged, while parse returns null for a form it does not know, such as
     * day.month.year with dots.
     */
    @Test
    public void serverDatesAreShownInDisplayFormAndBadTextIsKept() {
        assertEquals("03/21/1985", DateFormatter.format("1985-03-21"));
        assertEquals("not a date", DateFormatter.format("not a date"));
        // parse accepts the display form, and formatting its result reproduces the same text, so
        // the two calls round-trip for that pattern.
        assertEquals("03/21/1985", DateFormatter.format(DateFormatter.parse("03/21/1985")));
        assertEquals(null, DateFormatter.parse("21.03.1985"));
    }

    /**
     * Views 0 to 6 stand for Monday to Sunday, as the checks on view 0 and view 6 show. Only
     * Monday and Tuesday are given, so Sunday falls back to Closed. The lower-case "monday" and
     * the short "Tue" are both placed on the right view.
     */
    @Test
    public void operatingHoursFillEachDayAndClosedDays() throws Exception {
        List<TextView> views = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            views.add(new TextView(context));
        }
        OperatingHoursDetailed monday = day("monday", new OperatingHours("07:00", "17:30"));
        OperatingHoursDetailed tuesday = day("Tue", new OperatingHours("07:00", "12:00"),
                new OperatingHours("13:00", "17:00"));

        // The result is true because at least one of the given days has an hour period.
        boolean any = DateFormatter.formatOperatingHours(views.get(0), views.get(1), views.get(2),
                views.get(3), views.get(4), views.get(5), views.get(6), Arrays.asList(monday, tuesday));

        assertTrue(any);
        assertEquals(time("07:00") + " – " + time("17:30"), views.get(0).getText().toString());
        // The content description names the day and uses the word "to" where the visible text uses
        // a dash.
        assertEquals("Monday: " + time("07:00") + " to " + time("17:30"),
                views.get(0).getContentDescription().toString());
        // Several periods on one day are joined with a newline, each written as start, en dash,
        // end.
        assertEquals(time("07:00") + " – " + time("12:00") + "\n" + time("13:00") + " – " + time("17:00"),
                views.get(1).getText().toString());
        assertEquals("Closed", views.get(6).getText().toString());
        assertEquals("Sunday: Closed", views.get(6).getContentDescription().toString());
    }

    /**
     * A day whose hours list is empty counts as closed, so the method returns false. All seven
     * arguments are the same view, which therefore ends up reading Closed.
     */
    @Test
    public void operatingHoursWithoutAnyPeriodReportNone() {
        TextView v = new TextView(context);
        assertFalse(DateFormatter.formatOperatingHours(v, v, v, v, v, v, v,
                Collections.singletonList(day("monday"))));
        assertEquals("Closed", v.getText().toString());
    }

    /**
     * With no periods passed, the hours list is empty rather than null.
     */
    private static OperatingHoursDetailed day(String name, OperatingHours... hours) {
        OperatingHoursDetailed day = new OperatingHoursDetailed();
        day.setDay(name);
        day.setHours(Arrays.asList(hours));
        return day;
    }

    /**
     * The US locale only fixes how the HH:mm input is read. The output uses the context's time
     * format, the same one the screen text is expected to use.
     */
    private String time(String hhmm) throws Exception {
        DateFormat format = android.text.format.DateFormat.getTimeFormat(context);
        return format.format(new SimpleDateFormat("HH:mm", Locale.US).parse(hhmm));
    }
}
