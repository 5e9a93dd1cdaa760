package com.talrodex.wsmc;

import android.content.DialogInterface;

import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.CarParkingDatabase;
import com.google.android.gms.maps.model.LatLng;

class ParkingAtLatLngListener implements DialogInterface.OnClickListener {

    final ParkingMapFragment host;
    final LatLng latLng;

    ParkingAtLatLngListener(ParkingMapFragment host, LatLng latLng) {
        this.host = host;
        this.latLng = latLng;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CarParkingDatabase database = new CarParkingDatabase(host.context);
        // Stores a new parking at the tapped coordinates, then hands the stored record to the
        // host's save listener so the map can show it.
        DataParking parking = database.addParking(latLng.latitude, latLng.longitude, 1, 0.0);
        host.saveListener.onParkingSaved(parking);
    }

}
