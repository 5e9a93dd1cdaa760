/*
 * Asks the system for the fine location permission on behalf of the fragment's activity, using
 * request code 0.
 */
package com.talrodex.wsmc;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class LocationPermissionListener implements View.OnClickListener {

    final MainFragment fragment;

    LocationPermissionListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    // Requests the fine location permission
    @Override
    public void onClick(View view) {
        ActivityCompat.requestPermissions(fragment.getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
    }
}
