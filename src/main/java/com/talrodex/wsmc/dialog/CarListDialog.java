/*
 * Builds an alert dialog that lists all cars from CarParkingDatabase in a vertical RecyclerView,
 * starting from the given parking's car (a placeholder when the parking is new). Taps on the list
 * go to a CarListListener, which reads this builder's car and carSelectListener fields directly.
 * setCarSelectListener must therefore be called before the user taps an entry. mode goes to both
 * the adapter and the listener and decides what a tap does.
 */
package com.talrodex.wsmc.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrodex.wsmc.R;
import com.talrodex.wsmc.adapter.CarAdapter;
import com.talrodex.wsmc.data.DataCar;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.CarParkingDatabase;
import com.talrodex.wsmc.utility.WrapLinearLayoutManager;

import java.util.ArrayList;

public class CarListDialog extends AlertDialog.Builder {
    /**
     * The current car, shared with CarListListener and with the name save and cancel listeners,
     * which replace it or return it.
     */
    DataCar car;
    CarSelectListener carSelectListener;

    public CarListDialog(Context context, Activity activity, int style, DataParking parking, int mode) {
        super(context, style);

        //Retrieve car from parking data
        car = parking.getCarOrDefault();

        //Open database
        CarParkingDatabase database = new CarParkingDatabase(context);

        //Build alert view with car list, using layout file
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_car_list, null);

        //Load cars list from database
        ArrayList<DataCar> cars = new ArrayList<>(database.getAllCars());

        CarAdapter carAdapter = new CarAdapter(context, cars, mode, false);
        // The listener gets the same cars list as the adapter and uses it for the lite-version car
        // limit.
        carAdapter.setListener(new CarListListener(this, mode, database, parking, context, cars));

        RecyclerView carListView = view.findViewById(R.id.car_list);
        carListView.setHasFixedSize(true);
        carListView.setAdapter(carAdapter);

        final WrapLinearLayoutManager llm = new WrapLinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        carListView.setLayoutManager(llm);

        setTitle(R.string.alert_car_list_title);
        setView(view);
    }

    public void setCarSelectListener(CarSelectListener carSelectListener) {
        this.carSelectListener = carSelectListener;
    }
}
