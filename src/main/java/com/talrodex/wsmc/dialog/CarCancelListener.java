/*
 * Cancel button of the new-car name prompt: passes the car list dialog's current car, unchanged,
 * back to its select listener.
 */
package com.talrodex.wsmc.dialog;

import android.content.DialogInterface;

class CarCancelListener implements DialogInterface.OnClickListener {
    final CarListListener listener;

    CarCancelListener(CarListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.dialog.carSelectListener.onCarPicked(listener.dialog.car);
    }
}
