// Stand-in for Google Play services' ConnectionResult: the Play services app isn't on a host, so
// GoogleApiClient here connects straight to Android's own services and never fails; the app only
// receives this type in its (empty) onConnectionFailed callbacks.
package com.google.android.gms.common;

/**
 * Empty here, while Play services' ConnectionResult carries an error code and a possible
 * resolution.
 */
public final class ConnectionResult {
}
