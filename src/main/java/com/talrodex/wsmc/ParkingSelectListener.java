/*
 * Receives the parking the user selected.
 */
package com.talrodex.wsmc;

import com.talrodex.wsmc.data.DataParking;

public interface ParkingSelectListener {

    void onParkingSelected(DataParking parking);
}
