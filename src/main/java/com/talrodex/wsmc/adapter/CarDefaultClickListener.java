/*
 * Default-button tap on a car row: forwards the bind-time position and car to the adapter's
 * listener through onDefaultClicked.
 */
package com.talrodex.wsmc.adapter;

import android.view.View;

import com.talrodex.wsmc.data.DataCar;

class CarDefaultClickListener implements View.OnClickListener {

  final CarAdapter adapter;
  final int position;
  final DataCar car;

  CarDefaultClickListener(CarAdapter carAdapter, int position, DataCar car) {
    adapter = carAdapter;
    this.position = position;
    this.car = car;
  }

  @Override
  public void onClick(View v) {
    adapter.listener.onDefaultClicked(position, car);
  }
}
