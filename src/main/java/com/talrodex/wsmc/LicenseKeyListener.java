/*
 * Key listener for the unlicensed dialog: any key event, Back included, finishes the activity, and
 * returning true marks the event as handled.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class LicenseKeyListener implements DialogInterface.OnKeyListener {
    final LicenseCheckActivity activity;

    LicenseKeyListener(LicenseCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.i("License", "Key Listener");
        activity.finish();
        return true;
    }
}
