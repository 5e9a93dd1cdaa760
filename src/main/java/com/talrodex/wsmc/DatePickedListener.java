/*
 * Turns the day picked in a DatePickerDialog into the app's date string and hands it to the
 * fragment's dateListener.
 */
package com.talrodex.wsmc;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.talrodex.wsmc.utility.AppUtils;

import java.util.Calendar;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {

    final MainFragment fragment;

    DatePickedListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        // Calls location listener passing the picked date
        Calendar date = Calendar.getInstance();
        // getInstance starts from now, so the current time of day is kept. The month is zero-based
        // in both DatePicker and Calendar: a month value of 2 means March.
        date.set(year, month, dayOfMonth);
        String dateFormatted = AppUtils.formatDate(date.getTime());
        fragment.dateListener.onDateChosen(dateFormatted);
    }
}
