/*
 * Captures a parking position from a stream of fused location fixes and records it once three
 * acceptable fixes arrive in a row. Each fix within the accuracy limit is kept, keyed by its
 * accuracy, while a poorer fix clears the kept set and restarts the run. On the third acceptable
 * fix, the most accurate kept location is saved, tracking stops, and the notification is shown
 * either after AddressLookupTask finds an address or at once without one. A timer started in the
 * constructor runs ParkingTimeoutTask, which shares this object's lock and hasFix.
 */
package com.talrodex.wsmc.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.talrodex.wsmc.MainActivity;
import com.talrodex.wsmc.ParkingNotification;
import com.talrodex.wsmc.R;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.settings.SettingsActivity;
import com.talrodex.wsmc.utility.CarParkingDatabase;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;

public class ParkingLocationListener implements LocationListener {

    static boolean logEnabled = true;
    Context context;
    /**
     * Read by ParkingTimeoutTask on the timer thread, which holds this listener's lock as
     * onLocationChanged does. Set before stopTracking cancels the timer.
     */
    boolean hasFix = false;
    protected Timer timeoutTimer = new Timer();
    private GoogleApiClient apiClient;
    /**
     * Starts at 1 and is checked before it is incremented, so the save happens on the third
     * acceptable fix in a row; counts 1 and 2 only increment.
     */
    private int consecutiveCount = 1;
    /**
     * Equal accuracies share a key, so a later fix replaces an earlier one with the same value.
     */
    private HashMap<Double, Location> accuracyToLocation = new HashMap<Double, Location>();
    private int parkingType;

    public ParkingLocationListener(Context context, GoogleApiClient apiClient, long timeout, int parkingType) {
        this.context = context;
        this.apiClient = apiClient;
        this.parkingType = parkingType;
        // One-shot timer; the timeout is in milliseconds.
        timeoutTimer.schedule(new ParkingTimeoutTask(this, context), timeout);
    }

    /**
     * Called under this object's lock from both the fix path and ParkingTimeoutTask; the
     * connection check and nulling the timer let a repeated call skip work already done.
     */
    final void stopTracking() {
        if(apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
        accuracyToLocation.clear();
        consecutiveCount = 1;
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        double accuracy = location.getAccuracy();
        int minAccuracy = 30;
        // Parking type 0 accepts fixes with a reported accuracy up to 50 m, and any other type
        // only up to 30 m.
        if (parkingType == 0){
            minAccuracy = 50;
        }
        if(logEnabled) Log.d("ParkingLocationListener", "Anche OnLocationChanged viene chiamato!"
                + " latitude: " +  location.getLatitude() + " - longitude: " + location.getLongitude() +
                " - accuracy: " + accuracy + " vs minAccuracy: " + minAccuracy + " - mConsecutiveLocation: " +
                consecutiveCount + " vs minConsecutiveLocation: 3");
        if (accuracy <= minAccuracy) {
            accuracyToLocation.put(accuracy, location);
            if (consecutiveCount >= 3) {
                // ora che c'è una posizione registriamo il parcheggio nel database e facciamo partire la notifica
                hasFix = true;
                //Find the location with the smallest value of the accuracy (keyset.min().doubleValue())
                double minKey = Collections.min(accuracyToLocation.keySet()).doubleValue();
                // Example: accepted accuracies 25, 18 and 18 leave keys {25, 18}; the minimum, 18,
                // maps to the third fix, which overwrote the second.
                Location bestLocation = accuracyToLocation.get(minKey);
                double origLatitude = bestLocation.getLatitude();
                double origLongitude = bestLocation.getLongitude();
                if(logEnabled) Log.d("ParkingLocationListener", "orig_latitude: "
                        + origLatitude + " - orig_longitude: " + origLongitude + " - accuracy: " + minKey);
                // add parking position to the database
                DataParking parking = new CarParkingDatabase(context).
                        addParking(origLatitude, origLongitude, parkingType, minKey);
                // Stopping cancels the timer; a timeout task already waiting on the lock then sees
                // hasFix true and only calls stopTracking.
                stopTracking();
                if (Geocoder.isPresent() && !MainActivity.isLiteVersion()) {
                    if(logEnabled) Log.d("ParkingLocationListener", "ora entro nel GetAddressTask");
                    // get the nearest address to update the parking notification and the parking database
                    new AddressLookupTask(this, context, parking.getId()).execute(bestLocation);
                } else {
                    //Update the parking notification without the parking address
                    ParkingNotification.showNotification(0, context,
                            context.getResources().getString(R.string.parking_notification_title_template),
                            context.getResources().getString(R.string.parking_notification_placeholder_text_template),
                            null, 1, parking.getId(), bestLocation);
                }
                SharedPreferences preferences = context.getSharedPreferences("com.talrodex.wsmc.INTERNAL_SETTINGS_KEY", Context.MODE_PRIVATE);
                // Clears the flag stored under settings key -5 in the internal preferences;
                // ParkingTimeoutTask clears the same flag on the no-fix path, so both outcomes
                // leave it false.
                preferences.edit().putBoolean(SettingsActivity.getPreferenceKey(context, -5), false).apply();
                // Notify that the parking data has changed
                final Intent updateIntent = new Intent("com.talrodex.wsmc.UPDATE_PARKING_ACTION");
                // A local broadcast, delivered only to receivers registered with
                // LocalBroadcastManager in this process.
                LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
            }
            consecutiveCount++;
            } else{
                // Any fix worse than the limit breaks the run: the kept fixes are dropped and
                // counting restarts from 1.
                accuracyToLocation.clear();
                consecutiveCount = 1;
            }
    }

}
