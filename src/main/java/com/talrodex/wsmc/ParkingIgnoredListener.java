package com.talrodex.wsmc;

import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.dialog.ParkingDeleteListener;

/**
 * Deliberate no-op: the note dialog's photo button triggers nothing here.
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
