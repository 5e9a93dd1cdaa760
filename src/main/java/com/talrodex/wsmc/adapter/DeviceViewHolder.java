/*
 * Holds a device row's root view, made clickable, and the framework text1 view that DeviceAdapter
 * labels.
 */
package com.talrodex.wsmc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class DeviceViewHolder extends RecyclerView.ViewHolder {

  View rootView;
  TextView nameText;

  public DeviceViewHolder(View itemView) {
    super(itemView);
    itemView.setClickable(true);
    rootView = itemView;
    nameText = itemView.findViewById(android.R.id.text1);
  }
}
