/*
 * On click, resets the given date picker dialog to the fragment's current selected date and shows
 * it again.
 */
package com.talrodex.wsmc;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;

import com.talrodex.wsmc.utility.AppUtils;

import java.util.Calendar;

class DatePickerResetListener implements View.OnClickListener {

    final SettingsCarsFragment fragment;
    final DatePickerDialog dialog;

    DatePickerResetListener(SettingsCarsFragment fragment, DatePickerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (SettingsCarsFragment.DEBUG_LOGGING) Log.d("SettingsCarsFragment", "Ho premuto la X gioite!!!");
        Calendar calendar = Calendar.getInstance();
        // selectedDate is held as a string, so AppUtils.parseDate turns it back into a Date and
        // the picker opens on the last chosen day.
        calendar.setTime(AppUtils.parseDate(fragment.selectedDate));
        // Calendar.MONTH is zero-based, the same as DatePickerDialog.updateDate expects, so no
        // adjustment is needed.
        dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

}
