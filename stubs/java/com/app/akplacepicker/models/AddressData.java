/*
 * Stand-in for AKPlacePicker's AddressData (com.github.AkashG58:AKPlacePicker, not served): the
 * place PlacePickerActivity returns under "ADDRESS_INTENT".
 */
package com.app.akplacepicker.models;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AddressData implements Parcelable {

    private final double latitude;
    private final double longitude;
    private final String placeName;
    private final ArrayList<Address> addresses;

    public AddressData(double latitude, double longitude, String placeName, List<Address> addresses) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeName = placeName;
        this.addresses = new ArrayList<>(addresses);
    }

    private AddressData(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        placeName = in.readString();
        addresses = in.createTypedArrayList(Address.CREATOR);
    }

    // The addresses found for the place (may be empty).
    public List<Address> getAddressList() {
        return addresses;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPlaceName() {
        return placeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(placeName);
        dest.writeTypedList(addresses);
    }

    public static final Creator<AddressData> CREATOR = new Creator<AddressData>() {
        @Override
        public AddressData createFromParcel(Parcel in) {
            return new AddressData(in);
        }

        @Override
        public AddressData[] newArray(int size) {
            return new AddressData[size];
        }
    };
}
