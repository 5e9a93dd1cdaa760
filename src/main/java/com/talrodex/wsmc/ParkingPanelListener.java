/*
 * Notified when the parking panel is shown or hidden, with its parking.
 */
package com.talrodex.wsmc;

import com.talrodex.wsmc.data.DataParking;

public interface ParkingPanelListener {

    void onPanelChanged(boolean visible, DataParking parking);
}
