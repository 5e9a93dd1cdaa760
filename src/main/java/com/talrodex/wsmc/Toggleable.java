/*
 * Declares one callback, checkLicense, taking no arguments and returning nothing.
 */
package com.talrodex.wsmc;

public interface Toggleable {
    void checkLicense();
}
