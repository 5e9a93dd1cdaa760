package com.talrodex.wsmc;

import android.support.v7.app.AlertDialog;

import com.talrodex.wsmc.data.DataCar;
import com.talrodex.wsmc.dialog.CarSelectListener;

class CarSelectedListener implements CarSelectListener {

    final CarPickerClickListener2 clickListener;
    final AlertDialog dialog;

    CarSelectedListener(CarPickerClickListener2 clickListener, AlertDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onCarPicked(DataCar car) {
        // Hands the picked car to the fragment's car receiver, then closes the picker dialog
        // it came from.
        clickListener.fragment.carReceiver.onCarSelected(car);
        dialog.dismiss();
    }

}
