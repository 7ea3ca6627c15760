package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category of the merchant's catalog: a service category (shown to "On Demand" companies) or
 * not, and a bid category (its products are bid on) or not.
 */
public class MerchantCategory extends Category {

    @SerializedName("is_service")
    @Expose
    private boolean is_service;
    @SerializedName("is_bid")
    @Expose
    private int is_bid;

    public boolean isIs_service() {
        return is_service;
    }

    public int getIs_bid() {
        return is_bid;
    }
}
