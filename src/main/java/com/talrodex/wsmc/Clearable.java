package com.talrodex.wsmc;

public interface Clearable {
    /**
     * Clears the implementer's current state when asked.
     */
    void clear();
}
