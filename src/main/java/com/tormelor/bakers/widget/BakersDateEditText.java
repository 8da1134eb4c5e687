/*
 * Runs a date field that shows a display-format date but reports changes in server format.
 * initialize normalises the server date and fills the box, and focus triggers the click. showModal
 * opens a date picker that starts from the current text and does not allow dates after today.
 * getDataChanges compares the normalised text with the normalised original. An optional
 * DateChangeListener is told about focus changes and picked dates.
 */
package com.tormelor.bakers.widget;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import androidx.core.content.ContextCompat;

import com.tormelor.bakers.R;
import com.tormelor.bakers.util.DateFormatter;
import com.tormelor.profile.core.model.Metadata;
import com.tormelor.profile.ui.widgets.DateEditText;
import com.google.android.material.textfield.TextInputLayout;

import lib.core.ui.util.DatePickerHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A Bakers-specific variant of the DateEditText.
 */
public class BakersDateEditText extends DateEditText {
    /**
     * This listener is optional. Every call site checks it for null, so leaving it unset just
     * means no callbacks.
     */
    private DateChangeListener dateChangeListener;

    public interface DateChangeListener {
        void onDateChanged();

        void onFocusChanged(boolean focused);
    }

    public BakersDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The delete icon and its touch listener are attached only when the attribute's
        // right-drawable value is greater than zero.
        showRightDrawable = getStringProfileFieldViewAttribute().getRightDrawable();
        if (showRightDrawable > 0) {
            mRightDrawable = ContextCompat.getDrawable(context, R.drawable.ic_delete);
            mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, mRightDrawable, null);
            mEditText.setOnTouchListener(mRightDrawableTouchListener);
        }
    }

    /**
     * Returns the date in server format only when it differs from the normalised original, where
     * no original counts as empty. Returns null when the field is GONE or the date is unchanged.
     */
    @Override
    public String getDataChanges() {
        //don't return changes if invisible
        if (mEditText.getVisibility() == View.GONE)
            return null;

        String changes = mEditText.getText().toString();

        // Empty text skips parsing and stays "", so a cleared date is compared to the original as
        // an empty string.
        if (!changes.isEmpty()) {
            Date date = DateFormatter.parse(changes);
            changes = DatePickerHelper.formatServerDate(date);
        }
        // A missing original counts as "". With no original and an empty box, "" equals "" and
        // null is returned. If the same day as the original is picked again, reformatting gives
        // the same server string and null is returned.
        if (changes == null || changes.equals(mOriginalDateFromServer == null ? "" : mOriginalDateFromServer))
            return null;

        return changes;
    }

    @Override
    public void initialize(String originalDateFromServer, Metadata metadata) {
        super.initialize(originalDateFromServer, metadata);

        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The listener hears about the focus change before the click runs.
                if (dateChangeListener != null) {
                    dateChangeListener.onFocusChanged(hasFocus);
                }

                if (hasFocus) {
                    mEditText.callOnClick();
                }
            }
        });

        try {
            // Parsing and reformatting stores the original in the same server format that
            // getDataChanges produces, so the two can be compared. If parsing fails, the raw
            // string is kept.
            mOriginalDateFromServer = DatePickerHelper.formatServerDate(DatePickerHelper.parseServerDate(originalDateFromServer));
        } catch (ParseException e) {
            mOriginalDateFromServer = originalDateFromServer;
        }

        if (!TextUtils.isEmpty(originalDateFromServer)) {
            String displayDate = DateFormatter.toDisplayFormat(originalDateFromServer);
            mEditText.setText(displayDate);
        }
        // Without a key listener the date can change only through the picker dialog.
        mEditText.setKeyListener(null);

        String hintLabel = mStringProfileFieldViewAttribute.getLabel();
        if (TextUtils.isEmpty(hintLabel)) {
            hintLabel = metadata.getLabel();
        }

        TextInputLayout textInputLayout = findViewById(R.id.text_input_layout);
        if (textInputLayout != null) {
            textInputLayout.setHintEnabled(true);
            textInputLayout.setHint(hintLabel);
        }
    }

    public void setDateChangeListener(DateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    @Override
    public void showModal() {
        // If the text is empty or cannot be parsed, date stays null and the dialog opens on
        // today's date.
        Date date = DateFormatter.parse(mEditText.getText().toString());
        Calendar initialDate = Calendar.getInstance();
        if (date != null) {
            initialDate.setTime(date);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at zero, as in GregorianCalendar, so monthOfYear
                        // passes straight through. For example, 0 means January.
                        Calendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        String result = DateFormatter.format(new Date(cal.getTimeInMillis()));
                        mEditText.setText(result);

                        if (dateChangeListener != null) {
                            dateChangeListener.onDateChanged();
                        }
                    }
                }, initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate
                .get(Calendar.DAY_OF_MONTH));

        // Setting the maximum date to now stops the user from picking a date in the future.
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());

        datePickerDialog.show();
    }
}
