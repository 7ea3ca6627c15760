package com.bellevan.app.base.helpers;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.fragments.LocationStrings;
import com.bellevan.app.listeners.OnAddressListener;
import com.google.maps.GeoApiContext;
import com.google.maps.GeocodingApi;
import com.google.maps.model.AddressComponent;
import com.google.maps.model.AddressComponentType;
import com.google.maps.model.GeocodingResult;
import com.google.maps.model.LatLng;
import com.merchant.caresgateservice.R;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.Arrays;

/**
 * Looks up the address of a point for the order form, off the main thread, with the Geocoding API
 * of google-maps-services (the maps requests go to the API server the base-URL setting names);
 * the answers arrive on the main thread.
 */
public class DatePickerHelper {

    /** The setting that points google-maps-services at its server. */
    public static final String MAPS_URL_PREF = "maps_api_url";

    /**
     * Declared by the order form; it has no member.
     */
    public interface OnSlotSelectedListener {
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final OnAddressListener listener;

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
        new Thread(() -> {
            GeocodingResult address = lookUp(point);
            if (address != null) {
                String text = part(address, AddressComponentType.SUBLOCALITY) + ", " + part(address, AddressComponentType.LOCALITY);
                mainHandler.post(() -> listener.onTextParsed(text));
            }
        }).start();
    }

    /**
     * Keeps the address of the device's location in LocationStrings.currentAddress, where the
     * order form reads it for "current location".
     */
    public static void fetchCurrentAddress(Location location) {
        final LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        new Thread(() -> {
            GeocodingResult address = lookUp(point);
            if (address != null) {
                mainHandler.post(() -> LocationStrings.currentAddress = address.formattedAddress);
            }
        }).start();
    }

    // The first address found for the point, or null.
    private static GeocodingResult lookUp(LatLng point) {
        BaseApplication app = BaseApplication.getInstance();
        GeoApiContext context = new GeoApiContext.Builder()
                .apiKey(app.getString(R.string.map_key))
                .baseUrlOverride(PreferencesManager.getString(MAPS_URL_PREF, app.getString(R.string.maps_api_url)))
                .build();
        try {
            GeocodingResult[] results = GeocodingApi.reverseGeocode(context, point).await();
            return results.length > 0 ? results[0] : null;
        } catch (Exception e) {
            Log.e("DatePickerHelper", "fetchAddress: " + e.getMessage());
            return null;
        } finally {
            context.shutdown();
        }
    }

    private static String part(GeocodingResult address, AddressComponentType type) {
        for (AddressComponent component : address.addressComponents) {
            if (Arrays.asList(component.types).contains(type)) {
                return component.longName;
            }
        }
        return "";
    }
}
