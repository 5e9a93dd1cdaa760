/*
 * Shows the stored cars in a vertical RecyclerView inside the settings screen, using its own
 * layout instead of preference entries. When the view is built, it opens the car store and copies
 * all cars into a new list. It then hands that same adapter and list to a CarListListener, which
 * keeps them in step with the store on later edits.
 */
package com.talrodex.wsmc.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrodex.wsmc.R;
import com.talrodex.wsmc.adapter.CarAdapter;
import com.talrodex.wsmc.data.DataCar;
import com.talrodex.wsmc.utility.CarParkingDatabase;
import com.talrodex.wsmc.utility.DividerPreferenceFragment;

import java.util.ArrayList;

public class CarsFragment extends DividerPreferenceFragment{

    /**
     * Host activity, cached in onCreate; onCreateView and onActivityCreated run after onCreate and
     * read it.
     */
    Context activity;

    public CarsFragment() {}

    /**
     * Left empty because this screen loads no preference XML and builds its content in
     * onCreateView.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sets the action bar title once the activity exists; the cast and call expect a host with
        // a support action bar.
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity)activity).getSupportActionBar().setTitle(R.string.cars_category);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_cars, container, false);

        //get car database
        CarParkingDatabase carStore = new CarParkingDatabase(activity);

        //init car list interface
        ArrayList<DataCar> cars = new ArrayList<>(carStore.getAllCars());
        CarAdapter adapter = new CarAdapter(activity, cars, 0, true);

        adapter.setListener(new CarListListener(this, carStore, adapter, cars));

        RecyclerView carList = rootView.findViewById(R.id.car_list);
        carList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        carList.setLayoutManager(linearLayoutManager);

        return rootView;
    }

}
