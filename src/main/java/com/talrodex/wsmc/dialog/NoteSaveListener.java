/*
 * Save button of the note dialog: stores the typed text as the parking's note in the database and
 * shows a toast. Then, if the dialog has a photo listener, it updates the parking object's note
 * and passes the parking on.
 */
package com.talrodex.wsmc.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.talrodex.wsmc.R;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.CarParkingDatabase;

class NoteSaveListener implements DialogInterface.OnClickListener {
    final NoteDialog dialog;
    final EditText noteText;
    final CarParkingDatabase database;
    final DataParking parking;
    final Context context;

    NoteSaveListener(NoteDialog dialog, EditText noteText, CarParkingDatabase database, DataParking parking, Context context) {
        this.dialog = dialog;
        this.noteText = noteText;
        this.database = database;
        this.parking = parking;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = noteText.getText().toString();
        // An empty field is saved as an empty string rather than null.
        database.setParkingNote(parking.getId(), text);
        Toast.makeText(context, this.context.getString(R.string.toast_note_add), Toast.LENGTH_SHORT).show();

        //Update parking note and notify listener
        if(this.dialog.photoListener != null) {
            // The in-memory note is set only inside this check, so without a photo listener the
            // parking object keeps its old note.
            parking.setNote(text);
            this.dialog.photoListener.onParkingPhoto(parking);
        }
    }
}
