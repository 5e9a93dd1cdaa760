// Stand-in for Google Play services location's ActivityRecognitionResult: the activity sensor is
// a device read through the Play services app, which no host has. A result travels in the extras
// of the Intent that the requested PendingIntent delivers, under EXTRA_RESULT, so whoever plays
// the sensor puts one there.
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;

public class ActivityRecognitionResult implements Serializable {
    /** Extra that carries the result in a delivered Intent. */
    public static final String EXTRA_RESULT = "com.google.android.gms.location.ACTIVITY_RESULT";

    private final DetectedActivity mostProbableActivity;

    /**
     * Takes only the activity, unlike Play services, whose constructors also take the time and
     * elapsed-realtime millis.
     */
    public ActivityRecognitionResult(DetectedActivity mostProbableActivity) {
        this.mostProbableActivity = mostProbableActivity;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.getSerializableExtra(EXTRA_RESULT) instanceof ActivityRecognitionResult;
    }

    /** The result in the Intent, or null when it carries none. */
    public static ActivityRecognitionResult extractResult(Intent intent) {
        return hasResult(intent) ? (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA_RESULT) : null;
    }

    public DetectedActivity getMostProbableActivity() {
        return mostProbableActivity;
    }
}
