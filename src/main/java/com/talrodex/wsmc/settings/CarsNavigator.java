/*
 * Lets the settings screen ask its host to show the car list.
 */
package com.talrodex.wsmc.settings;

public interface CarsNavigator {
    void openCars();
}
