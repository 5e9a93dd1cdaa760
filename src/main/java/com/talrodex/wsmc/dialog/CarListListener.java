/*
 * Reacts to taps in the car list dialog. In mode 0 it edits the given parking: the placeholder
 * entry clears the parking's car, a real car is stored as the parking's car, and the entry with id
 * -1 opens a name prompt. That prompt's save and cancel buttons are handled by CarNameSaveListener
 * and CarCancelListener. In mode 1 it only reports the tapped car. Apart from the lite-limit
 * toast, each path reports a car through the dialog's carSelectListener, either directly or from a
 * prompt button.
 */
package com.talrodex.wsmc.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrodex.wsmc.MainActivity;
import com.talrodex.wsmc.R;
import com.talrodex.wsmc.adapter.CarActionListener;
import com.talrodex.wsmc.data.DataCar;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import java.util.ArrayList;

class CarListListener implements CarActionListener {
    /**
     * 0 edits the parking's car in the database and 1 only returns the picked car; any other value
     * does nothing.
     */
    final int mode;
    final CarListDialog dialog;
    final CarParkingDatabase database;
    final DataParking parking;
    final Context context;
    final ArrayList cars;

    CarListListener(CarListDialog dialog, int mode, CarParkingDatabase database, DataParking parking, Context context, ArrayList cars) {
        this.dialog = dialog;
        this.mode = mode;
        this.database = database;
        this.parking = parking;
        this.context = context;
        this.cars = cars;
    }

    @Override
    public void onCarSelected(int pos, DataCar car) {
        switch (mode) {
            case 0:
                //Manage selected parking car
                if (car.isPlaceholder()) {
                    //No car has been selected
                    database.setParkingCar(parking.getId(), null);
                    // Reports the placeholder itself, so callers receive id 0 as no car.
                    dialog.carSelectListener.onCarPicked(car);
                } else if (car.getId() == -1) {
                    //Add new car has been clicked

                    int margin = (int) context.getResources().getDimension(R.dimen.margin_alert);

                    // The text field sits in a vertical LinearLayout so the margin_alert side
                    // margins can be applied through its LayoutParams.
                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(margin, 0, margin, 0);

                    final AppCompatEditText input = new AppCompatEditText(context);
                    layout.addView(input, params);

                    // The prompt is built before the limit check but shown only when the check
                    // allows it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialAlertDialog);
                    builder.setTitle(R.string.alert_car_list_title);
                    builder.setView(layout);
                    builder.setPositiveButton(R.string.alert_save, new CarNameSaveListener(this, input));
                    builder.setNegativeButton(R.string.alert_cancel, new CarCancelListener(this));

                    //Check max cars for lite version
                    if (MainActivity.isLiteVersion() && cars.size() >= 3) {
                        // In the lite version, with three or more entries in the list, only a
                        // toast appears and no car is reported back.
                        Toast.makeText(context, R.string.toast_max_cars, Toast.LENGTH_SHORT).show();
                    } else {
                        builder.show();
                    }
                } else {
                    //User picked one car in the list, set the car to the parking and return it

                    database.setParkingCar(parking.getId(), car.getId());
                    dialog.carSelectListener.onCarPicked(car);
                }
                break;

            // Mode 1 reports any entry, including the placeholder and the add-car entry, without
            // touching the database.
            case 1:
                //Return the picked car to the select listener
                dialog.carSelectListener.onCarPicked(car);
                break;
        }
    }

    /**
     * Name, default and delete actions have no effect in this dialog.
     */
    @Override
    public void onCarNameClicked(int pos, DataCar car) {

    }

    @Override
    public void onDefaultClicked(int pos, DataCar car) {

    }

    @Override
    public void onDeleteClicked(int pos, DataCar car) {

    }
}
