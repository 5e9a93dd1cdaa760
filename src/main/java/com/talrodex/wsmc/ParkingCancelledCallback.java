package com.talrodex.wsmc;

import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.dialog.ParkingDeleteListener;

class ParkingCancelledCallback implements ParkingDeleteListener {

    @SuppressWarnings("unused")
    final ParkingDialogClickListener listener;

    ParkingCancelledCallback(ParkingDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empty: the note dialog's photo button causes no refresh here.
     */
    @Override
    public void onParkingDeleted(DataParking parking) {

    }

}
