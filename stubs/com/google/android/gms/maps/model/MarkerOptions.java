// Stand-in for Google Play services maps' MarkerOptions (see maps.SupportMapFragment for why): what
// a new marker starts with.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    /** Anchor as fractions of the image: by default the middle of its bottom edge. */
    float anchorU = 0.5F;
    float anchorV = 1F;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
