/*
 * Parcelable.Creator behind DataParking.CREATOR: createFromParcel builds a parking through its
 * Parcel constructor, which reads the fields in write order, and newArray makes a typed array.
 */
package com.talrodex.wsmc.data;

import android.os.Parcel;
import android.os.Parcelable;

final class DataParkingCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createParking(in);
    }

    public DataParking createParking(Parcel in) {
        return new DataParking(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newParkingArray(size);
    }

    public DataParking[] newParkingArray(int size) {
        return new DataParking[size];
    }
}
