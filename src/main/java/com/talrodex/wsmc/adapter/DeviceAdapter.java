/*
 * Shows devices in a RecyclerView, one simple_list_item_1 row each, labelled with the device's
 * serial. addDevice appends a DataDevice built from a name and address and reports only that
 * insertion, while clearDevices empties the list. A tap goes through DeviceClickListener to the
 * DeviceItemListener given to setListener.
 */
package com.talrodex.wsmc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrodex.wsmc.R;
import com.talrodex.wsmc.data.DataDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter {

  public static String TAG = "DeviceAdapter";
  private static boolean debugEnabled = true;

  DeviceItemListener listener;

  /**
   * Used for the text colour in bindDeviceViewHolder.
   */
  Context context;
  List<DataDevice> devices;

  public DeviceAdapter(Context context) {
    this.context = context;
    this.devices = new ArrayList<>();
  }

  public DeviceViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
    return new DeviceViewHolder(view);
  }

  public void bindDeviceViewHolder(DeviceViewHolder holder, final int position) {
    final DataDevice device = devices.get(position);
    // Logs every bind, whatever debugEnabled is set to.
    Log.d(TAG, "onBindViewHolder: name - " + device.getSerial() + " - position: " + position);
    holder.nameText.setText(device.getSerial());
    holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
    // The listener captures the position at bind time, not a live adapter position.
    holder.rootView.setOnClickListener(new DeviceClickListener(this, position, device));
  }

  public void clearDevices() {
    devices.clear();
  }

  public void setListener(DeviceItemListener listener) {
    this.listener = listener;
  }

  public void addDevice(String name, String address) {
    // Appending at the current size leaves existing indices unchanged, so only the new row is
    // notified: with three devices the new one goes to index 3.
    int position = devices.size();
    if (debugEnabled) Log.d(TAG, "addItem called!!! position: " + position);
    devices.add(position, new DataDevice(name, address));
    notifyItemInserted(position);
  }

  @Override
  public int getItemCount() {
    return devices.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindDeviceViewHolder((DeviceViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createDeviceViewHolder(parent, viewType);
  }
}
