/*
 * Feeds a RecyclerView of cars whose list starts with a guest placeholder row and, when mode is 0,
 * ends with an "add car" row whose id is -1. The constructor and setCars build that shape the same
 * way, while addCar, removeCar and replaceCar edit it in place and send fine-grained change
 * notifications. Each bound row gets click-listener objects that call the CarActionListener given
 * to setListener: in edit mode for the default, delete and name views, otherwise for the whole
 * row.
 */
package com.talrodex.wsmc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrodex.wsmc.R;
import com.talrodex.wsmc.data.DataCar;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter extends RecyclerView.Adapter {

  public static String TAG = "CarAdapter";
  private static boolean debugEnabled = true;

  /**
   * Must be set before any row is tapped, because the click-listener classes call it directly.
   */
  CarActionListener listener;

  private ArrayList<DataCar> cars;
  private boolean editMode;
  /**
   * Only the value 0 is tested; it adds the trailing add-car row.
   */
  private int mode;

  private Context context;

  public CarAdapter(Context context, ArrayList<DataCar> carList, int mode, boolean editMode) {

    CarParkingDatabase carDatabase = new CarParkingDatabase(context);
    DataCar placeholder = new DataCar();
    // The placeholder gets defaultFlag 1 when the stored default is the placeholder. Binding draws
    // any non-zero flag as checked.
    placeholder.setDefaultFlag((carDatabase.getDefaultCar().isPlaceholder() ? 1 : 0));
    // The placeholders go into the caller's carList itself before it is copied into cars.
    carList.add(0, placeholder);

    // in mode 0 an extra "add car" row is appended
    if (mode == 0) {
      DataCar addPlaceholder = new DataCar();
      addPlaceholder.setId(-1);
      addPlaceholder.setName(context.getString(R.string.alert_add_car));
      carList.add(addPlaceholder);
    }

    this.context = context;
    // From here on cars is a separate copy, so later adapter edits do not touch carList.
    cars = new ArrayList<>(carList);
    this.editMode = editMode;
    this.mode = mode;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createCarViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindCarViewHolder((CarViewHolder) holder, position);
  }

  @Override
  public int getItemCount() {
    return cars.size();
  }

  public CarViewHolder createCarViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_text, parent, false);
    return new CarViewHolder(view);
  }

  public void bindCarViewHolder(CarViewHolder holder, int position) {
    // A row is one of three kinds: the placeholder (isPlaceholder), the add row (id -1) or a real
    // car.
    final DataCar currentCar = cars.get(position);

    if (editMode) {
      // The add row never shows a default toggle, while the placeholder can.
      holder.defaultButton.setVisibility((currentCar.getId() == -1) ? View.INVISIBLE : View.VISIBLE);
      holder.defaultButton.setImageResource((currentCar.getDefaultFlag() == 0 ? R.drawable.ic_unchecked : R.drawable.ic_checked));
      holder.defaultButton.setOnClickListener(new CarDefaultClickListener(this, position, currentCar));

      // Delete is hidden for both the placeholder and the add row.
      holder.deleteButton.setVisibility((currentCar.isPlaceholder() || currentCar.getId() == -1) ? View.INVISIBLE : View.VISIBLE);
      holder.deleteButton.setOnClickListener(new CarDeleteClickListener(this, position, currentCar));

      // Cleared for the placeholder because holders are recycled and may still carry a real car's
      // listener.
      if (!currentCar.isPlaceholder())
        holder.nameText.setOnClickListener(new CarNameClickListener(this, position, currentCar));
      else
        holder.nameText.setOnClickListener(null);
    } else {
      holder.defaultButton.setVisibility(View.INVISIBLE);
      holder.deleteButton.setVisibility(View.INVISIBLE);
      // Outside edit mode the whole row selects its car, the placeholder and the add row included.
      holder.rootView.setOnClickListener(new CarSelectClickListener(this, position, currentCar));
    }
    Drawable carDrawable = currentCar.createIcon(context, 1);
    holder.nameText.setText((currentCar.isPlaceholder() ? context.getString(R.string.alert_guest_car) : currentCar.getName()));
    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(carDrawable, null, null, null);
  }

  public void addCar(DataCar carToAdd) {
    // Inserts just before the last row: in mode 0, [guest, A, add] gives position 2, so the car
    // lands before add; in other modes [guest, A] gives position 1, ahead of A.
    int position = cars.size() - 1;
    cars.add(position, carToAdd);
    notifyItemInserted(position);
  }

  /**
   * position indexes cars directly, so 0 is the placeholder.
   */
  public void removeCar(int position) {
    cars.remove(position);
    notifyItemRemoved(position);
  }

  public void replaceCar(DataCar oldCar, DataCar newCar, int position) {
    // oldCar is removed by equals, newCar is inserted at position, and only that position is
    // reported as changed.
    cars.remove(oldCar);
    cars.add(position, newCar);
    notifyItemChanged(position);
  }

  /**
   * Rebuilds the same shape as the constructor with a fresh database read, without modifying
   * carList, then redraws every row.
   */
  public void setCars(List<DataCar> carList) {
    cars.clear();
    cars.addAll(carList);

    CarParkingDatabase carDatabase = new CarParkingDatabase(context);
    DataCar placeholder = new DataCar();
    placeholder.setDefaultFlag((carDatabase.getDefaultCar().isPlaceholder() ? 1 : 0));
    cars.add(0, placeholder);

    if (mode == 0) {
      DataCar addPlaceholder = new DataCar();
      addPlaceholder.setId(-1);
      addPlaceholder.setName(context.getString(R.string.alert_add_car));
      cars.add(addPlaceholder);
    }

    notifyDataSetChanged();
  }

  public void setListener(CarActionListener listener) {
    this.listener = listener;
  }
}
