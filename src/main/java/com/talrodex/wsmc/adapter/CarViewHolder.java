/*
 * Caches the views of one item_icon_text car row: the root for whole-row taps, the default and
 * delete buttons, and the name text, which also carries the car icon.
 */
package com.talrodex.wsmc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talrodex.wsmc.R;

public class CarViewHolder extends RecyclerView.ViewHolder {

  View rootView;
  ImageButton defaultButton;
  ImageButton deleteButton;

  TextView nameText;

  public CarViewHolder(View itemView) {
    super(itemView);
    rootView = itemView;
    nameText = itemView.findViewById(R.id.name_text);
    defaultButton = itemView.findViewById(R.id.default_image);
    deleteButton = itemView.findViewById(R.id.delete_image);
  }
}
