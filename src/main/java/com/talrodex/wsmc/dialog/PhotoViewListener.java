/*
 * Opens the note dialog's photo in an external image viewer.
 */
package com.talrodex.wsmc.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrodex.wsmc.data.DataParking;

import java.io.File;

/**
 * Tap on the dialog's photo: opens the parking's photo file in an image viewer.
 */
class PhotoViewListener implements View.OnClickListener {
    final NoteDialog dialog;
    final DataParking parking;
    /**
     * The context that starts the viewer activity.
     */
    final Context context;

    PhotoViewListener(NoteDialog dialog, DataParking parking, Context context) {
        this.dialog = dialog;
        this.parking = parking;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(parking.getPhotoPath())), "image/*");
        context.startActivity(intent);
    }
}
