/*
 * The confirm button of the remove dialog, reached through the owning RemoveClickListener's
 * fragment.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talrodex.wsmc.utility.CarParkingDatabase;

/**
 * Sets the selected parking back to level 0 (not a favourite), hides the panel and reloads the
 * favourites. The id is read before showPanel(false) resets the selection.
 */
class RemoveConfirmListener implements DialogInterface.OnClickListener {

    final RemoveClickListener owner;

    RemoveConfirmListener(RemoveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FavouriteParkingFragment fragment = owner.fragment;
        // Level 0 with a null third argument turns the parking back into a plain one.
        // selectedParking must still be set here, which is why this runs before showPanel.
        new CarParkingDatabase(fragment.context).setParkingFavorite(fragment.selectedParking.getId(), 0, null);
        Toast.makeText(fragment.context, fragment.getString(R.string.toast_favorite_del), Toast.LENGTH_SHORT).show();
        // Hiding the panel with a null parking clears the selection, so nothing below may use
        // selectedParking.
        fragment.showPanel(false, null);
        // Reloads the favourites with null, so the removed parking leaves the list.
        fragment.dateListener.onDateChosen(null);
    }
}
