package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A delivery zone: the area inside its geofence (corners in order, the last equal to the first).
 * Two zones are equal when their ids are, so a zone read twice from the store is found in a list.
 */
public class Zones implements Serializable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("geofence")
    @Expose
    private List<GeofencePoint> geofence;
    @SerializedName("name")
    @Expose
    private String name;

    public long getId() {
        return id;
    }

    public List<GeofencePoint> getGeofence() {
        return geofence;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Zones && ((Zones) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
