/*
 * Shows one parking on a Google map and can follow the user's location through a GoogleApiClient
 * using the fused location API. createWithParking packs the parking into arguments and onCreate
 * unpacks it. onResume requests the map and builds the client, and onMapReady configures the map
 * and draws the parking through showParking. toggleTracking connects the client: onConnected
 * frames the fix with the parking, MapCenterCallback levels the view, and onCameraChange pulls an
 * over-zoomed camera back once. Marker, map and long clicks are reported to the host activity,
 * which onAttach casts to the listener types.
 */
package com.talrodex.wsmc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.talrodex.wsmc.data.DataCar;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.AppUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Main parking map fragment extending the support map fragment class.
 */
public class ParkingMapFragment extends SupportMapFragment
        implements ConnectionCallbacks,
        OnConnectionFailedListener,
        OnCameraChangeListener,
        OnMapClickListener,
        OnMapLongClickListener,
        OnMarkerClickListener,
        OnMapReadyCallback {

    /**
     * Static, so every instance shares this gate for the debug logs.
     */
    private static boolean loggingEnabled = true;

    /**
     * Key under which createWithParking stores the parking and onCreate reads it back.
     */
    private static final String ARGS_KEY_PARKING = "com.talrodex.wsmc.DATA_PARKING_KEY";

    /**
     * Null until onConnected first frames a fix; onCameraChange reads its center.
     */
    private LatLngBounds bounds;
    /**
     * Replaced by showParking and changed in place by updateCar.
     */
    private DataParking parking;
    /**
     * These listeners are taken from the host activity in onAttach.
     */
    private ParkingSelectListener parkingListener;
    private ParkingPanelListener panelListener;
    ParkingSaveListener saveListener;

    /**
     * Built once by setupApiClient and reused; connected only while tracking is on.
     */
    private GoogleApiClient apiClient;

    /**
     * Set when tracking starts and cleared by the first recentre in onCameraChange, so the
     * correction happens at most once per start.
     */
    private boolean pendingCenter;
    /**
     * True in the lite version, where a long press shows a toast instead of the mock parking
     * dialog.
     */
    private boolean featureDisabled;

    /**
     * Mirrors whether the my-location layer and the client are on; onPause resets it to false.
     */
    private boolean tracking;
    private boolean satellite;

    /**
     * Flips on each marker click and resets on any map click; the panel listener is told this
     * value.
     */
    private boolean markerSelected;

    Context context;
    /**
     * Null until onMapReady and again after onDetach; showParking draws nothing while it is null.
     */
    GoogleMap map = null;

    /* Setups an instance with parking as argument */
    public static ParkingMapFragment createWithParking(DataParking parking) {
        final ParkingMapFragment fragment = new ParkingMapFragment();
        final Bundle args = new Bundle();
        // onCreate restores this parcel under the same key.
        args.putParcelable(ARGS_KEY_PARKING, parking);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Walks the view tree depth-first, recursing into nested groups, so a SurfaceView at any depth
     * gets a transparent background.
     */
    private void clearSurfaceBackgrounds(ViewGroup group) {
        for (int i = 0, c = group.getChildCount(); i < c; ++i) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                clearSurfaceBackgrounds((ViewGroup) child);
            } else if (child instanceof SurfaceView) {
                child.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private void setupApiClient() {
        // The guard keeps one client across pause and resume cycles; its callbacks go to
        // onConnected and onConnectionFailed here.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    /**
     * Needs map to be set. satellite starts false, so the first call switches to satellite and the
     * next one back to normal.
     */
    public void toggleMapType() {
        // Toggle the map type
        if (satellite) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            satellite = false;
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            satellite = true;
        }
    }

    /**
     * Redrawing through showParking recolours the marker with the new car and reports the parking
     * to the activity again.
     */
    public void updateCar(DataCar car) {
        parking.setCar(car);
        showParking(parking);
    }

    /**
     * Uses both map and apiClient, so it must come after onMapReady and onResume.
     */
    public void toggleTracking() {
        // Toggle the location tracking
        if (tracking) {
            // Switching off hides the my-location layer, drops the connection and lets the screen
            // sleep again.
            map.setMyLocationEnabled(false);
            tracking = false;
            apiClient.disconnect();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Center on last position only if not new
            if (!parking.isNew()) {
                CameraPosition cameraPosition;
                cameraPosition = new CameraPosition.Builder()
                        .target(parking.getLatLng())
                        .tilt(90F)
                        .zoom(16F)
                        .bearing(0F)
                        .build();

                // Animated, unlike showParking's instant move, back to the same zoom 16, tilt 90,
                // north-up view.
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } else {
            // Set before connecting, so it is already true when onConnected's animation moves the
            // camera.
            tracking = true;
            pendingCenter = true;
            apiClient.connect();
            // The screen stays on while the user is followed; this flag is cleared when tracking
            // stops or on onPause.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void showParking(DataParking parking) {
        // Without a map nothing is drawn, but the parking is still stored and reported; onMapReady
        // later calls this again to draw it.
        if (map != null) {
            // Adds a marker to the map
            map.clear();

            // clear has already removed the old marker and circle, so a new, unsaved parking
            // leaves the map empty and the camera where it was.
            if (!parking.isNew()) {
                final int color;
                // The marker takes the car's colour when a car is set, and the accent colour
                // otherwise.
                if (parking.hasCar()) {
                    color = parking.getCarOrDefault().getColor();
                } else {
                    color = ContextCompat.getColor(context, R.color.accent_color);
                }
                Bitmap pinSimple = AppUtils.createMarkerBitmap(context, 0, color);

                map.addMarker(new MarkerOptions()
                        .position(parking.getLatLng())
                        .icon(BitmapDescriptorFactory.fromBitmap(pinSimple)));
                // The circle's radius is the parking's accuracy in metres, with a fill at 0.3
                // alpha and an opaque outline 1 pixel wide.
                map.addCircle(new CircleOptions()
                        .center(parking.getLatLng())
                        .radius(parking.getAccuracy())
                        .fillColor(AppUtils.colorWithAlpha(context, R.color.accent_color, 0.3F))
                        .strokeColor(AppUtils.colorWithAlpha(context, R.color.accent_color, 1F))
                        .strokeWidth(1F));

                CameraPosition cameraPosition;
                cameraPosition = new CameraPosition.Builder()
                        .target(parking.getLatLng())
                        .tilt(90F)
                        .zoom(16F)
                        .bearing(0F)
                        .build();

                // The camera jumps here without animation.
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }

        this.parking = parking;
        // The parking is reported even when the map is null.
        parkingListener.onParkingSelected(this.parking);
    }

    /*************************** Overrides **********************************************************/

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // All three casts share one try: if an earlier cast fails, the later fields are not
        // assigned, and the failure only logs a warning.
        try {
            parkingListener = (ParkingSelectListener) activity;
            panelListener = (ParkingPanelListener) activity;
            saveListener = (ParkingSaveListener) activity;
        } catch (ClassCastException e) {
            Log.w("MainMapFragment", activity.toString() + " must implement ParkingMapFragment listeners");
        }
    }

    /**
     * Acts only while a center is pending, bounds exist and the zoom is above 16. It then returns to
     * zoom 16 on the bounds center, once per tracking start.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        // Center map after a bit of zoom
        if (loggingEnabled) {
            Log.d("MainMapFragment", "zoom: " + position.zoom);
        }
        // Example: onConnected's bounds animation ends at zoom 17.5 while pendingCenter is set.
        // The camera then animates to zoom 16 on the bounds center, and the flag clears. At zoom
        // 15 nothing happens and the flag stays set.
        if (position.zoom > 16F && pendingCenter && bounds != null) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(bounds.getCenter())
                    .tilt(90F)
                    .zoom(16F)
                    .bearing(0F)
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            pendingCenter = false;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        CameraUpdate cameraUpdate;
        // The my-location dot appears as soon as the client connects, before any fix is checked.
        map.setMyLocationEnabled(true);

        // Expand bounds to move camera
        Location myLoc = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (loggingEnabled) {
            Log.d("MainMapFragment", "myLoc: " + myLoc);
        }
        // No location fix available yet
        if (myLoc == null) {
            // No framing animation runs for this connection.
            return;
        }
        // The bounds cover the user's fix alone, or the fix and the parking once the parking is
        // saved.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(myLoc.getLatitude(), myLoc.getLongitude()));
        if (!parking.isNew()) {
            builder.include(parking.getLatLng());
        }
        // Kept in the field so onCameraChange can recentre on its center.
        bounds = builder.build();

        // Animated camera to bounds computed
        cameraUpdate = CameraUpdateFactory.newLatLngBounds(AppUtils.expandBounds(bounds, 0.0021D),
                500, 600, 100);
        // The update fits the expanded bounds into a 500 by 600 pixel area with 100 pixels of
        // padding. MapCenterCallback then sets bearing 0 and tilt 90 once the animation ends.
        map.animateCamera(cameraUpdate, new MapCenterCallback(this));
    }

    /**
     * Failures and suspensions change no state here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Do nothing
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loggingEnabled) {
            Log.d("MainMapFragment", "onCreate called!");
        }
        // Read once here; in the lite version it disables the long-press mock parking.
        featureDisabled = MainActivity.isLiteVersion();
        this.context = getActivity();
        // A blank parking is the default and is replaced whenever arguments exist, as they do
        // after createWithParking.
        this.parking = new DataParking();
        if (getArguments() != null) {
            parking = getArguments().getParcelable(ARGS_KEY_PARKING);
            // These flags are reset only on this path; otherwise they keep their false field
            // defaults.
            this.tracking = false;
            this.satellite = false;
            this.markerSelected = false;
            this.pendingCenter = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View parentView = super.onCreateView(inflater, container, savedInstance);
        // Makes the map's SurfaceViews transparent
        clearSurfaceBackgrounds((ViewGroup) parentView);
        return parentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the map stops showParking from drawing until a later onMapReady sets it again.
        this.map = null;
    }

    @Override
    public void onMapClick(LatLng point) {
        // Any tap on the map deselects the marker and asks the activity to close the panel for the
        // current parking.
        markerSelected = false;
        panelListener.onPanelChanged(false, parking);
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // The dialog is built on every long press but shown only outside the lite version. Its
        // positive button hands the pressed point to ParkingAtLatLngListener.
        AlertDialog alert = new AlertDialog.Builder(context, R.style.MaterialAlertDialog)
                .setTitle(R.string.alert_parking_title)
                .setMessage(R.string.alert_mock_parking)
                .setCancelable(true)
                .setNegativeButton(R.string.alert_textview_negativebt,
                        new CancelDialogListener2(this))
                .setPositiveButton(R.string.alert_textview_positivebt,
                        new ParkingAtLatLngListener(this, point))
                .create();

        if (!featureDisabled) {
            alert.show();
        } else {
            Toast.makeText(context, R.string.toast_function_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The built-in buttons are hidden, and my-location stays off until toggleTracking turns it
        // on.
        this.map = googleMap;
        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        this.map.getUiSettings().setZoomControlsEnabled(false);
        this.map.getUiSettings().setMapToolbarEnabled(false);
        this.map.getUiSettings().setCompassEnabled(false);

        this.map.setMyLocationEnabled(false);
        // This fragment receives the camera, long click, marker and tap events; the current
        // parking is then drawn.
        this.map.setOnCameraChangeListener(this);
        this.map.setOnMapLongClickListener(this);
        this.map.setOnMarkerClickListener(this);
        this.map.setOnMapClickListener(this);
        showParking(parking);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        /* Handle click on parking marker */
        markerSelected = !markerSelected;
        panelListener.onPanelChanged(markerSelected, parking);
        // Returning true consumes the click, so the map's default marker handling does not run.
        // The first click sends true to the panel listener, and the second sends false.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only with a map: hides my-location, lets the screen sleep and clears tracking, so the
        // next toggleTracking starts it afresh.
        if (map != null) {
            map.setMyLocationEnabled(false);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            tracking = false;
        }
        // Disconnected on every pause, but kept for reuse on the next resume.
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume, so onMapReady runs again, re-registering the listeners and
        // redrawing the parking.
        getMapAsync(this);
        setupApiClient();
    }
}
