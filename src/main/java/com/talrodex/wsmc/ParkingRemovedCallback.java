/*
 * When the note dialog reports an update, calls the fragment's date listener with null instead of
 * a date; the parking argument is not used.
 */
package com.talrodex.wsmc;

import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.dialog.ParkingUpdateListener;

class ParkingRemovedCallback implements ParkingUpdateListener {

    final ParkingDialogClickListener listener;

    ParkingRemovedCallback(ParkingDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onParkingUpdated(DataParking parking) {
        listener.fragment.dateListener.onDateChosen(null);

    }

}
