/*
 * Callback that NoteDialog's delete button uses to pass on the cleared parking.
 */
package com.talrodex.wsmc.dialog;

import com.talrodex.wsmc.data.DataParking;

public interface ParkingUpdateListener {
    public void onParkingUpdated(DataParking parking);
}
