/*
 * Opens the car list dialog for the fragment's current parking. The picked car reaches the
 * fragment through a result listener.
 */
package com.talrodex.wsmc;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.talrodex.wsmc.dialog.CarListDialog;

class CarPickerClickListener implements View.OnClickListener {

    final MainFragment fragment;

    CarPickerClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Opens the car dialog and passes a listener to get the picked car
        CarListDialog dialog = new CarListDialog(fragment.context,
                fragment.getActivity(), R.style.MaterialAlertDialog, fragment.parking, 0);
        AlertDialog carDialog = dialog.show();
        // The listener is attached after show because it needs the AlertDialog that show returns,
        // so that it can dismiss the picker once a car is chosen.
        dialog.setCarSelectListener(new CarPickerResultListener(this, carDialog));
    }
}
