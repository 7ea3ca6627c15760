/*
 * Stand-in for play-services-maps' MapsInitializer: with no Play services there is nothing to
 * initialise (see MapView).
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
