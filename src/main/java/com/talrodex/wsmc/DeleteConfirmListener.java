/*
 * Positive button of the delete confirmation: removes the current parking's row by id and then
 * clears the fragment's display.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;

import com.talrodex.wsmc.utility.CarParkingDatabase;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DeleteParkingClickListener owner;

    DeleteConfirmListener(DeleteParkingClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CarParkingDatabase database = new CarParkingDatabase(owner.fragment.context);
        database.deleteParking(owner.fragment.parking.getId());
        // The row is deleted first, then the panel is hidden and dateListener gets null, which
        // DatePickListener allows as "no date".
        owner.fragment.showParkingPanel(false, null);
        owner.fragment.dateListener.onDateChosen(null);
    }
}
