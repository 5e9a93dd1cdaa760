/*
 * Negative-button listener for the delete confirmation: it only cancels the dialog, so nothing is
 * deleted.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;

class DeleteCancelListener2 implements DialogInterface.OnClickListener {

    final DeleteParkingClickListener2 listener;

    DeleteCancelListener2(DeleteParkingClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
