/*
 * Row tap for DeviceAdapter: passes the bind-time position plus the device's serial and model to
 * the adapter's listener as its two string arguments.
 */
package com.talrodex.wsmc.adapter;

import android.view.View;

import com.talrodex.wsmc.data.DataDevice;

class DeviceClickListener implements View.OnClickListener {

  final DeviceAdapter adapter;
  final int position;
  final DataDevice device;

  DeviceClickListener(DeviceAdapter deviceAdapter, int position, DataDevice device) {
    adapter = deviceAdapter;
    this.position = position;
    this.device = device;
  }

  @Override
  public void onClick(View v) {
    adapter.listener.onDeviceSelected(position, device.getSerial(), device.getModel());
  }
}
