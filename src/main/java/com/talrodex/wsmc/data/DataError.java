/*
 * Collects three conditions for location use as booleans: location mode on, Play services
 * installed and fine location permission granted. checkAll fills all three at once from AppUtils
 * checks. hasErrors reports whether any of them is false, and getErrorCodes turns the false ones
 * into numbers. The flags can also be parcelled as three bytes to pass this state between
 * components.
 */
package com.talrodex.wsmc.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrodex.wsmc.utility.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DataError implements Parcelable {
    private boolean locationEnabled;
    private boolean playServicesAvailable;
    private boolean locationPermissionGranted;

    /**
     * Leaves all three flags false, so hasErrors is true until they are set.
     */
    public DataError() {
    }

    /**
     * The read order (location, Play services, permission) must match writeToParcel; any byte
     * other than 0 reads as true.
     */
    public DataError(Parcel parcel) {
        locationEnabled = parcel.readByte() != 0;
        playServicesAvailable = parcel.readByte() != 0;
        locationPermissionGranted = parcel.readByte() != 0;
    }

    //Helper method for compute all errors at once
    public static DataError checkAll(Context context) {
        DataError error = new DataError();
        error.setPlayServicesAvailable(AppUtils.isGooglePlayServicesInstalled(context));
        error.setLocationEnabled(AppUtils.isLocationModeEnabled(context));
        error.setLocationPermissionGranted(AppUtils.hasFineLocationPermission(context));
        return error;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public void setPlayServicesAvailable(boolean playServicesAvailable) { this.playServicesAvailable = playServicesAvailable; }

    public boolean isPlayServicesAvailable() { return playServicesAvailable;}

    public void setLocationPermissionGranted(boolean locationPermissionGranted) {
        this.locationPermissionGranted = locationPermissionGranted;
    }

    public boolean isLocationPermissionGranted() {
        return locationPermissionGranted;
    }

    public boolean hasErrors() {
        // True if any check failed. For example, location on and permission granted but Play
        // services missing gives true.
        return !playServicesAvailable || !locationEnabled || !locationPermissionGranted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Codes are 0 for location, 1 for the location permission and 2 for Play services, always in
     * that order. Only the permission check failing gives [1], and a list with no failures is
     * empty.
     */
    public List<Integer> getErrorCodes() {
        List<Integer> list = new ArrayList<>();
        if (!isLocationEnabled())
            list.add(0);
        if (!isLocationPermissionGranted())
            list.add(1);
        if (!isPlayServicesAvailable())
            list.add(2);
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes a single byte, 1 for true and 0 for false. This order differs from the
        // order of the codes in getErrorCodes.
        dest.writeByte((byte) (locationEnabled ? 1 : 0));
        dest.writeByte((byte) (playServicesAvailable ? 1 : 0));
        dest.writeByte((byte) (locationPermissionGranted ? 1 : 0));
    }

    //Error creator
    public static final Creator<DataError> CREATOR = new DataErrorCreator();
}
