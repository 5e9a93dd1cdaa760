/*
 * After a camera animation finishes, starts a second animation that keeps the current target and
 * zoom but sets bearing to 0 and tilt to 90.
 */
package com.talrodex.wsmc;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraFinishCallback implements GoogleMap.CancelableCallback {

    final ParkingMapFragment2 fragment;

    CameraFinishCallback(ParkingMapFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {
        fragment.map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder(fragment.map.getCameraPosition()).bearing(0f).tilt(90).build()));
    }

}
