/*
 * A date field whose text can be set only through a DatePickerDialog. initialize keeps a
 * normalised server-format copy of the incoming value as the baseline and shows the value in
 * display format. showModal opens the picker. A picked date writes mServerDate and the display
 * text. getDataChanges converts the displayed text back to server format and compares it with the
 * baseline, so it never reads mServerDate.
 */
package com.tormelor.profile.ui.widgets;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.DatePicker;

import com.tormelor.profile.core.model.Metadata;

import lib.core.ui.util.DatePickerHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateEditText extends EditTextFieldView {

    /**
     * Baseline for getDataChanges: the incoming value after a parse and format round trip, or the
     * raw value when it can't be parsed.
     */
    protected String mOriginalDateFromServer;

    /**
     * Set only by the picker, as year-month-day with the month and day padded to two digits (for
     * example 2021-03-07). It stays null until a date is picked.
     */
    private String mServerDate;

    public DateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getDataChanges() {
        // A hidden view reports no changes.
        if (mEditText.getVisibility() == GONE) {
            return null;
        }

        // Convert a non-empty displayed date to the server format.
        String currentData = mEditText.getText().toString();
        if(!currentData.isEmpty()) {
            currentData = DatePickerHelper.toServerFormat(currentData, getContext());
        }

        // An unreadable date reports no change. A field that started without a server date
        // counts as empty, so a picked date is reported.
        if(currentData != null && !currentData.equals(mOriginalDateFromServer == null ? "" : mOriginalDateFromServer)) {
            return currentData;
        } else {
            return null;
        }
    }

    public String getServerDate() {
        return mServerDate;
    }

    @Override
    public void initialize(String data, Metadata metadata) {
        super.initialize(data, metadata);

        try {
            // The parse and format round trip makes equivalent server strings compare equal in
            // getDataChanges.
            mOriginalDateFromServer = DatePickerHelper.formatServerDate(DatePickerHelper.parseServerDate(data));
        } catch (ParseException e) {
            mOriginalDateFromServer = data;
        }

        if(!TextUtils.isEmpty(data)) {
            String date = DatePickerHelper.toDisplayFormat(data, getContext());
            mEditText.setText(date);
        }

        // Make sure the date can't be entered via the keyboard.
        mEditText.setKeyListener(null);
    }

    @Override
    public void showModal() {
        // When the displayed text gives no date, the else branch below handles the null result.
        Date currentDate = DatePickerHelper.parseDisplayDate(mEditText.getText().toString(), getContext());
        Calendar calendar = Calendar.getInstance();
        int year;
        if (currentDate != null) {
            calendar.setTime(currentDate);
            year = calendar.get(Calendar.YEAR);
        } else {
            // With no date shown, the picker opens one year before today, on today's month and
            // day.
            year = calendar.get(Calendar.YEAR) -1;
        }
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

            private String numToString(int number) {
                // Pads to two digits: 3 gives "03" and 12 gives "12".
                return (number < 10 ? "0" : "") + number;
            }

            // DatePicker months are zero-based, so month + 1 gives the server month: picking year
            // 2021, month 2, day 7 stores 2021-03-07. GregorianCalendar takes the zero-based month
            // as it is.
            @SuppressLint("DefaultLocale")
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // Save the server date string
                mServerDate = year + "-" + numToString(month + 1) + "-" + numToString(day);

                // Create a Date object to parse the value for display
                Calendar calendar = new GregorianCalendar(year, month, day);
                Date date = new Date(calendar.getTimeInMillis());

                String formattedStringDate = DatePickerHelper.formatDisplayDate(date, getContext());
                mEditText.setText(formattedStringDate);
            }

        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), listener, year, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The latest selectable date is the moment the dialog opens, so future dates can't be
        // picked.
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        datePickerDialog.show();
    }
}
