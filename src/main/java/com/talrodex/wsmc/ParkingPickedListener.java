/*
 * Receives the note dialog's photo callback and forwards that parking's timestamp to the
 * fragment's dateListener as the chosen date.
 */
package com.talrodex.wsmc;

import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.dialog.ParkingPhotoListener;

class ParkingPickedListener implements ParkingPhotoListener {

    final ParkingPickerClickListener owner;

    ParkingPickedListener(ParkingPickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onParkingPhoto(DataParking parking) {
        // Calls back with date of the picked parking
        owner.fragment.dateListener.onDateChosen(parking.getTimestamp());
    }
}
