// Stand-in for Google Play services maps' CameraUpdateFactory (see SupportMapFragment for why):
// builds camera updates; a bounds update computes the centre and the zoom that fit the bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Only these two factories exist here; Play services' newLatLng, zoomTo and the rest are absent.
 */
public final class CameraUpdateFactory {

    /** Width in pixels of the whole world at zoom 0 (one 256-pixel Web Mercator tile). */
    private static final double TILE_SIZE = 256;
    private static final float MAX_ZOOM = 21F;
    /** Latitude where the Web Mercator square world ends. */
    private static final double MAX_LATITUDE = 85.05112878;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit into width x height pixels
     * less padding on each side; bearing and tilt go back to 0. Needs no laid-out map, as the
     * size is given.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        int innerWidth = width - 2 * padding;
        int innerHeight = height - 2 * padding;
        if (innerWidth <= 0 || innerHeight <= 0) {
            throw new IllegalArgumentException("Size too small for the padding");
        }
        double south = mercatorY(bounds.southwest.latitude);
        double north = mercatorY(bounds.northeast.latitude);
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        // Fraction of the world's width and height that the bounds cover at any zoom
        double xFraction = lngSpan / 360;
        double yFraction = (north - south) / (2 * Math.PI);
        double zoom = Math.min(log2(innerWidth / (TILE_SIZE * xFraction)),
                log2(innerHeight / (TILE_SIZE * yFraction)));
        // Caps zoom at 21 for every map, where Play services' maximum depends on map type and
        // place.
        zoom = Math.max(0, Math.min(MAX_ZOOM, zoom));

        double centreLng = bounds.southwest.longitude + lngSpan / 2;
        double centreLat = Math.toDegrees(Math.atan(Math.sinh((north + south) / 2)));
        return new CameraUpdate(new CameraPosition(new LatLng(centreLat, centreLng), (float) zoom, 0F, 0F));
    }

    /** Web Mercator y of a latitude, in radians of the unit sphere. */
    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
