/*
 * Callback that NoteDialog's neutral button uses to pass on its parking.
 */
package com.talrodex.wsmc.dialog;

import com.talrodex.wsmc.data.DataParking;

public interface ParkingDeleteListener {
    public void onParkingDeleted(DataParking parking);
}
