/*
 * The snackbar action that sends the user to the store to install Google Play services.
 */
package com.talrodex.wsmc;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Action of the "no Play services" snackbar: opens the store page of Google Play services.
 */
class SnackbarPlayServiceAction implements View.OnClickListener {

    final MainFragment fragment;

    SnackbarPlayServiceAction(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The package name is fixed to Play services, not this app's package.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://market.android.com/details?id=com.google.android.gms")));
    }
}
