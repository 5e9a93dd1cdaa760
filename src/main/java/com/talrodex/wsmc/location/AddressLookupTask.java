/*
 * Resolves a saved parking location to a readable address off the main thread, then stores it and
 * refreshes the parking notification. doInBackground hands its first argument to lookupAddress,
 * which asks Geocoder for one match. onPostExecute passes the text, which may be null, to
 * notifyParkingAddress on the UI thread. The location field is written in the background step and
 * read afterwards for the notification.
 */
package com.talrodex.wsmc.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.talrodex.wsmc.ParkingNotification;
import com.talrodex.wsmc.R;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class AddressLookupTask extends AsyncTask {

    final ParkingLocationListener listener;
    Context context;
    Location location;
    /**
     * Id of the database row that gets the address; it is also passed to the notification.
     */
    Long parkingId;

    public AddressLookupTask(ParkingLocationListener listener, Context context, Long parkingId) {
        super();
        this.listener = listener;
        this.context = context;
        this.parkingId = parkingId;
        location = null;
    }

    protected String lookupAddress(Location... params) {
        String result = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addressList = null;

        location = params[0];
        try {
            addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            if(listener.logEnabled) Log.d("ParkingLocationListener", "Errore nel recupero dell'indirizzo di tipo IOException");
            e.printStackTrace();
            // On an I/O failure or out-of-range coordinates the method returns null, and
            // notifyParkingAddress still runs, storing a null address and showing the notification
            // without one.
            return result;
        } catch (IllegalArgumentException e) {
            if(listener.logEnabled) Log.d("ParkingLocationListener", "Errore nel recupero dell'indirizzo di tipo IllegalArgumentException");
            e.printStackTrace();
            return result;
        }
        if(addressList != null && addressList.size() > 0) {
            Address address = addressList.get(0);
            String addressString = "";
            if(address.getMaxAddressLineIndex() >= 0)
                addressString += address.getAddressLine(0);
            // Example: address line "Via Roma 1", locality "Milano" and country "Italia" give "Via
            // Roma 1\nMilano (Italia)". With no address lines the text starts with the line break,
            // and a null locality or country appears as "null".
            result = addressString+"\n"+address.getLocality()+" ("+address.getCountryName()+")";
            if(listener.logEnabled) Log.d("ParkingLocationListener", "indirizzo: " + address.getAddressLine(0) + " - città: " +  address.getLocality());
            if(listener.logEnabled) Log.d("ParkingLocationListener", "al db: " +  result);
        }
        return result;
    }

    protected void notifyParkingAddress(String addressString) {
        if(listener.logEnabled) Log.d("ParkingLocationListener", "Sono nel post execute: " +  addressString);
        //info added to the database
        new CarParkingDatabase(context).setParkingAddress(parkingId, addressString);
        //Updating the parking notification with the parking address
        ParkingNotification.showNotification(0, listener.context,
                listener.context.getResources().getString(R.string.parking_notification_title_template),
                listener.context.getResources().getString(R.string.parking_notification_placeholder_text_template),
                addressString, 1, parkingId, location);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return lookupAddress((Location) params[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast holds because doInBackground only returns lookupAddress's String or null.
        notifyParkingAddress((String)o);
    }
}
