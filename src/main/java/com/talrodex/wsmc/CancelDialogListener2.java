/*
 * Dialog button listener that only cancels the dialog; the stored host is never read.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

    final ParkingMapFragment host;

    CancelDialogListener2(ParkingMapFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
