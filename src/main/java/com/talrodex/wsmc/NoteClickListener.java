/*
 * Opens NoteDialog on the favourite selected when the button is tapped, and registers itself as
 * both photo listener and update listener. Either callback refreshes the favourites list by
 * calling the date listener with null.
 */
package com.talrodex.wsmc;

import android.view.View;

import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.dialog.NoteDialog;
import com.talrodex.wsmc.dialog.ParkingPhotoListener;
import com.talrodex.wsmc.dialog.ParkingUpdateListener;

/**
 * Opens the note dialog on the selected favourite. A saved or deleted note reloads the favourites
 * through the date listener (null: favourites ignore the date); the camera button needs nothing.
 */
class NoteClickListener implements View.OnClickListener, ParkingPhotoListener, ParkingUpdateListener {

    final FavouriteParkingFragment fragment;

    NoteClickListener(FavouriteParkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // selectedParking is taken at click time. The fragment is passed both as the dialog's
        // owner and through its activity.
        NoteDialog dialog = new NoteDialog(fragment.context, fragment.getActivity(),
                fragment, R.style.MaterialAlertDialog, fragment.selectedParking);
        // Both listeners are set before show(), so no callback can fire without them.
        dialog.setPhotoListener(this);
        dialog.setUpdateListener(this);
        dialog.show();
    }

    @Override
    public void onParkingPhoto(DataParking parking) {
        // A new photo changes the list entry, so the favourites are reloaded the same way as after
        // a saved note.
        fragment.dateListener.onDateChosen(null);
    }

    @Override
    public void onParkingUpdated(DataParking parking) {
        fragment.dateListener.onDateChosen(null);
    }
}
