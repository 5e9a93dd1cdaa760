/*
 * Lists parkings in a RecyclerView, with at most one row marked selected through selectedPosition.
 * setParkings replaces both the list and the display mode, and the mode picks icon and text in
 * bindParkingViewHolder. The selection changes through selectParking, clearSelection or a tap
 * handled by RightDrawerClickListener, which writes selectedPosition directly before it forwards
 * the tap to the ParkingItemListener.
 */
package com.talrodex.wsmc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrodex.wsmc.R;
import com.talrodex.wsmc.data.DataParking;

import java.util.ArrayList;
import java.util.List;

public class RightDrawerAdapter extends RecyclerView.Adapter {

  public static String TAG = "RightDrawerAdapter";
  private static boolean debugEnabled = true;

  ParkingItemListener listener;
  /**
   * Index of the highlighted row, or RecyclerView.NO_POSITION for none; package-private so
   * RightDrawerClickListener can update it.
   */
  int selectedPosition;

  private Context context;
  private List<DataParking> parkings;
  /**
   * Starts at 0 and is replaced only by setParkings.
   */
  private int mode;

  public RightDrawerAdapter(Context context) {
    this.context = context;
    mode = 0;
    parkings = new ArrayList<>();
    selectedPosition = RecyclerView.NO_POSITION;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createParkingViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindParkingViewHolder((ParkingViewHolder) holder, position);
  }

  @Override
  public int getItemCount() {
    return parkings.size();
  }

  public ParkingViewHolder createParkingViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_text, parent, false);
    return new ParkingViewHolder(view);
  }

  public void bindParkingViewHolder(ParkingViewHolder holder, int position) {
    final DataParking currentParking = parkings.get(position);
    // Set on every bind, so a recycled view drops a stale highlight.
    holder.rootView.setSelected(selectedPosition == position);
    holder.rootView.setOnClickListener(new RightDrawerClickListener(this, position, currentParking));
    // Modes 0 and 2 show the car icon and time, and mode 1 shows the parking icon and date. Any
    // other mode leaves the recycled row's text and icon unchanged.
    switch (mode) {
      case 0: {
        Drawable carDrawable = currentParking.getCarOrDefault().createIcon(context, 2);
        holder.nameText.setText(currentParking.formatTime());
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(carDrawable, null, null, null);
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.secondary_text_size));
        break;
      }
      case 1: {
        Drawable parkingDrawable = ContextCompat.getDrawable(context, R.drawable.ic_parking_mini);
        holder.nameText.setText(currentParking.formatDate());
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(parkingDrawable, null, null, null);
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.secondary_text_size));
        break;
      }
      case 2: {
        Drawable carDrawable = currentParking.getCarOrDefault().createIcon(context, 2);
        holder.nameText.setText(currentParking.formatTime());
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(carDrawable, null, null, null);
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.secondary_text_size));
        break;
      }
    }
  }

  /**
   * selectedPosition is kept across a new list, so it can point at a different parking until
   * selectParking or clearSelection runs.
   */
  public void setParkings(int mode, List<DataParking> parkingList) {
    this.mode = mode;
    parkings.clear();
    parkings.addAll(parkingList);
    notifyDataSetChanged();
    if (debugEnabled) Log.d(TAG, "setItems called!!! parkingList size: " + parkingList.size());
  }

  public void selectParking(DataParking parking) {
    // Rebinds the old row and then the new one, so the highlight moves: going from 2 to 5 redraws
    // rows 2 and 5.
    int newIndex = parking.indexOf(parkings);
    notifyItemChanged(selectedPosition);
    selectedPosition = newIndex;
    notifyItemChanged(selectedPosition);
  }

  public void setListener(ParkingItemListener listener) {
    this.listener = listener;
  }

  public void clearSelection() {
    // Redraws every row, since all rows must be rebound without a highlight.
    selectedPosition = RecyclerView.NO_POSITION;
    notifyDataSetChanged();
  }
}
