/*
 * Neutral button of the note dialog: starts taking a new photo through ParkingPhoto with the given
 * fragment. It then passes the parking to the dialog's delete listener if one is set.
 */
package com.talrodex.wsmc.dialog;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.talrodex.wsmc.ParkingPhoto;
import com.talrodex.wsmc.data.DataParking;

class PhotoClearListener implements DialogInterface.OnClickListener {
    final NoteDialog dialog;
    final Fragment fragment;
    final DataParking parking;

    PhotoClearListener(NoteDialog dialog, Fragment fragment, DataParking parking) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.parking = parking;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Start camera activity
        ParkingPhoto.takePhoto(fragment);

        if(this.dialog.deleteListener != null) {
            this.dialog.deleteListener.onParkingDeleted(parking);
        }
    }
}
