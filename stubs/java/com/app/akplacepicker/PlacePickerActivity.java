/*
 * Part of the stand-in for AKPlacePicker (see utilities.b): shows the place it was opened at (its
 * address from Android's Geocoder when one is found, else its coordinates) with a confirm button,
 * which returns that place as AddressData under "ADDRESS_INTENT". Back cancels.
 */
package com.app.akplacepicker;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.akplacepicker.models.AddressData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacePickerActivity extends Activity {

    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONFIRM = "confirm";
    public static final String ADDRESS_INTENT = "ADDRESS_INTENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double latitude = getIntent().getDoubleExtra(EXTRA_LATITUDE, 0);
        double longitude = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0);
        List<Address> addresses = new ArrayList<>();
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(this).getFromLocation(latitude, longitude, 1);
                if (found != null) {
                    addresses.addAll(found);
                }
            } catch (IOException e) {
                // no address: the coordinates name the place
            }
        }
        String name = !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0
                ? addresses.get(0).getAddressLine(0)
                : String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
        AddressData place = new AddressData(latitude, longitude, name, addresses);

        if (getIntent().getStringExtra(EXTRA_TITLE) != null) {
            setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView placeText = new TextView(this);
        placeText.setText(name);
        layout.addView(placeText);
        Button confirm = new Button(this);
        String confirmLabel = getIntent().getStringExtra(EXTRA_CONFIRM);
        if (confirmLabel != null) {
            confirm.setText(confirmLabel);
        } else {
            confirm.setText(android.R.string.ok);
        }
        // Confirm always returns the place the picker was opened at. Unlike AKPlacePicker, where
        // the user moves a map to choose another place, nothing here can change it.
        confirm.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(ADDRESS_INTENT, place));
            finish();
        });
        layout.addView(confirm);
        setContentView(layout);
    }
}
