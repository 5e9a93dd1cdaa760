/*
 * Negative-button handler for the unlicensed dialog: with retry set it runs checkLicense again,
 * otherwise it finishes the activity; retry is fixed when the dialog is built.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;

class LicenseRetryClickListener implements DialogInterface.OnClickListener {
    final LicenseCheckActivity activity;
    final boolean retry;

    LicenseRetryClickListener(LicenseCheckActivity activity, boolean retry) {
        this.activity = activity;
        this.retry = retry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (retry) {
            activity.checkLicense();
        } else {
            activity.finish();
        }
    }
}
