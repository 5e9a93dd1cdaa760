// Stand-in for Google Play services maps' Marker (see maps.SupportMapFragment for why): a marker
// keeping its position, anchor and icon. Equal only to itself, so it can key a map; it hashes by
// the number its map gave it, so maps keyed by markers iterate alike on every run.
package com.google.android.gms.maps.model;

/**
 * Has no remove(), setPosition() or tag, which Play services' Marker offers; markers leave only
 * through GoogleMap.clear().
 */
public final class Marker {
    private final LatLng position;
    private float anchorU;
    private float anchorV;
    private BitmapDescriptor icon;
    private final int number;

    public Marker(MarkerOptions options, int number) {
        this.number = number;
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

    /** The image the marker shows (for tests; nothing is drawn). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    @Override
    public int hashCode() {
        return number;
    }
}
