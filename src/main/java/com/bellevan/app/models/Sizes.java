/*
 * Write-only model that Realm can persist and Gson maps. The setters store each measure as given,
 * with no range check, and a value never set stays 0.0. It has no getters.
 */
package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A size the merchant offers (stored with the merchant's settings, listed per order item).
 */
public class Sizes extends RealmObject implements Serializable {

    @SerializedName("height")
    @Expose
    private double height;
    @SerializedName("weight")
    @Expose
    private double weight;
    @SerializedName("width")
    @Expose
    private double width;
    @SerializedName("length")
    @Expose
    private double length;

    public void setHeight(double height) {
        this.height = height;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setLength(double length) {
        this.length = length;
    }
}
