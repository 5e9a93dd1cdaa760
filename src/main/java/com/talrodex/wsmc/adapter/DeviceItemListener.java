/*
 * Callback that DeviceClickListener invokes when a device row is tapped.
 */
package com.talrodex.wsmc.adapter;

public interface DeviceItemListener {
  void onDeviceSelected(int position, String name, String address);
}
