/*
 * Holds one car record (id, name, color, Bluetooth MAC, default flag) that can be passed between
 * Android components as a Parcelable and is rebuilt through the shared CREATOR. The id also marks
 * two special list entries: 0 is the placeholder for no car and -1 is the entry that adds a new
 * car. createIcon turns these cases into a default car image, an add-car image or a round letter
 * badge in the car's color.
 */
package com.talrodex.wsmc.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;

import com.amulyakhare.textdrawable.TextDrawable;
import com.talrodex.wsmc.R;

public class DataCar implements Parcelable {
    /**
     * Zero makes the car a placeholder (see isPlaceholder) and -1 makes it the add-car entry in
     * createIcon; any other value is drawn as a real car.
     */
    private long id;
    private String name;
    private String bluetoothMac;
    /**
     * Passed as is to TextDrawable as the badge background color.
     */
    private int color;
    private int defaultFlag;
    public static String TAG = "DataCar";
    private static boolean debug = true;

    /**
     * Leaves id at 0, so a car built this way is a placeholder.
     */
    public DataCar() {
    }

    public DataCar(long id) {
        this.id = id;
    }

    /**
     * The arguments come in the order name, color, MAC, which differs from the field order; the
     * parcel uses id, name, color, MAC, flag.
     */
    public DataCar(long id, String name, int color, String bluetoothMac, int defaultFlag) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.bluetoothMac = bluetoothMac;
        this.defaultFlag = defaultFlag;
    }

    /**
     * The read order must match writeToParcel: id, name, color, bluetoothMac, defaultFlag.
     */
    public DataCar(Parcel parcel) {
        id = parcel.readLong();
        name = parcel.readString();
        color = parcel.readInt();
        bluetoothMac = parcel.readString();
        defaultFlag = parcel.readInt();
    }

    /**
     * Copies field by field, so the new car shares the same name and MAC strings.
     */
    public DataCar(DataCar car) {
        this.id = car.getId();
        this.name = car.getName();
        this.color = car.getColor();
        this.bluetoothMac = car.getBluetoothMac();
        this.defaultFlag = car.getDefaultFlag();
    }

    public long getId() {
        return id;
    }

    //Return car icon: default drawable, add car drawable or circle colored shape with car name first letter
    public Drawable createIcon(Context context, int type) {
        //Select display resources
        int circleWidth = 0;
        // type picks the size: 0 is maxi, 1 is normal and 2 is mini. Any other value leaves both
        // sizes at 0 and res null, so a placeholder would then get null.
        int circleHeight = 0;
        Drawable res = null;

        switch (type) {
            case 0:
                circleWidth = (int) context.getResources().getDimension(R.dimen.circular_profile_photo_maxi);
                circleHeight = (int) context.getResources().getDimension(R.dimen.circular_profile_photo_maxi);
                res = ContextCompat.getDrawable(context, R.drawable.ic_default_car_maxi);
                break;
            case 1:
                circleWidth = (int) context.getResources().getDimension(R.dimen.circular_profile_photo_normal);
                circleHeight = (int) context.getResources().getDimension(R.dimen.circular_profile_photo_normal);
                res = ContextCompat.getDrawable(context, R.drawable.ic_default_car_normal);
                break;
            case 2:
                circleWidth = (int) context.getResources().getDimension(R.dimen.circular_profile_photo_mini);
                circleHeight = (int) context.getResources().getDimension(R.dimen.circular_profile_photo_mini);
                res = ContextCompat.getDrawable(context, R.drawable.ic_default_car_mini);
                break;
        }

        // A placeholder (id 0) keeps the default drawable chosen above; every other id replaces
        // it.
        if (!isPlaceholder()) {
            if(id == -1) {
                //Add new car case
                res = ContextCompat.getDrawable(context, R.drawable.ic_add_car);
            } else {
                //Valid car case
                String firstLetter = name.substring(0, 1).toUpperCase();
                // substring(0, 1) needs a name of at least one character; for a car named "golf"
                // this draws a round "G" of circleWidth by circleHeight on the car's color.
                res = TextDrawable.builder()
                        .beginConfig()
                        .width(circleWidth)
                        .height(circleHeight)
                        .endConfig()
                        .round()
                        .build(firstLetter, color);
            }
        }

        return res;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public int getColor() {
        return this.color;
    }

    public String getBluetoothMac() {
        return this.bluetoothMac;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDefaultFlag() {
        return this.defaultFlag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor; changing one without the other shifts
        // every later field.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(color);
        dest.writeString(bluetoothMac);
        dest.writeInt(defaultFlag);
    }

    public boolean isPlaceholder() {
        // Id 0 is the no-car entry that the no-arg constructor produces.
        return id == 0;
    }

    //Car creator
    public static final Creator<DataCar> CREATOR = new DataCarCreator();
}
