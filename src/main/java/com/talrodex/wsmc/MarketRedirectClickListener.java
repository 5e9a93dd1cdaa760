/*
 * Neutral-button handler for the unlicensed dialog: opens the store details page of a companion
 * app, then finishes the activity.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketRedirectClickListener implements DialogInterface.OnClickListener {
    final LicenseCheckActivity activity;

    MarketRedirectClickListener(LicenseCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The companion id is this package name with ".full" replaced by ".lite", so a.b.full
        // becomes a.b.lite; a name without ".full" stays unchanged.
        String liteAppId = activity.getPackageName().replace(".full", ".lite");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://market.android.com/details?id=" + liteAppId));
        activity.startActivity(marketIntent);
        activity.finish();
    }
}
