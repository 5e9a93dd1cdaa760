/*
 * On click, opens a car list dialog for the fragment's parking and attaches a listener that
 * forwards the picked car and dismisses the dialog.
 */
package com.talrodex.wsmc;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.talrodex.wsmc.dialog.CarListDialog;

class CarPickerClickListener2 implements View.OnClickListener {

    final SettingsCarsFragment fragment;

    CarPickerClickListener2(SettingsCarsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CarListDialog carDialog = new CarListDialog(fragment.context, fragment.getActivity(), R.style.MaterialAlertDialog, fragment.parking, 1);
        AlertDialog dialog = carDialog.show();
        // Set after show() because the listener needs the AlertDialog that show() returns.
        carDialog.setCarSelectListener(new CarSelectedListener(this, dialog));
    }

}
