// Stand-in for Google Play services location's ActivityRecognitionApi: the activity sensor is a
// device read through the Play services app, which no host has. This one keeps the requested
// PendingIntent and interval; whoever plays the sensor sends results to that PendingIntent.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class ActivityRecognitionApi {
    private PendingIntent requestedIntent;
    private long requestedInterval;

    ActivityRecognitionApi() {
    }

    /** Replaces an earlier request, as there is one sensor. */
    public void requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis,
                                       PendingIntent callbackIntent) {
        // Nothing is returned here, where Play services returns a PendingResult<Status> for the
        // request.
        requestedIntent = callbackIntent;
        requestedInterval = detectionIntervalMillis;
    }

    /** Drops the request if it is for this PendingIntent. */
    public void removeActivityUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        if (callbackIntent != null && callbackIntent.equals(requestedIntent)) {
            requestedIntent = null;
            requestedInterval = 0;
        }
    }

    /** Where results are to be sent; null when no updates are requested. */
    public PendingIntent getRequestedIntent() {
        return requestedIntent;
    }

    /** The requested detection interval in milliseconds; 0 when none. */
    public long getRequestedInterval() {
        return requestedInterval;
    }
}
