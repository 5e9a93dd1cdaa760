/*
 * Map fragment that draws a list of parkings as markers, highlights one selected parking, and can
 * frame the device's last known location. Arguments from newInstance seed the list, selection and
 * panel flag in onCreate; onResume requests the map and builds the location client, and onMapReady
 * configures the map, draws the markers and reapplies the selection. Marker and map taps change
 * selectedParking and report the result through the host's ParkingPanelListener. bounds,
 * zoomToBoundsPending and selectedParking are shared by showParkings, onConnected and
 * onCameraChange, which frame the parkings or the user and hold a bounds move to zoom 16 at most.
 */
package com.talrodex.wsmc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.AppUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParkingMapFragment2 extends SupportMapFragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    private final static String TAG = "CarsMapFragment";
    /**
     * Gates the debug logs of this class; nothing here changes it.
     */
    private static boolean loggingEnabled = true;

    /**
     * Packs the list, the selection and the panel flag into the arguments that onCreate reads
     * back. The list must be an ArrayList, since it is cast for the bundle.
     */
    public static ParkingMapFragment2 newInstance(List<DataParking> list, DataParking parking, boolean panelVisible) {
        ParkingMapFragment2 fragment = new ParkingMapFragment2();
        Bundle args = new Bundle();
        args.putParcelable("com.talrodex.wsmc.DATA_PARKING_KEY", parking);
        args.putBoolean("com.talrodex.wsmc.SHOW_PANEL_KEY", panelVisible);
        args.putParcelableArrayList("com.talrodex.wsmc.LIST_DATA_PARKING_KEY", (ArrayList<DataParking>) list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set to the activity in onCreate; used for colours and marker bitmaps.
     */
    private Context context;
    private List<DataParking> parkingList;
    /**
     * A fresh DataParking, tested with isNew(), stands for no selection.
     */
    private DataParking selectedParking;
    private GoogleApiClient apiClient;
    /**
     * Keyed by marker so that a marker click can be resolved back to its parking. Emptied and
     * filled by showParkings, alongside map.clear().
     */
    private HashMap<Marker, DataParking> markerParkingMap;

    /**
     * True from turning tracking on in toggleLocationTracking until it is turned off there or in
     * onPause.
     */
    private boolean locationEnabled;
    private boolean satelliteView;
    /**
     * Set when a bounds move is issued. The next camera change beyond zoom 16, once bounds exist,
     * pulls the camera back to 16 once and clears the flag.
     */
    private boolean zoomToBoundsPending;
    private boolean panelVisible;

    /**
     * Last framed area: every parking from showParkings, or the user plus the selection from
     * onConnected; null until one of them sets it.
     */
    private LatLngBounds bounds;

    private ParkingPanelListener panelListener;
    private ParkingSelectListener activityListener;

    /**
     * Null until onMapReady and again after onDetach; the methods that use it expect the map to be
     * ready.
     */
    GoogleMap map = null;

    /**
     * Linear scan that matches by isSameAs rather than identity, so a parking rebuilt from
     * arguments still finds its marker; returns null when none matches.
     */
    private Marker findMarker(HashMap<Marker, DataParking> theParkingMap, DataParking parking) {
        for (Marker marker : theParkingMap.keySet()) {
            if (theParkingMap.get(marker).isSameAs(parking)) {
                return marker;
            }

        }
        return null;
    }

    /**
     * Walks the view tree recursively and gives each SurfaceView a transparent background,
     * searching nested groups as well.
     */
    private void setSurfaceBackgroundsTransparent(ViewGroup vg) {

        for (int i = 0; i < vg.getChildCount(); i++) {

            View v = vg.getChildAt(i);
            if (v instanceof ViewGroup)
                setSurfaceBackgroundsTransparent((ViewGroup) v);
            else if (v instanceof SurfaceView)
                v.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /**
     * Builds the location client once, so repeated calls from onResume reuse it; connecting is
     * left to toggleLocationTracking.
     */
    private void initApiClient() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    /**
     * satelliteView mirrors the current map type, starting at normal; each call flips both.
     */
    public void toggleMapType() {

        if (satelliteView) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            satelliteView = false;
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            satelliteView = true;
        }
    }

    public void setParkingList(List<DataParking> list) {
        parkingList = list;
    }

    /**
     * Restyles the marker of newParking. Selected: a bitmap in the car's colour, or the accent
     * colour without a car, and a camera jump to it at zoom 16. Unselected: the starred icon again
     * and an empty selectedParking. With no matching marker only panelVisible changes.
     */
    public void showParking(boolean selected, DataParking newParking) {
        Bitmap markerBitmap;
        int markerColor;
        Marker selectedMarker = findMarker(markerParkingMap, newParking);
        panelVisible = selected;

        if (selectedMarker != null) {
            if (selected) {
                if (newParking.hasCar())
                    markerColor = newParking.getCarOrDefault().getColor();
                else
                    markerColor = ContextCompat.getColor(context, R.color.accent_color);

                markerBitmap = AppUtils.createMarkerBitmap(context, 1, markerColor);
                // The anchor keeps the icon's bottom centre on the coordinates.
                selectedMarker.setAnchor(0.5f, 1.0f);
                selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
                selectedParking = newParking;

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(newParking.getLatLng()).tilt(90).zoom(16).bearing(0f).build();
                // moveCamera jumps without animation and ends at zoom 16, which is not above 16,
                // so the clamp in onCameraChange does not fire.
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            } else {
                selectedMarker.setAnchor(0.5f, 1.0f);
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_starred));
                // Resetting to an empty parking makes later isNew() checks treat nothing as
                // selected.
                selectedParking = new DataParking();
            }
        }
    }

    /**
     * Turning on only sets the flags and connects; the framing happens in onConnected. Turning off
     * disconnects, lets the screen sleep again and, if a parking is selected, animates back to it.
     */
    public void toggleLocationTracking() {

        if (locationEnabled) {
            map.setMyLocationEnabled(false);
            locationEnabled = false;
            apiClient.disconnect();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (!selectedParking.isNew()) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(selectedParking.getLatLng()).tilt(90).zoom(16).bearing(0f).build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }

        } else {
            locationEnabled = true;
            // Armed so that the bounds move started by onConnected is held to zoom 16 if it lands
            // above it.
            zoomToBoundsPending = true;
            apiClient.connect();
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * Replaces every marker with one per parking and frames them all. map.clear() and
     * markerParkingMap.clear() go together, so no key refers to a removed marker. An empty list
     * leaves the map blank, keeps the old bounds and shows a toast.
     */
    public void showParkings(List<DataParking> list) {
        Marker marker;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        map.clear();
        markerParkingMap.clear();
        if (list.size() > 0) {
            for (DataParking parking : list) {
                marker = map.addMarker(new MarkerOptions()
                        .position(parking.getLatLng()).anchor(0.5f, 1.0f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_starred)));
                boundsBuilder.include(parking.getLatLng());
                markerParkingMap.put(marker, parking);
            }

            zoomToBoundsPending = true;
            // Stored for onMapClick, onMarkerClick and the zoom clamp.
            this.bounds = boundsBuilder.build();

            // The bounds are widened by AppUtils.expandBounds with 0.0021 and fitted into a fixed
            // 500 by 600 pixel area with 100 pixels of padding; giving the size lets this run
            // before the map view is laid out.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                    AppUtils.expandBounds(bounds, 0.0021),
                    500, 600, 100);

            map.moveCamera(cameraUpdate);

        } else {
            Toast.makeText(getActivity(), R.string.toast_no_cars_result, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The host activity must implement both ParkingSelectListener and ParkingPanelListener, or
     * attaching fails with a ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            activityListener = (ParkingSelectListener) activity;
            panelListener = (ParkingPanelListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement the listeners of ParkingMapFragment2 Class");
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (loggingEnabled) Log.d(TAG, "zoom: " + cameraPosition.zoom);
        if ((cameraPosition.zoom > 16) && zoomToBoundsPending && bounds != null) {
            CameraPosition newCameraPosition = new CameraPosition.Builder()
                    .target(bounds.getCenter()).tilt(90).zoom(16).bearing(0f).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition));
            zoomToBoundsPending = false;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Runs once the client connects after toggleLocationTracking. Frames the last known
        // location with the selected parking, if any; the finish callback then resets bearing and
        // tilt.
        map.setMyLocationEnabled(true);
        Location myLoc = LocationServices.FusedLocationApi.getLastLocation(apiClient);

        if (loggingEnabled) Log.d(TAG, "myLoc: " + myLoc);
        // No location fix available yet
        if (myLoc == null)
            return;

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(new LatLng(myLoc.getLatitude(), myLoc.getLongitude()));

        // With no selection the bounds hold only the user's point, which expandBounds then widens.
        if (!selectedParking.isNew())
            boundsBuilder.include(selectedParking.getLatLng());

        this.bounds = boundsBuilder.build();

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                AppUtils.expandBounds(bounds, 0.0021),
                500, 600, 100);

        map.animateCamera(cameraUpdate, new CameraFinishCallback(this));

    }

    /**
     * Connection failures and suspensions are ignored, leaving locationEnabled and the
     * keep-screen-on flag as they were.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Defaults are set first and arguments then override them, so with arguments the list and
     * selection are exactly what newInstance stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        this.zoomToBoundsPending = false;
        this.markerParkingMap = new HashMap<>();
        this.parkingList = new ArrayList<>();
        this.selectedParking = new DataParking();
        panelVisible = false;

        if (getArguments() != null) {
            this.selectedParking = getArguments().getParcelable("com.talrodex.wsmc.DATA_PARKING_KEY");
            panelVisible = getArguments().getBoolean("com.talrodex.wsmc.SHOW_PANEL_KEY");
            this.parkingList = getArguments().getParcelableArrayList("com.talrodex.wsmc.LIST_DATA_PARKING_KEY");
        }
    }

    /**
     * The map view from the superclass has its surfaces made transparent before it is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, group, savedInstanceState);
        setSurfaceBackgroundsTransparent((ViewGroup) v);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that onPause, which checks for null, skips the map once the fragment is
        // detached.
        map = null;

    }

    /**
     * A tap on empty map clears any selection, reframes the stored bounds if there are any and
     * reports a hidden panel.
     */
    @Override
    public void onMapClick(LatLng point) {
        if (!selectedParking.isNew())
            showParking(false, selectedParking);

        panelVisible = false;
        selectedParking = new DataParking();

        if (bounds != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                    AppUtils.expandBounds(bounds, 0.0021),
                    500, 600, 100);
            map.moveCamera(cameraUpdate);
        }

        // Reported after selectedParking is reset, so the listener gets the empty parking.
        panelListener.onPanelChanged(false, selectedParking);
    }

    @Override
    public void onMapLongClick(LatLng coords) {

    }

    /**
     * getMapAsync in onResume leads here after every resume: map controls are turned off, the
     * listeners are set, the markers are rebuilt from parkingList and the selection is restyled.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.setMyLocationEnabled(false);
        map.setOnCameraChangeListener(this);
        map.setOnMapLongClickListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMapClickListener(this);

        showParkings(parkingList);

        // Reapplied after showParkings because that call gives every marker the starred icon.
        if (!selectedParking.isNew())
            showParking(panelVisible, selectedParking);
    }

    /**
     * Nothing selected: selects the tapped parking. Tapping the selected one: deselects it and
     * reframes the stored bounds. Tapping another: moves the highlight. Returning true stops the
     * map's default marker handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker comes from showParkings, so the lookup finds its parking.
        DataParking parking = markerParkingMap.get(marker);
        CameraUpdate cameraUpdate;

        if (selectedParking.isNew()) {
            panelVisible = true;
            showParking(true, parking);
        } else {
            if (parking.isSameAs(selectedParking)) {
                panelVisible = false;
                showParking(false, selectedParking);

                cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                        AppUtils.expandBounds(bounds, 0.0021),
                        500, 600, 100);
                map.moveCamera(cameraUpdate);
            } else {
                panelVisible = true;
                // The old highlight is cleared first; showParking(false) sets selectedParking to
                // an empty one, which showParking(true) then replaces.
                showParking(false, selectedParking);
                showParking(true, parking);
            }
        }
        // At this point selectedParking is either the tapped parking or the empty one.
        panelListener.onPanelChanged(panelVisible, selectedParking);
        return true;
    }

    /**
     * Turns off location display, the keep-awake flag and the client, so tracking is always off
     * after a pause and must be toggled on again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (map != null) {
            map.setMyLocationEnabled(false);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            locationEnabled = false;
        }

        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // getMapAsync hands the map to onMapReady, which rebuilds the markers.
        this.getMapAsync(this);
        initApiClient();
    }

}
