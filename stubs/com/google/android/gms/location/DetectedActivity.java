// Stand-in for Google Play services location's DetectedActivity: activity recognition reads the
// device's motion sensors through the Play services app, which no host has. A detected activity
// type with the confidence (0-100) in it.
package com.google.android.gms.location;

import java.io.Serializable;

public class DetectedActivity implements Serializable {
    /**
     * Only some of Play services' types: ON_BICYCLE, WALKING and RUNNING are absent here.
     */
    public static final int IN_VEHICLE = 0;
    public static final int ON_FOOT = 2;
    public static final int STILL = 3;
    public static final int UNKNOWN = 4;
    public static final int TILTING = 5;

    private final int type;
    private final int confidence;

    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }

    public int getType() {
        return type;
    }

    public int getConfidence() {
        return confidence;
    }
}
