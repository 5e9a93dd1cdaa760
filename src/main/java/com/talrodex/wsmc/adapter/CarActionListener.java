/*
 * Callbacks for car rows; each receives the row's adapter position at bind time and its car.
 */
package com.talrodex.wsmc.adapter;

import com.talrodex.wsmc.data.DataCar;

public interface CarActionListener {
  void onCarNameClicked(int position, DataCar car);
  void onDefaultClicked(int position, DataCar car);
  void onDeleteClicked(int position, DataCar car);
  void onCarSelected(int position, DataCar car);
}
