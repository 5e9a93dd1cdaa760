/*
 * Callback that NoteDialog's save button uses to pass on the parking with its new note.
 */
package com.talrodex.wsmc.dialog;

import com.talrodex.wsmc.data.DataParking;

public interface ParkingPhotoListener {
    public void onParkingPhoto(DataParking parking);
}
