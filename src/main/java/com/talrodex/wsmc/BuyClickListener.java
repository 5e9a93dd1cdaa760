/*
 * A dialog button that opens the app's store page, found by package name, and then finishes the
 * licence check activity.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Buy button of the unlicensed dialog: opens this app's store page and finishes. It grants no
 * licence.
 */
class BuyClickListener implements DialogInterface.OnClickListener {
    final LicenseCheckActivity activity;

    BuyClickListener(LicenseCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://market.android.com/details?id=" + activity.getPackageName())));
        // Finishing right after starting the store removes the check activity, so coming back from
        // the store does not show the dialog again.
        activity.finish();
    }
}
