/*
 * Saves a new name for an existing car when the edit dialog's save button is pressed.
 */
package com.talrodex.wsmc.settings;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;

import com.talrodex.wsmc.data.DataCar;

class EditCarClickListener implements DialogInterface.OnClickListener {

    final CarListListener listener;
    final String[] nameHolder;
    final AppCompatEditText input;
    final DataCar car;
    final int carIndex;

    EditCarClickListener(CarListListener listener, String[] nameHolder, AppCompatEditText input, DataCar car, int carIndex) {
        this.listener = listener;
        this.nameHolder = nameHolder;
        this.input = input;
        this.car = car;
        this.carIndex = carIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Blank or whitespace-only input is ignored, leaving the old name in place.
        nameHolder[0] = input.getText().toString().trim();
        if (!nameHolder[0].equals("")) {
            // The store is renamed by id, and the adapter then swaps in a renamed DataCar, built
            // from the old one, at the same row index.
            listener.carStore.setCarName(car.getId(), nameHolder[0]);
            DataCar newCar = new DataCar(car);
            newCar.setName(nameHolder[0]);
            listener.adapter.replaceCar(car, newCar, carIndex);
        }
    }
}
