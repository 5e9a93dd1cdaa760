// Stand-in for Google Play services location's FusedLocationProviderApi: the fused provider lives
// in the Play services app, which no host has. This one hands on to Android's own LocationManager
// (GPS, else network), which Robolectric serves too. Callers check the location permission first.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A final class here, where Play services declares an interface; its methods return nothing
 * instead of a PendingResult.
 */
public final class FusedLocationProviderApi {

    private static final String[] PROVIDERS =
            {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /** The Android listener registered for each of the app's listeners. */
    private final Map<LocationListener, Forwarder> forwarders = new HashMap<>();

    FusedLocationProviderApi() {
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The last known GPS fix, else the network one; null when there is neither. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location
                : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Registers with the GPS and network providers that exist, at the request's interval, on the
     * main looper; each of their fixes goes to the listener. Replaces an earlier registration of it.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = manager(client);
        List<String> available = manager.getAllProviders();
        Forwarder forwarder = new Forwarder(listener);
        for (String provider : PROVIDERS) {
            if (available.contains(provider)) {
                // Uses only the request's interval, ignoring priority and fastest interval, and
                // always the main looper, where Play services delivers on the calling thread's
                // looper.
                manager.requestLocationUpdates(provider, request.interval, 0F, forwarder,
                        Looper.getMainLooper());
            }
        }
        forwarders.put(listener, forwarder);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Forwarder forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            manager(client).removeUpdates(forwarder);
        }
    }

    /** Passes each fix of Android's LocationManager on to the app's listener. */
    private static final class Forwarder implements android.location.LocationListener {
        final LocationListener listener;

        Forwarder(LocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(location);
        }
    }
}
