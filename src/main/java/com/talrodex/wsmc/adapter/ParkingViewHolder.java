/*
 * Holds a drawer row's root view, made clickable, and its name_text view, which RightDrawerAdapter
 * fills with icon, text and text size.
 */
package com.talrodex.wsmc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrodex.wsmc.R;

public class ParkingViewHolder extends RecyclerView.ViewHolder {

  View rootView;
  TextView nameText;

  public ParkingViewHolder(View itemView) {
    super(itemView);
    itemView.setClickable(true);
    rootView = itemView;
    nameText = itemView.findViewById(R.id.name_text);
  }
}
