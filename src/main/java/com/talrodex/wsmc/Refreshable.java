/*
 * Declares one callback, hideProgress, taking no arguments and returning nothing.
 */
package com.talrodex.wsmc;

public interface Refreshable {
    void hideProgress();
}
