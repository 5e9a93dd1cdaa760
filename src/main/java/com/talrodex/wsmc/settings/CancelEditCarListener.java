/*
 * Handles the edit-car dialog's cancel button; clicking it only lets the dialog close, leaving the
 * car's name unchanged.
 */
package com.talrodex.wsmc.settings;

import android.content.DialogInterface;

class CancelEditCarListener implements DialogInterface.OnClickListener {

    final CarListListener listener;

    CancelEditCarListener(CarListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //NOP
    }
}
