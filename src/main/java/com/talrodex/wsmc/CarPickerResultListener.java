package com.talrodex.wsmc;

import android.support.v7.app.AlertDialog;

import com.talrodex.wsmc.data.DataCar;
import com.talrodex.wsmc.dialog.CarSelectListener;

class CarPickerResultListener implements CarSelectListener {

    final CarPickerClickListener owner;
    final AlertDialog dialog;

    CarPickerResultListener(CarPickerClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * The car reaches the fragment's carReceiver first, and only then is the picker dialog
     * dismissed.
     */
    @Override
    public void onCarPicked(DataCar car) {
        owner.fragment.carReceiver.onCarSelected(car);
        dialog.dismiss();
    }
}
