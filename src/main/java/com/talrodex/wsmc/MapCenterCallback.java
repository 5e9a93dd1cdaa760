/*
 * Runs after onConnected's bounds animation. It keeps the reached position and adds a second
 * animation to level the bearing and tilt.
 */
package com.talrodex.wsmc;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class MapCenterCallback implements GoogleMap.CancelableCallback {

    final ParkingMapFragment fragment;

    MapCenterCallback(ParkingMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * If the first animation is cancelled, no bearing or tilt correction follows.
     */
    @Override
    public void onCancel() {
        // Ignored
    }

    /* Resets the bearing and tilts the camera from its current position */
    @Override
    public void onFinish() {
        fragment.map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder(
                fragment.map.getCameraPosition()).bearing(0F).tilt(90F).build()));
    }
}
