/*
 * Cancels the delete confirmation dialog when its negative button is pressed, leaving the parking
 * untouched.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final DeleteParkingClickListener owner;

    DeleteCancelListener(DeleteParkingClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
