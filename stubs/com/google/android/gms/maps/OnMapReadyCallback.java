// Stand-in for Google Play services maps' OnMapReadyCallback: the maps library is served only
// AndroidX-based and its renderer needs the Play services app, so the app's maps run on these stubs.
package com.google.android.gms.maps;

/**
 * Receives the fragment's map once it is ready.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
