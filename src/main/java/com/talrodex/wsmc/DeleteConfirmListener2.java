/*
 * Positive-button handler for the delete confirmation: removes the fragment's parking from the
 * database, hides the parking panel and re-sends the selected date to the date listener.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;

import com.talrodex.wsmc.utility.CarParkingDatabase;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {

    final DeleteParkingClickListener2 listener;

    DeleteConfirmListener2(DeleteParkingClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CarParkingDatabase database = new CarParkingDatabase(listener.fragment.context);
        database.deleteParking(listener.fragment.parking.getId());
        // The panel is hidden before the date listener is notified, so no panel still shows the
        // removed parking.
        listener.fragment.showParkingPanel(false, null);
        listener.fragment.dateListener.onDateChosen(listener.fragment.selectedDate);
    }

}
