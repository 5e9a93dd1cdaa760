/*
 * Delete button of the note dialog: clears the parking's note and photo both in the database and
 * on the given parking object. It also removes the photo file and broadcasts a media scan for its
 * path. It then shows a toast and, if an update listener is set, passes it the updated parking.
 */
package com.talrodex.wsmc.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talrodex.wsmc.R;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import java.io.File;

class NoteDeleteListener implements DialogInterface.OnClickListener {
    final NoteDialog dialog;
    final DataParking parking;
    final CarParkingDatabase database;
    final Context context;

    NoteDeleteListener(NoteDialog dialog, DataParking parking, CarParkingDatabase database, Context context) {
        this.dialog = dialog;
        this.parking = parking;
        this.database = database;
        this.context = context;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Delete note from database
        if (parking.getNote() != null) {
            // The stored row and the object passed in are both cleared, so the update listener
            // gets a parking that matches the database.
            database.setParkingNote(parking.getId(), null);
            parking.setNote(null);
        }

        //Delete photo file, media store and database
        if (parking.getPhotoPath() != null) {
            File file = new File(parking.getPhotoPath());
            file.delete();

            //Ask the media scanner to refresh the deleted file
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.context.sendBroadcast(mediaScanIntent);

            // The stored photo path is cleared after the file and the media scan request are
            // handled.
            database.setParkingPhoto(parking.getId(), null);
            parking.setPhotoPath(null);
        }

        //Display deleted toast note
        Toast.makeText(context, context.getString(R.string.toast_note_del), Toast.LENGTH_SHORT).show();

        //Notify listener of the updated parking
        if(this.dialog.updateListener != null) {
            this.dialog.updateListener.onParkingUpdated(parking);
        }
    }
}
