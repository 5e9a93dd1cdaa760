/*
 * When the note dialog reports a photo, calls the fragment's date listener with null; the parking
 * argument is not used.
 */
package com.talrodex.wsmc;

import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.dialog.ParkingPhotoListener;

class ParkingSavedCallback implements ParkingPhotoListener {

    final ParkingDialogClickListener listener;

    ParkingSavedCallback(ParkingDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onParkingPhoto(DataParking parking) {
        listener.fragment.dateListener.onDateChosen(null);
    }

}
