/*
 * Handles the panel's remove tap by asking for confirmation in an AlertDialog built on the
 * fragment's cached activity context. Both buttons get listener objects that hold this instance,
 * and through it the fragment.
 */
package com.talrodex.wsmc;

import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

class RemoveClickListener implements View.OnClickListener {
  final FavouriteParkingFragment fragment;

  RemoveClickListener(FavouriteParkingFragment favouriteParkingFragment) {
    fragment = favouriteParkingFragment;
  }

  @Override
  public void onClick(View view) {
    if (FavouriteParkingFragment.logEnabled) Log.d("FavouriteFragment", "Ho premuto la X gioite!!!");
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context, R.style.MaterialAlertDialog);
    // Cancelable, so a back press dismisses the dialog without running either button's listener.
    builder.setTitle(R.string.alert_textview_title)
      .setMessage(R.string.alert_remove_favourite_message)
      .setCancelable(true)
      .setNegativeButton(R.string.alert_textview_negativebt, new RemoveCancelListener(this))
      .setPositiveButton(R.string.alert_textview_positivebt, new RemoveConfirmListener(this));
    builder.show();
  }
}
