/*
 * Runs on each global layout pass of the note dialog's image view and loads the parking's photo
 * into it through ParkingPhoto.showScaledPhoto, using the path stored on the parking.
 */
package com.talrodex.wsmc.dialog;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.talrodex.wsmc.ParkingPhoto;
import com.talrodex.wsmc.data.DataParking;

class PhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NoteDialog dialog;
    final ImageView photo;
    final DataParking parking;

    PhotoLayoutListener(NoteDialog dialog, ImageView photo, DataParking parking) {
        this.dialog = dialog;
        this.photo = photo;
        this.parking = parking;
    }

    @Override
    public void onGlobalLayout() {
        ParkingPhoto.showScaledPhoto(photo, parking.getPhotoPath());
    }
}
