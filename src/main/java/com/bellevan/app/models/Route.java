package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The delivery route a customer belongs to.
 */
public class Route implements Serializable {

    @SerializedName("id")
    @Expose
    private long id;

    public long getId() {
        return id;
    }
}
