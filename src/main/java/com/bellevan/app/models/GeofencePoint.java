/*
 * Gson fills lat and lng from keys of those names. A missing key leaves 0.0, which can't be told
 * apart from a real corner at 0, 0.
 */
package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A corner of a zone's geofence.
 */
public class GeofencePoint implements Serializable {

    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lng")
    @Expose
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
