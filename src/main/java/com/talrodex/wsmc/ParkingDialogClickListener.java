package com.talrodex.wsmc;

import android.view.View;

import com.talrodex.wsmc.dialog.NoteDialog;

class ParkingDialogClickListener implements View.OnClickListener {

    final SettingsCarsFragment fragment;

    ParkingDialogClickListener(SettingsCarsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NoteDialog noteDialog = new NoteDialog(fragment.context, fragment.getActivity(), fragment, R.style.MaterialAlertDialog, fragment.parking);
        // The photo and update callbacks both re-notify the date listener. The delete callback,
        // which the photo button fires, does nothing.
        noteDialog.setPhotoListener(new ParkingSavedCallback(this));
        noteDialog.setDeleteListener(new ParkingCancelledCallback(this));
        noteDialog.setUpdateListener(new ParkingRemovedCallback(this));
        noteDialog.show();
    }

}
