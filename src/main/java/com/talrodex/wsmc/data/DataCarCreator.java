/*
 * Parcelable.Creator behind DataCar.CREATOR: createFromParcel builds a car through the
 * DataCar(Parcel) constructor and newArray returns a typed DataCar array.
 */
package com.talrodex.wsmc.data;

import android.os.Parcel;
import android.os.Parcelable;

final class DataCarCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createCar(in);
    }

    /**
     * Typed helpers behind the raw Object-returning interface methods.
     */
    public DataCar createCar(Parcel in) {
        return new DataCar(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newCarArray(size);
    }

    public DataCar[] newCarArray(int size) {
        return new DataCar[size];
    }
}
