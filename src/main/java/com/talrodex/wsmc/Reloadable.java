package com.talrodex.wsmc;

public interface Reloadable {
    /**
     * Switches the implementer's location tracking on or off when asked by a click.
     */
    void toggleLocation();
}
