package com.bellevan.app.base.helpers;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.listeners.OnAddressListener;
import com.google.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the area of a picked place for the order form: Android's geocoder turns the point into
 * an address off the main thread, and the listener gets its area on the main thread.
 */
public class DatePickerHelper {

    /**
     * Declared by the order form; it has no member.
     */
    public interface OnSlotSelectedListener {
    }

    private final OnAddressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The listener receives the area of a fetched address as "sublocality, locality" (a part the
     * address lacks is empty).
     */
    public DatePickerHelper(OnAddressListener listener) {
        this.listener = listener;
    }

    /**
     * Reverse-geocodes the point; nothing is reported when no address is found or the lookup fails.
     */
    public void fetchAddress(final LatLng point) {
        final Geocoder geocoder = new Geocoder(BaseApplication.getInstance(), Locale.getDefault());
        new Thread(() -> {
            try {
                List<Address> addresses = geocoder.getFromLocation(point.lat, point.lng, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    String text = part(address.getSubLocality()) + ", " + part(address.getLocality());
                    mainHandler.post(() -> listener.onTextParsed(text));
                }
            } catch (IOException e) {
                Log.e("DatePickerHelper", "fetchAddress: " + e.getMessage());
            }
        }).start();
    }

    private static String part(String value) {
        return value == null ? "" : value;
    }
}
