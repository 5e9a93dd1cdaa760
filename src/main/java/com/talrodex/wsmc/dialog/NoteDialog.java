/*
 * Builds the note and photo dialog for one parking: an editable note field filled with the current
 * note and, when a photo path is set, an image view that loads the photo after layout and responds
 * to taps. Its three buttons delete the note and photo, start a new photo or save the note. Each
 * button is handled by a separate listener that reads this builder's update, delete or photo
 * listener field when clicked. Those fields are set through the setters and may stay null, and
 * each of the three button listeners checks for null before calling.
 */
package com.talrodex.wsmc.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talrodex.wsmc.R;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.CarParkingDatabase;

public class NoteDialog extends AlertDialog.Builder {
    private static boolean enabled = true;

    /**
     * Read by NoteDeleteListener, PhotoClearListener and NoteSaveListener at click time, so
     * setting them after construction still takes effect.
     */
    ParkingUpdateListener updateListener;
    ParkingDeleteListener deleteListener;
    ParkingPhotoListener photoListener;

    public NoteDialog(Context context, Activity activity, Fragment fragment, int style, DataParking parking) {
        super(context, style);

        //Create database
        CarParkingDatabase database = new CarParkingDatabase(context);

        //Inflate layout
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_note_photo, null);
        final EditText noteView = dialogView.findViewById(R.id.note_text);
        noteView.setText(parking.getNote());

        final ImageView photoView = dialogView.findViewById(R.id.photo_image);
        // With no photo path, the image view is hidden and gets no layout or click listener.
        if(parking.getPhotoPath() == null) {
            photoView.setVisibility(View.GONE);
        } else {
            // Loading the photo is deferred to a global layout callback on the image view.
            photoView.getViewTreeObserver().addOnGlobalLayoutListener(new PhotoLayoutListener(this, photoView, parking));
            photoView.setOnClickListener(new PhotoViewListener(this, parking, context));
        }

        //Configure parking note and photo dialog
        setTitle(R.string.alert_note_title);
        setView(dialogView);
        // The negative button clears the note and photo, the neutral button starts the camera and
        // the positive button saves the typed note.
        setNegativeButton(R.string.alert_note_negativebt, new NoteDeleteListener(this, parking, database, context));
        setNeutralButton(R.string.alert_note_neutralbt, new PhotoClearListener(this, fragment, parking));
        setPositiveButton(R.string.alert_note_positivebt, new NoteSaveListener(this, noteView, database, parking, context));
    }

    public void setUpdateListener(ParkingUpdateListener listener) {
        this.updateListener = listener;
    }

    public void setDeleteListener(ParkingDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setPhotoListener(ParkingPhotoListener listener) {
        this.photoListener = listener;
    }
}
