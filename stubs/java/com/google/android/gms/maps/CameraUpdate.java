/*
 * Stand-in for play-services-maps' CameraUpdate: a camera move, which the stand-in map does not
 * draw (see MapView).
 */
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
