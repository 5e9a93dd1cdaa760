package com.talrodex.wsmc.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrodex.wsmc.utility.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds three check results. True means the check passed.
 */
public class DataError implements Parcelable {
    private boolean wifiEnabled;
    private boolean nfcEnabled;
    private boolean cameraEnabled;

    public DataError() {
    }

    /**
     * Reads one byte per flag, and any nonzero byte is true. The order must match writeToParcel.
     */
    public DataError(Parcel parcel) {
        wifiEnabled = parcel.readByte() != 0;
        nfcEnabled = parcel.readByte() != 0;
        cameraEnabled = parcel.readByte() != 0;
    }

    //Helper method for compute all errors at once
    public static DataError checkAll(Context context) {
        DataError error = new DataError();
        error.setNfcEnabled(AppUtils.isGooglePlayServicesAvailable2(context));
        error.setWifiEnabled(AppUtils.isLocationModeEnabled(context));
        error.setCameraEnabled(AppUtils.hasFineLocationPermission(context));
        return error;
    }

    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    public void setNfcEnabled(boolean nfcEnabled) { this.nfcEnabled = nfcEnabled; }

    public boolean isNfcEnabled() { return nfcEnabled;}

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    /**
     * True when any single check failed.
     */
    public boolean hasErrors() {
        return !nfcEnabled || !wifiEnabled || !cameraEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Codes are 0 for wifi, 1 for camera and 2 for nfc, always in that order. Only the camera
     * check failing gives [1], and a list with no failures is empty.
     */
    public List<Integer> getErrorCodes() {
        List<Integer> list = new ArrayList<>();
        if (!isWifiEnabled())
            list.add(0);
        if (!isCameraEnabled())
            list.add(1);
        if (!isNfcEnabled())
            list.add(2);
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (wifiEnabled ? 1 : 0));
        dest.writeByte((byte) (nfcEnabled ? 1 : 0));
        dest.writeByte((byte) (cameraEnabled ? 1 : 0));
    }

    //Error creator
    public static final Creator<DataError> CREATOR = new DataErrorCreator();
}
