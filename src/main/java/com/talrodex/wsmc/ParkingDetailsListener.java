package com.talrodex.wsmc;

import android.view.View;

/**
 * Every click toggles location through the fragment's locationListener; the clicked view itself
 * is ignored.
 */
class ParkingDetailsListener implements View.OnClickListener {

    final MainFragment fragment;

    ParkingDetailsListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.locationListener.toggleLocation();
    }
}
