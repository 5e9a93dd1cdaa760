/*
 * Handles actions on rows of the car list shown by CarsFragment, keeping the database store, the
 * adapter and the fragment's list in step. Making a car default reloads the adapter from the
 * store. Deleting removes the car from the store by id and from the adapter and list by row index.
 * Tapping a name opens a dialog whose save button is handled by AddCarClickListener or
 * EditCarClickListener, which write back through this object's fields.
 */
package com.talrodex.wsmc.settings;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrodex.wsmc.MainActivity;
import com.talrodex.wsmc.R;
import com.talrodex.wsmc.adapter.CarActionListener;
import com.talrodex.wsmc.adapter.CarAdapter;
import com.talrodex.wsmc.data.DataCar;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import java.util.ArrayList;

/**
 * Click listener for car list
 */

class CarListListener implements CarActionListener {

    final CarsFragment fragment;
    final CarParkingDatabase carStore;
    final CarAdapter adapter;
    final ArrayList<DataCar> cars;

    CarListListener(CarsFragment fragment, CarParkingDatabase carStore, CarAdapter adapter, ArrayList<DataCar> cars) {
        this.fragment = fragment;
        this.carStore = carStore;
        this.adapter = adapter;
        this.cars = cars;
    }

    @Override
    public void onCarSelected(int carIndex, DataCar car) {
        //nothing
    }

    @Override
    public void onDefaultClicked(int carIndex, DataCar car) {
        //make default
        carStore.setDefaultCar(car.getId());

        //update UI
        adapter.setCars(carStore.getAllCars());
    }

    @Override
    public void onDeleteClicked(int carIndex, DataCar car) {
        //remove from DB and UI
        carStore.deleteCar(car.getId());
        // Both removals use the same index, so the adapter and the list must hold the cars in the
        // same order.
        adapter.removeCar(carIndex);
        cars.remove(carIndex);
    }

    @Override
    public void onCarNameClicked(final int carIndex, final DataCar car) {
        //set car name dialog
        int margin = (int) fragment.getResources().getDimension(R.dimen.margin_alert);
        // The edit field sits inside a vertical layout so that its layout params can give it side
        // margins of margin_alert.
        LinearLayout linearLayout = new LinearLayout(fragment.activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin,0,margin,0);
        final AppCompatEditText input = new AppCompatEditText(fragment.activity);
        linearLayout.addView(input, params);

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity, R.style.MaterialAlertDialog);

        // One-slot array shared with the save listener, which writes the trimmed name into it.
        final String[] name = {null};

        // An id of -1 marks the entry for adding a new car; any other id is an existing car being
        // renamed.
        if (car.getId() == -1) {
            //new car
            builder.setTitle(R.string.alert_car_list_title);
            builder.setView(linearLayout);
            builder.setPositiveButton(R.string.alert_save, new AddCarClickListener(this, name, input));
            builder.setNegativeButton(R.string.alert_cancel, new CancelAddCarListener(this));

            //the lite version allows at most three cars
            if (MainActivity.isLiteVersion() && cars.size() >= 3) {
                // For example, with three cars in the list the lite version shows this toast and
                // the dialog never opens; with two cars the dialog opens.
                Toast.makeText(fragment.activity, R.string.toast_no_cars_result, Toast.LENGTH_SHORT).show();
            } else {
                builder.show();
            }
        } else {
            //edit old car
            builder.setTitle(R.string.alert_car_list_title);
            builder.setView(linearLayout);
            builder.setPositiveButton(R.string.alert_save, new EditCarClickListener(this,name, input, car, carIndex));
            builder.setNegativeButton(R.string.alert_cancel, new CancelEditCarListener(this));

            builder.show();
        }
    }
}
