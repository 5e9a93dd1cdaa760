/*
 * Takes the date picked in the dialog, stores it on the fragment as a formatted string and passes
 * that same string to the fragment's date listener.
 */
package com.talrodex.wsmc;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.talrodex.wsmc.utility.AppUtils;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final SettingsCarsFragment fragment;

    DateSetListener(SettingsCarsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        Calendar newDate = Calendar.getInstance();

        // monthOfYear is zero-based like Calendar.MONTH, so it passes through unchanged; the time
        // of day stays at the current time.
        newDate.set(year, monthOfYear, dayOfMonth);
        fragment.selectedDate = AppUtils.formatDate(newDate.getTime());

        fragment.dateListener.onDateChosen(fragment.selectedDate);
    }

}
