/*
 * Receives the note dialog's update result and forwards the updated parking's timestamp string to
 * the fragment's dateListener as the chosen date.
 */
package com.talrodex.wsmc;

import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.dialog.ParkingUpdateListener;

class ParkingMapPickedListener implements ParkingUpdateListener {

    final ParkingPickerClickListener owner;

    ParkingMapPickedListener(ParkingPickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onParkingUpdated(DataParking updated) {
        // Calls back with date of the updated parking
        owner.fragment.dateListener.onDateChosen(updated.getTimestamp());
    }
}
