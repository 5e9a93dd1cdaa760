/*
 * Represents one parked position: coordinates with accuracy, a timestamp string, address, type,
 * favourite data, note, photo path and the linked car. A null id marks a parking that is not
 * stored yet, and isNew, getLatLng and getCarOrDefault all branch on it. The object is passed as a
 * Parcelable and nests its DataCar through that car's own parcel code. isSameAs and indexOf match
 * parkings by id alone, and formatDate and formatTime render the timestamp for display.
 */
package com.talrodex.wsmc.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrodex.wsmc.utility.AppUtils;
import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.util.List;

public class DataParking implements Parcelable {
    /**
     * Boxed so that null can mean a parking not saved yet.
     */
    private Long id;
    private double longitude;
    private double latitude;
    /**
     * Kept as text and parsed through AppUtils.parseDate only when it is formatted.
     */
    private String timestamp;
    private String address;
    private int parkingType;
    private int favourite;
    private double accuracy;
    private String note;
    private String photoPath;
    private String favouriteName;
    private DataCar car;

    public DataParking() {
    }

    public DataParking(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Latitude comes before longitude here, and accuracy follows them, unlike the field order.
     */
    public DataParking(Long id, double latitude, double longitude, double accuracy, String timestamp,
                       String address, int parkingType, String note, String photoPath, int favourite,
                       String favouriteName, DataCar car) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.parkingType = parkingType;
        this.address = address;
        this.favourite = favourite;
        this.accuracy = accuracy;
        this.note = note;
        this.photoPath = photoPath;
        this.favouriteName = favouriteName;
        this.car = car;
    }

    //Read all fields from the parcel, in the order they were written
    private void readFromParcel(Parcel parcel) {
        // readValue pairs with writeValue in writeToParcel, so a null id survives the round trip.
        id = (Long) parcel.readValue(Long.class.getClassLoader());
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        accuracy = parcel.readDouble();
        timestamp = parcel.readString();
        address = parcel.readString();
        parkingType = parcel.readInt();
        note = parcel.readString();
        photoPath = parcel.readString();
        favourite = parcel.readInt();
        favouriteName = parcel.readString();
        // Needs DataCar's class loader to find DataCar.CREATOR; a car written as null by
        // writeParcelable reads back as null.
        car = parcel.readParcelable(DataCar.class.getClassLoader());
    }

    //Returns index of this object inside the given array
    public int indexOf(List<DataParking> array) {
        // A linear scan by id that returns the first match, or -1 for no match or an empty list.
        // For ids [5, 9, 9] and this id 9 it returns 1.
        for (int i = 0; i < array.size(); i++)
            if (isSameAs(array.get(i)))
                return i;
        return -1;
    }

    public Long getId() {
        return id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setParkingType(int parkingType) {
        this.parkingType = parkingType;
    }

    public void setCar(DataCar car) {
        this.car = car;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSameAs(DataParking p) {
        Long otherId = p.getId();
        // A null-safe id comparison: two parkings that both have null ids count as the same, while
        // a null id and a non-null id do not.
        return id == null ? otherId == null : id.equals(otherId);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //Write complete entity to parking parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match readFromParcel exactly; writeValue tags the type, which lets id be
        // null.
        dest.writeValue(id);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(accuracy);
        dest.writeString(timestamp);
        dest.writeString(address);
        dest.writeInt(parkingType);
        dest.writeString(note);
        dest.writeString(photoPath);
        dest.writeInt(favourite);
        dest.writeString(favouriteName);
        dest.writeParcelable(car, flags);
    }

    //Extract long formatted date from parking timestamp
    public String formatDate() {
        String uiDate = null;
        if (timestamp != null) {
            // Both format methods return null when timestamp is null; otherwise they format the
            // parsed date in the default locale's long date or short time style.
            DateFormat simpleDate = DateFormat.getDateInstance(DateFormat.LONG);
            uiDate = simpleDate.format(AppUtils.parseDate(timestamp));
        }
        return uiDate;
    }

    public void setFavouriteName(String favouriteName) {
        this.favouriteName = favouriteName;
    }

    //Extract short formatted time from parking timestamp
    public String formatTime() {
        String uiTime = null;
        if (timestamp != null) {
            DateFormat simpleTime = DateFormat.getTimeInstance(DateFormat.SHORT);
            uiTime = simpleTime.format(AppUtils.parseDate(timestamp));
        }
        return uiTime;
    }

    //Return the LatLng version of parking data
    public LatLng getLatLng() {
        LatLng coords = null;
        // A new parking (null id) gives null instead of coordinates.
        if (!isNew())
            coords = new LatLng(latitude, longitude);
        return coords;
    }

    public String getAddress() {
        return address;
    }

    public int getFavourite() {
        return favourite;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getNote() {
        return note;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getFavouriteName() {
        return favouriteName;
    }

    public DataCar getCarOrDefault() {
        // A new parking gets a fresh DataCar with id 0, which is a placeholder; a stored parking
        // returns its own car field.
        return isNew() ? new DataCar() : car;
    }

    //Determine possible unset of parking type data
    public boolean isNew() {
        return id == null;
    }

    //Returns true if indexed parking has a car
    public boolean hasCar() {
        // The placeholder id 0 counts as no car.
        return !car.isPlaceholder();
    }

    public boolean hasAddress() {
        // An empty address string counts as missing, the same as null.
        return address != null && !address.isEmpty();
    }

    //Parking creator
    public static final Creator<DataParking> CREATOR = new DataParkingCreator();
}
