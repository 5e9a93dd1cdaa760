package com.talrodex.wsmc;

import com.talrodex.wsmc.data.DataCar;

/**
 * Receives the car picked in a picker, once per pick.
 */
public interface CarReceiver {
    /**
     * Called with a selected car.
     *
     * @param car the selected car object
     */
    void onCarSelected(DataCar car);
}
