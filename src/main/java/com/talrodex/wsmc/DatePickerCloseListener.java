/*
 * Opens the fragment's date picker on a click. Before showing, the picker is preset to the day of
 * the current parking.
 */
package com.talrodex.wsmc;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;

import com.talrodex.wsmc.utility.AppUtils;

import java.util.Calendar;

class DatePickerCloseListener implements View.OnClickListener {

    final MainFragment fragment;
    final DatePickerDialog dialog;

    DatePickerCloseListener(MainFragment fragment, DatePickerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    // Open the dialog picker
    @Override
    public void onClick(View view) {
        if (MainFragment.DEBUG_LOGGING) {
            Log.d("MainFragment", "Ho premuto la X gioite!!!");
        }
        /* Init the dialog picker with the parking date */
        Calendar date = Calendar.getInstance();
        // The parking's timestamp string is parsed back to a Date, so the picker opens on the
        // parking's year, month and day rather than on today.
        date.setTime(AppUtils.parseDate(fragment.parking.getTimestamp()));
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
