/*
 * Read-only record that Realm can store and Gson fills. The display text sits in merchant_name
 * rather than name, and id reads 0 when its key is missing.
 */
package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A kind of merchant, e.g. "Restaurants" or "Food".
 */
public class MerchantTypes extends RealmObject implements Serializable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("merchant_name")
    @Expose
    private String merchant_name;

    public long getId() {
        return id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }
}
