/*
 * Receives a parking once it has been stored.
 */
package com.talrodex.wsmc;

import com.talrodex.wsmc.data.DataParking;

public interface ParkingSaveListener {

    void onParkingSaved(DataParking parking);
}
