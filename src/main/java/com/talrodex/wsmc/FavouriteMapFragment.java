/*
 * Shows a list of parkings as starred markers on a map, lets the user select one by tapping its
 * marker, and can frame the user's own location together with the selected parking. Arguments from
 * newInstance are read in onCreate; onResume requests the map asynchronously and builds the
 * location client; onMapReady wires the listeners, draws the markers through showParkings and then
 * restores the selection. markerParkings links each marker to its parking, selectedParking holds
 * the current choice (a parking for which isNew() is true means none), and bounds holds the last
 * framed area that clicks and camera changes return to. Selection changes from map or marker taps
 * are reported to the host activity through onPanelChanged.
 */
package com.talrodex.wsmc;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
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

public class FavouriteMapFragment extends SupportMapFragment implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMapLongClickListener,
        OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,
        GoogleMap.OnMapClickListener {
    /**
     * When true, onCameraChange logs each zoom level and onConnected logs the last known location.
     */
    private static boolean debugLogging = true;

    /**
     * Set whenever the camera is framed to bounds. The next camera change above zoom 16, once bounds
     * exist, pulls the view back to zoom 16 at the centre of bounds and clears it.
     */
    private boolean initialZoomPending;
    /**
     * The attaching activity, cast in onAttach; map and marker taps report the panel state and
     * selection to it.
     */
    private ParkingPanelListener host;
    /**
     * Created once by buildApiClient from onResume, connected by toggleLocation, and disconnected
     * by toggleLocation or onPause.
     */
    private GoogleApiClient apiClient;
    /**
     * Null until onMapReady and again after onDetach; toggleMapType, showParkings,
     * setParkingSelected and toggleLocation use it without a check, so they must run only while
     * the map is ready.
     */
    private GoogleMap map = null;
    private List<DataParking> parkingList;
    /**
     * A parking for which isNew() is true stands for no selection; showParkings and every
     * deselection reset it to a fresh DataParking.
     */
    private DataParking selectedParking;
    /**
     * Keys are markers on the current map; showParkings clears this table together with
     * map.clear() so that no entry points to a removed marker.
     */
    private HashMap<Marker, DataParking> markerParkings;
    /**
     * Covers either all shown parkings (set by showParkings) or the user's location plus the
     * selected parking (set by onConnected); null until one of them runs.
     */
    private LatLngBounds bounds;
    /**
     * Tracks the current map type for toggleMapType; it starts false, so the first toggle switches
     * to satellite.
     */
    private boolean satelliteMode;
    private boolean showPanel;
    private boolean locating;

    public FavouriteMapFragment() {
    }

    /**
     * The list is cast to ArrayList before it is stored, so the caller must pass an ArrayList at
     * runtime or the cast throws. onCreate reads these values back with the same keys.
     */
    public static FavouriteMapFragment newInstance(List<DataParking> parkingList, DataParking dataParking, boolean showPanel) {
        FavouriteMapFragment fragment = new FavouriteMapFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.talrodex.wsmc.DATA_PARKING_KEY", dataParking);
        args.putBoolean("com.talrodex.wsmc.SHOW_PANEL_KEY", showPanel);
        args.putParcelableArrayList("com.talrodex.wsmc.LIST_DATA_PARKING_KEY", (ArrayList<? extends Parcelable>) parkingList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scans every entry and returns the first marker whose parking isSameAs the given one, or null
     * when none matches; the search is by value, so its cost grows with the number of markers.
     */
    private Marker findMarker(HashMap<Marker, DataParking> markerParkings, DataParking parking) {
        Marker marker = null;
        for (Marker m : markerParkings.keySet()) {
            if (markerParkings.get(m).isSameAs(parking)) {
                marker = m;
                break;
            }
        }
        return marker;
    }

    /**
     * Depth-first walk of the view tree: nested ViewGroups are searched recursively, SurfaceView
     * leaves get a transparent background, and other views are left unchanged.
     */
    private void clearSurfaceBackgrounds(ViewGroup vg) {
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                clearSurfaceBackgrounds((ViewGroup) child);
            } else if (child instanceof SurfaceView) {
                child.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Builds the client only once, so repeated onResume calls reuse it; registering this fragment
     * as the callback is what makes onConnected run after connect().
     */
    private void buildApiClient() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
        }
    }

    public void toggleMapType() {
        if (satelliteMode) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            satelliteMode = false;
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            satelliteMode = true;
        }
    }

    /**
     * Redraws everything: it clears the map and the marker table, adds a bottom-anchored starred
     * marker for each parking, and fits the camera to their combined bounds. It also resets the
     * selection to none, which is why onMapReady keeps the selection aside before calling it.
     */
    public void showParkings(List<DataParking> parkingList) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        selectedParking = new DataParking();

        map.clear();
        markerParkings.clear();
        if (parkingList.size() > 0) {
            for (DataParking parking : parkingList) {
                Marker marker = map.addMarker(new MarkerOptions().position(parking.getLatLng())
                        .anchor(0.5f, 1f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_starred)));

                boundsBuilder.include(parking.getLatLng());
                markerParkings.put(marker, parking);
            }
            // Lets onCameraChange pull the view back to zoom 16 when the fitted zoom ends up above
            // 16, for example when all parkings are very close together.
            initialZoomPending = true;
            bounds = boundsBuilder.build();
            // Bounds are widened through AppUtils.expandBounds by 0.0021, then fitted into a fixed
            // 500 by 600 pixel box with 100 pixels of padding. The width and height variant of
            // newLatLngBounds does not depend on the map view having been laid out.
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(AppUtils.expandBounds(bounds, 0.0021), 500, 600, 100);
            map.moveCamera(update);
        } else {
            // No parking in favorite, inform user
            Toast.makeText(getActivity(), R.string.toast_no_favorite_result, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * showPanel is updated even when no marker matches. When a marker matches, selecting swaps in
     * the parking icon, stores the parking and centres on it at zoom 16; deselecting restores the
     * starred icon and clears the selection.
     */
    public void setParkingSelected(boolean selectedState, DataParking parking) {
        Marker marker = findMarker(markerParkings, parking);
        showPanel = selectedState;
        if (marker != null) {
            if (selectedState) {
                marker.setAnchor(0.5f, 1f);
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_parking));
                selectedParking = parking;
                CameraPosition position = new CameraPosition.Builder()
                        .target(parking.getLatLng())
                        .tilt(90f)
                        .zoom(16f)
                        .bearing(0f)
                        .build();
                map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
            } else {
                marker.setAnchor(0.5f, 1f);
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_starred));
                selectedParking = new DataParking();
            }
        }
    }

    /**
     * Requires the client from buildApiClient, so it must not be called before onResume. Turning
     * tracking on only starts the connection, and onConnected does the framing. Turning it off
     * returns the camera to the selected parking, if there is one.
     */
    public void toggleLocation() {
        if (locating) {
            map.setMyLocationEnabled(false);
            locating = false;
            apiClient.disconnect();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (!selectedParking.isNew()) {
                CameraPosition position = new CameraPosition.Builder()
                        .target(selectedParking.getLatLng())
                        .tilt(90f)
                        .zoom(16f)
                        .bearing(0f)
                        .build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            }
        } else {
            locating = true;
            // Set before connecting so that, if the framing done by onConnected zooms in past 16,
            // onCameraChange pulls it back.
            initialZoomPending = true;
            apiClient.connect();
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Replaces the contents of the held list in place; no markers are redrawn until showParkings
     * runs again.
     */
    public void setParkingList(List<DataParking> parkingList) {
        this.parkingList.clear();
        this.parkingList.addAll(parkingList);
    }

    /**
     * The activity must implement ParkingPanelListener; a failed cast is rethrown with a message
     * that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            host = (ParkingPanelListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement the listeners of FavouriteMapFragment Class");
        }
    }

    /**
     * Runs on every camera move but acts only when the zoom is above 16, a framing is pending and
     * bounds exist. For example, if a fit lands at zoom 17.5, it animates to the centre of bounds
     * at zoom 16 and clears the flag, so later zoom-ins by the user are left alone.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (debugLogging) {
            Log.d("FavouriteMapFragment", "zoom: " + cameraPosition.zoom);
        }
        if (cameraPosition.zoom > 16.0f && initialZoomPending && bounds != null) {
            CameraPosition position = new CameraPosition.Builder()
                    .target(bounds.getCenter())
                    .tilt(90f)
                    .zoom(16f)
                    .bearing(0f)
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            initialZoomPending = false;
        }
    }

    /**
     * Runs after apiClient.connect() from toggleLocation. Without a last known fix it returns with
     * the location layer on and the camera unchanged. Otherwise it replaces bounds with the user's
     * position plus any selected parking, so later map taps and onCameraChange use this area.
     */
    @Override
    public void onConnected(Bundle bundle) {
        map.setMyLocationEnabled(true);
        Location myLoc = LocationServices.FusedLocationApi.getLastLocation(apiClient);

        if (debugLogging) {
            Log.d("FavouriteMapFragment", "myLoc: " + myLoc);
        }
        // No location fix available yet
        if (myLoc == null) {
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(new LatLng(myLoc.getLatitude(), myLoc.getLongitude()));
        if(!selectedParking.isNew()) {
            boundsBuilder.include(selectedParking.getLatLng());
        }
        bounds = boundsBuilder.build();
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(AppUtils.expandBounds(bounds, 0.0021), 500, 600, 100);
        map.animateCamera(update);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Defaults are set first so that the fields are usable without arguments; with arguments they
     * are overwritten by the values newInstance stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialZoomPending = false;
        markerParkings = new HashMap<>();
        parkingList = new ArrayList<>();
        selectedParking = new DataParking();
        showPanel = false;

        if (getArguments() != null) {
            selectedParking = getArguments().getParcelable("com.talrodex.wsmc.DATA_PARKING_KEY");
            showPanel = getArguments().getBoolean("com.talrodex.wsmc.SHOW_PANEL_KEY");
            parkingList = getArguments().getParcelableArrayList("com.talrodex.wsmc.LIST_DATA_PARKING_KEY");
        }
    }

    /**
     * Lets SupportMapFragment build its view, then clears the SurfaceView backgrounds inside it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        clearSurfaceBackgrounds((ViewGroup) v);
        return v;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onMapReady sets the map again after the next getMapAsync.
        map = null;
    }

    /**
     * A tap on empty map space clears any selection, restoring the starred icon, returns the
     * camera to bounds, and tells the host to hide the panel.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (!selectedParking.isNew()) {
            setParkingSelected(false, selectedParking);
        }
        showPanel = false;
        // Also covers the case where setParkingSelected found no marker and so did not reset the
        // selection itself.
        selectedParking = new DataParking();

        if (bounds != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(AppUtils.expandBounds(bounds, 0.0021), 500, 600, 100);
            map.moveCamera(update);
        }
        host.onPanelChanged(false, selectedParking);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
    }

    /**
     * Requested through getMapAsync on every onResume, so it can run more than once; each run
     * redraws the markers from parkingList.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The built-in location button, zoom controls, toolbar and compass are turned off, and the
        // location layer starts off until toggleLocation enables it.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.setMyLocationEnabled(false);
        map.setOnCameraChangeListener(this);
        map.setOnMapLongClickListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMapClickListener(this);

        // Markers can only be added once the map exists, so the initial list and selection are
        // applied here. showParkings resets the selection, so it is kept aside first.
        DataParking selection = selectedParking;
        showParkings(parkingList);
        if (!selection.isNew()) {
            setParkingSelected(showPanel, selection);
        }
    }

    /**
     * Handles three cases: with nothing selected, the tapped parking becomes selected; tapping the
     * selected parking deselects it and reframes to bounds; tapping another parking deselects the
     * old one, then selects the new one. Returning true consumes the tap, so the map's default
     * marker behaviour does not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        DataParking dataParking = markerParkings.get(marker);

        if (selectedParking.isNew()) {
            showPanel = true;
            setParkingSelected(true, dataParking);
        } else {
            if (dataParking.isSameAs(selectedParking)) {
                showPanel = false;
                setParkingSelected(false, selectedParking);

                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(AppUtils.expandBounds(bounds, 0.0021), 500, 600, 100);
                map.moveCamera(update);
            } else {
                showPanel = true;
                setParkingSelected(false, selectedParking);
                setParkingSelected(true, dataParking);
            }
        }
        // After a deselection, selectedParking is a fresh DataParking, so the host receives false
        // with an empty selection.
        host.onPanelChanged(showPanel, selectedParking);
        return true;
    }

    /**
     * Stops location display and the keep-screen-on flag, and resets locating so that the next
     * toggleLocation turns tracking on again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(map != null) {
            map.setMyLocationEnabled(false);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            locating = false;
        }
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result arrives in onMapReady; the client is built here so that toggleLocation has
        // one to connect.
        getMapAsync(this);
        buildApiClient();
    }
}
