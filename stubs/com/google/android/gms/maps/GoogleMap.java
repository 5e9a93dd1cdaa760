// Stand-in for Google Play services maps' GoogleMap (see SupportMapFragment for why): draws
// nothing but keeps what the app gives it (overlays, camera, map type, my-location flag, UI
// settings and listeners) and reports camera moves to the camera-change listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<CircleOptions> circles = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0F, 0F, 0F);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    /** Markers added so far; clear() does not reset it. */
    private int markerCount;

    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap() {
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        // Checks no location permission, unlike Play services, which throws a SecurityException
        // when it is missing.
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Removes every marker and circle. */
    public final void clear() {
        markers.clear();
        circles.clear();
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerCount++);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns nothing, unlike Play services, which returns the added Circle.
     */
    public final void addCircle(CircleOptions options) {
        circles.add(options);
    }

    /** The markers on the map, in the order added (for tests; nothing is drawn). */
    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The user's tap on a marker, reported to the marker-click listener (for tests). */
    public final boolean clickMarker(Marker marker) {
        // A false answer does nothing more here, where Play services then centres the camera on
        // the marker and opens its info window.
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** The user's tap on the map, reported to the map-click listener (for tests). */
    public final void clickMap(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** The user's long press on the map, reported to the long-click listener (for tests). */
    public final void longClick(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Jumps to the update's position and reports it to the camera-change listener. */
    public final void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    /** Like moveCamera: with nothing drawn, the animation ends at once. */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Like moveCamera, then tells the callback the animation finished. */
    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }
}
