/*
 * Cancels whichever dialog's button it is bound to; the favourite dialog uses it as its negative
 * button.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final FavouriteClickListener owner;

    CancelDialogListener(FavouriteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
