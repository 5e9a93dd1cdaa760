// Stand-in for Google Play services location's LocationListener: the fused location provider
// lives in the Play services app, which no host has; FusedLocationProviderApi forwards fixes of
// Android's own LocationManager to it.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
