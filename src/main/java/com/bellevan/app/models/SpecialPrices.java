package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A price a customer gets for one product instead of the catalog price.
 */
public class SpecialPrices implements Serializable {

    @SerializedName("productId")
    @Expose
    private long productId;
    @SerializedName("price")
    @Expose
    private double price;

    public long getProductId() {
        return productId;
    }

    public double getPrice() {
        return price;
    }
}
