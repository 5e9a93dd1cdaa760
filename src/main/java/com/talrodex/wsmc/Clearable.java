package com.talrodex.wsmc;

public interface Clearable {
    /**
     * Switches the implementer's map between the normal and the satellite type.
     */
    void toggleMapType();
}
