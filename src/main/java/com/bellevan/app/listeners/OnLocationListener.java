package com.bellevan.app.listeners;

import android.location.Location;

/**
 * A new fix from the location client.
 */
public interface OnLocationListener {
    void onLocationChanged(Location location);
}
