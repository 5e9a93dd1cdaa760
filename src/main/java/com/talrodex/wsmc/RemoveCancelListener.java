/*
 * A cancel button for the remove-favourite dialog that closes the dialog and leaves the favourite
 * unchanged.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;

class RemoveCancelListener implements DialogInterface.OnClickListener {

    final RemoveClickListener owner;

    RemoveCancelListener(RemoveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The favourite stays as it is.
        dialog.cancel();
    }
}
