/*
 * Parcelable.Creator behind DataError.CREATOR: createFromParcel and newArray forward to typed
 * helpers that build a DataError from the parcel or a DataError array of the given size.
 */
package com.talrodex.wsmc.data;

import android.os.Parcel;
import android.os.Parcelable;

final class DataErrorCreator implements Parcelable.Creator{
    @Override
    public Object createFromParcel(Parcel in) {
        return createError(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newErrorArray(size);
    }

    public DataError createError(Parcel in) {
        return new DataError(in);
    }

    public DataError[] newErrorArray(int size) {
        return new DataError[size];
    }
}
