/*
 * Row tap for RightDrawerAdapter: moves the highlight from the old selectedPosition to this row's
 * bind-time position, then reports the row and its parking to the adapter's listener.
 */
package com.talrodex.wsmc.adapter;

import android.view.View;

import com.talrodex.wsmc.data.DataParking;

class RightDrawerClickListener implements View.OnClickListener {

  final RightDrawerAdapter adapter;
  final int position;
  final DataParking parking;

  RightDrawerClickListener(RightDrawerAdapter rightDrawerAdapter, int myPosition, DataParking parking) {
    adapter = rightDrawerAdapter;
    position = myPosition;
    this.parking = parking;
  }

  @Override
  public void onClick(View v) {
    // Selection is updated before the callback runs, so the listener already sees the new
    // selectedPosition.
    adapter.notifyItemChanged(adapter.selectedPosition);
    adapter.selectedPosition = position;
    adapter.notifyItemChanged(adapter.selectedPosition);
    adapter.listener.onParkingSelected(position, parking);
  }
}
