/*
 * Forwards a button tap to the host's location listener, which decides whether tracking turns on
 * or off.
 */
package com.talrodex.wsmc;

import android.view.View;

/**
 * Toggles location tracking through the host's toggleLocation().
 */
class LocationClickListener implements View.OnClickListener {

    final FavouriteParkingFragment fragment;

    LocationClickListener(FavouriteParkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // locationListener must be set on the fragment before the first click.
        fragment.locationListener.toggleLocation();
    }
}
