/*
 * Saves the name typed in the new-car dialog when its save button is pressed. The trimmed text
 * goes into the shared one-slot holder, and a non-blank name adds a car to the store, then to the
 * adapter, then to the list.
 */
package com.talrodex.wsmc.settings;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;

import com.talrodex.wsmc.data.DataCar;

class AddCarClickListener implements DialogInterface.OnClickListener {

    final CarListListener listener;
    final String[] nameHolder;
    final AppCompatEditText input;

    AddCarClickListener(CarListListener listener, String[] nameHolder, AppCompatEditText input) {
        this.listener = listener;
        this.nameHolder = nameHolder;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        nameHolder[0] = input.getText().toString().trim();
        if (!nameHolder[0].equals("")) {
            // The car returned by the store, not a locally built one, goes to the adapter and the
            // list, so both hold the stored record.
            DataCar car = listener.carStore.addCar(nameHolder[0]);
            listener.adapter.addCar(car);
            listener.cars.add(car);
        }
    }
}
