package com.talrodex.wsmc;

import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.dialog.ParkingDeleteListener;

/**
 * Deliberate no-op: a deletion in the note dialog triggers nothing here.
 */
class ParkingIgnoredListener implements ParkingDeleteListener {

    final ParkingPickerClickListener owner;

    ParkingIgnoredListener(ParkingPickerClickListener owner) {
        this.owner = owner;
    }

    // Ignored
    @Override
    public void onParkingDeleted(DataParking parking) {

    }
}
