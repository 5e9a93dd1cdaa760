/*
 * Callback that receives the car chosen or kept in the car list dialog.
 */
package com.talrodex.wsmc.dialog;

import com.talrodex.wsmc.data.DataCar;

public interface CarSelectListener {
    public void onCarPicked(DataCar car);
}
