/*
 * Stand-in for play-services-location's LocationServices: the fused location provider needs Play
 * services, which do not run here (see FusedLocationProviderClient).
 */
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
