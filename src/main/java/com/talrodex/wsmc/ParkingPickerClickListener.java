package com.talrodex.wsmc;

import android.view.View;

import com.talrodex.wsmc.dialog.NoteDialog;

class ParkingPickerClickListener implements View.OnClickListener {

    final MainFragment fragment;

    ParkingPickerClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Opens the parking dialog and passes listeners for its results
        NoteDialog dialog = new NoteDialog(fragment.context, fragment.getActivity(),
                fragment, R.style.MaterialAlertDialog, fragment.parking);
        // Photo and update results both forward the parking's timestamp as the chosen date, and
        // the delete callback, which the photo button fires, is ignored.
        dialog.setPhotoListener(new ParkingPickedListener(this));
        dialog.setDeleteListener(new ParkingIgnoredListener(this));
        dialog.setUpdateListener(new ParkingMapPickedListener(this));
        dialog.show();
    }
}
