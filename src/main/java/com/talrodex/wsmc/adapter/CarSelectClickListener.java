/*
 * Whole-row tap outside edit mode: forwards the bind-time position and car to the adapter's
 * listener through onCarSelected.
 */
package com.talrodex.wsmc.adapter;

import android.view.View;

import com.talrodex.wsmc.data.DataCar;

class CarSelectClickListener implements View.OnClickListener {

  final CarAdapter adapter;
  final int position;
  final DataCar car;

  CarSelectClickListener(CarAdapter carAdapter, int position, DataCar car) {
    adapter = carAdapter;
    this.position = position;
    this.car = car;
  }

  @Override
  public void onClick(View v) {
    adapter.listener.onCarSelected(position, car);
  }
}
