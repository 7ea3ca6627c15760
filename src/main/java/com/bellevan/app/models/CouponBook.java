/*
 * Read-only record that Realm can store and Gson fills from the key named on each field. It has no
 * setters, so values come only from deserialization or Realm, and nothing here checks that
 * priceAfterTax equals unitPrice plus priceTax.
 */
package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A coupon book added to an order: its price, the tax on it and the price after tax.
 */
public class CouponBook extends RealmObject implements Serializable {

    /**
     * Numeric fields read 0 when their key is missing from the JSON.
     */
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("unitPrice")
    @Expose
    private double unitPrice;
    @SerializedName("priceTax")
    @Expose
    private double priceTax;
    @SerializedName("priceAfterTax")
    @Expose
    private double priceAfterTax;
    @SerializedName("name")
    @Expose
    private String name;

    public long getId() {
        return id;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getPriceTax() {
        return priceTax;
    }

    public double getPriceAfterTax() {
        return priceAfterTax;
    }

    public String getName() {
        return name;
    }
}
