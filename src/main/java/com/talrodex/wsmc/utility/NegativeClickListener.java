/*
 * The rate button of the rating prompt, opening the app's store page by package name.
 */
package com.talrodex.wsmc.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The rate button: opens this app's store page and closes the dialog. It sets no flag, so the
 * prompt can come back like after the neutral button.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {

    final Context context;

    NegativeClickListener(final Context contextArg) {
        this.context = contextArg;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The store page is built from the context's own package name.
        this.context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://market.android.com/details?id=" + this.context.getPackageName())));
        // Dismissed rather than cancelled, so no cancel listener runs.
        dialog.dismiss();
    }
}
