/*
 * Delete-button tap on a car row: forwards the bind-time position and car to the adapter's
 * listener through onDeleteClicked.
 */
package com.talrodex.wsmc.adapter;

import android.view.View;

import com.talrodex.wsmc.data.DataCar;

class CarDeleteClickListener implements View.OnClickListener {

  final CarAdapter adapter;
  final int position;
  final DataCar car;

  CarDeleteClickListener(CarAdapter carAdapter, int position, DataCar car) {
    adapter = carAdapter;
    this.position = position;
    this.car = car;
  }

  @Override
  public void onClick(View v) {
    adapter.listener.onDeleteClicked(position, car);
  }
}
