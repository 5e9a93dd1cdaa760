/*
 * Implements a dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.talrodex.wsmc.utility;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
