/*
 * Starts high-accuracy location tracking to capture where the car was parked. startSavingPosition
 * creates a ParkingLocationListener tied to this saver's client and then connects. onConnected
 * registers that listener for fused updates, using the request built in the constructor. The
 * listener removes the updates and disconnects the client once it saves a position or times out.
 */
package com.talrodex.wsmc.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class ParkingPositionSaver implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static boolean logEnabled = true;
    private Context context;
    private LocationListener locationListener;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;

    public ParkingPositionSaver(Context context) {
        this.context = context;

        //Create a LocationRequest object for defining the location service parameters
        locationRequest = LocationRequest.create();
        // Set the update interval to every 3 seconds
        locationRequest.setInterval(3000);
        // Set the fastest update interval to every 1 second
        locationRequest.setFastestInterval(1000);
        //Set the priority to high accuracy
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        //Building the apiClient object that handles the API interactions
        apiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).
                addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }

    /**
     * The listener is created before connecting, so it already exists when onConnected registers
     * it.
     */
    public void startSavingPosition(int parking_type) {
        if(logEnabled) Log.d("ParkingPosition", "Sono nel savePositionParking!!! - testCallback: " + apiClient.isConnected());

        // 1 * 60 * 1000 = 60000 ms. The timer starts here, before the connection completes, so
        // connection time counts toward the one-minute limit.
        locationListener = new ParkingLocationListener(context, apiClient, 1 * 60 * 1000, parking_type);
        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        if(logEnabled) Log.d("ParkingPosition", "Sono nell'OnConnected!!!");

        // Either fine or coarse permission is enough. With neither, no updates are requested, and
        // the listener's timer later reports that no position was fixed.
        if (ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationListener);
        }
    }

    /**
     * A failed connection also leaves only the timeout path, which shows the no-fix notification.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {
    }
}
