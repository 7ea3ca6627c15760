package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A coupon applied to an order or to one of its items.
 */
public class Coupon extends RealmObject implements Serializable {

    @SerializedName("id")
    @Expose
    private long id;

    public long getId() {
        return id;
    }
}
