/*
 * Save button of the new-car name prompt: adds a car with the typed name, links it to the parking,
 * stores it as the dialog's current car and reports it to the select listener.
 */
package com.talrodex.wsmc.dialog;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;

class CarNameSaveListener implements DialogInterface.OnClickListener {
    final CarListListener listener;
    final AppCompatEditText input;

    CarNameSaveListener(CarListListener listener, AppCompatEditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = input.getText().toString().trim();
        // A blank name, such as "   " trimmed to "", creates nothing and reports the previous car
        // unchanged.
        if(!name.equals("")) {
            //Create new car in database
            listener.dialog.car = listener.database.addCar(name);
            listener.database.setParkingCar(listener.parking.getId(), listener.dialog.car.getId());
        }
        listener.dialog.carSelectListener.onCarPicked(listener.dialog.car);
    }
}
