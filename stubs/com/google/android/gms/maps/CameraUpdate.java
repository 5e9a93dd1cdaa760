// Stand-in for Google Play services maps' CameraUpdate (see SupportMapFragment for why): the camera
// position an update leads to, worked out by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
