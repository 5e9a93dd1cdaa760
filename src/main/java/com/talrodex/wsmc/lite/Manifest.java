/*
 * Holds one permission-name string, grouped under a nested permission class.
 */
package com.talrodex.wsmc.lite;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.talrodex.wsmc.permission.MAPS_RECEIVE";
    }

}
