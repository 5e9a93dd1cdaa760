// Stand-in for Google Play services maps' Marker (see maps.SupportMapFragment for why): a marker
// keeping its position, anchor and icon. Equal only to itself, so it can key a map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private float anchorU;
    private float anchorV;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
