/*
 * Stores a unit of measure as a Realm object that Gson fills from the "id", "name" and "unit"
 * keys. Its identity in equals and hashCode depends on id alone.
 */
package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class MeasurementUnit extends RealmObject implements Serializable {

    @SerializedName(value = "id")
    @Expose
    private long id;
    @SerializedName(value = "name")
    @Expose
    private String name;
    @SerializedName(value = "unit")
    @Expose
    private String unit;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Units are equal when their ids are, so the units of several products list each unit once.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MeasurementUnit && ((MeasurementUnit) o).id == id;
    }

    @Override
    public int hashCode() {
        // Hashes only id, matching equals. Two units with id 7 but different names therefore share
        // a hash and collapse to one entry in a HashSet.
        return Long.hashCode(id);
    }
}
