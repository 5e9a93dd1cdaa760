// Stand-in for Google Play services location's LocationRequest (see FusedLocationProviderApi for
// why): the wanted update interval, fastest interval and priority.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;
    long fastestInterval;
    int priority;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        // Every field starts at 0, unlike Play services' defaults of a one-hour interval and
        // balanced priority.
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
