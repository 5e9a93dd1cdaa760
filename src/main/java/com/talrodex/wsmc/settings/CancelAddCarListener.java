/*
 * Handles the add-car dialog's cancel button; clicking it only lets the dialog close, changing no
 * store, adapter or list.
 */
package com.talrodex.wsmc.settings;

import android.content.DialogInterface;

class CancelAddCarListener implements DialogInterface.OnClickListener {

    final CarListListener listener;

    CancelAddCarListener(CarListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //NOP
    }
}
