/*
 * Callback that RightDrawerClickListener invokes after a parking row has become selected.
 */
package com.talrodex.wsmc.adapter;

import com.talrodex.wsmc.data.DataParking;

public interface ParkingItemListener {
  void onParkingSelected(int position, DataParking parking);
}
