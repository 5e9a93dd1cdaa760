package com.talrodex.wsmc;

import android.view.View;

/**
 * Every click toggles the map type through the fragment's mapListener; the clicked view itself
 * is ignored.
 */
class ParkingMenuListener implements View.OnClickListener {

    final MainFragment fragment;

    ParkingMenuListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.mapListener.toggleMapType();
    }
}
