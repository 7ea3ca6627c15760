package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A vehicle type an order can be picked up with; default_value 1 marks the default one.
 */
public class VehicleType implements Serializable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("default_value")
    @Expose
    private int default_value;
    @SerializedName("name")
    @Expose
    private String name;

    public long getId() {
        return id;
    }

    public int getDefault_value() {
        return default_value;
    }

    public String getName() {
        return name;
    }
}
