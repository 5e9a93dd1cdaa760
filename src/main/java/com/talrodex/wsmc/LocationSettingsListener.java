/*
 * Opens the system location source settings screen with request code 0, so the fragment gets an
 * activity result when the user returns.
 */
package com.talrodex.wsmc;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class LocationSettingsListener implements View.OnClickListener {

    final MainFragment fragment;

    LocationSettingsListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    // Opens the location source settings
    @Override
    public void onClick(View view) {
        fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
    }
}
