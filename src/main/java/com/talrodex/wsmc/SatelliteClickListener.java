/*
 * Forwards a button tap to the host's map listener, which switches between map types.
 */
package com.talrodex.wsmc;

import android.view.View;

/**
 * Toggles the satellite map type through the host's toggleMapType().
 */
class SatelliteClickListener implements View.OnClickListener {

    final FavouriteParkingFragment fragment;

    SatelliteClickListener(FavouriteParkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // mapListener must be set on the fragment before the first click.
        fragment.mapListener.toggleMapType();
    }
}
