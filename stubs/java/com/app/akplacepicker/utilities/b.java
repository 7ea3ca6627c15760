/*
 * Stand-in for AKPlacePicker's intent builder (not served), with the setter names the app calls:
 * builds the Intent that opens PlacePickerActivity at the given place. No map is drawn here, so
 * the API key, zoom, flag and colours are taken and not used; the two labels are shown.
 */
package com.app.akplacepicker.utilities;

import android.app.Activity;
import android.content.Intent;

import com.app.akplacepicker.PlacePickerActivity;

public class b {

    private double latitude;
    private double longitude;
    private String searchLabel;
    private String confirmLabel;

    // Map API key.
    public b e(String apiKey) {
        return this;
    }

    public b f(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }

    // Map zoom.
    public b g(int zoom) {
        return this;
    }

    public b b(boolean flag) {
        return this;
    }

    // Colours: c takes a colour value, the others colour resource ids.
    public b c(int color) {
        return this;
    }

    public b d(int colorRes) {
        return this;
    }

    public b h(int colorRes) {
        return this;
    }

    public b i(int colorRes) {
        return this;
    }

    public b k(int colorRes) {
        return this;
    }

    public b j(String searchLabel) {
        this.searchLabel = searchLabel;
        return this;
    }

    public b l(String confirmLabel) {
        this.confirmLabel = confirmLabel;
        return this;
    }

    public Intent a(Activity activity) {
        return new Intent(activity, PlacePickerActivity.class)
                .putExtra(PlacePickerActivity.EXTRA_LATITUDE, latitude)
                .putExtra(PlacePickerActivity.EXTRA_LONGITUDE, longitude)
                .putExtra(PlacePickerActivity.EXTRA_TITLE, searchLabel)
                .putExtra(PlacePickerActivity.EXTRA_CONFIRM, confirmLabel);
    }
}
