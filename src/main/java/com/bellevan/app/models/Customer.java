/*
 * Read-only customer record: there are no setters, so every value comes from Gson filling the JSON
 * key named on each field, and getters return what was stored without copying, lists included.
 * Home and work locations are stored in different forms, so code that handles either one must
 * treat the two pairs of coordinates differently.
 */
package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The customer an order is placed for: contact, home address (numeric coordinates), work address
 * (coordinates as text), which of the two is the default ("h" or "w"), the stored card token and
 * password, the customer's special prices and route.
 */
public class Customer implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * As doubles, missing home coordinates read 0.0 and can't be told apart from a real position
     * at 0, 0.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    @SerializedName("work_address")
    @Expose
    private String work_address;
    /**
     * Work coordinates are text: missing ones read null, and they need parsing, e.g. with
     * Double.parseDouble, before any arithmetic.
     */
    @SerializedName("work_latitude")
    @Expose
    private String work_latitude;
    @SerializedName("work_longitude")
    @Expose
    private String work_longitude;
    @SerializedName("default_address")
    @Expose
    private String default_address;
    @SerializedName("payment_token")
    @Expose
    private String payment_token;
    @SerializedName("payment_customer_password")
    @Expose
    private String payment_customer_password;
    /**
     * Reads null rather than an empty list when the key is absent, so check for null before
     * iterating.
     */
    @SerializedName("specialPrices")
    @Expose
    private List<SpecialPrices> specialPrices;
    /**
     * Null when the JSON has no route object.
     */
    @SerializedName("route")
    @Expose
    private Route route;

    public String getName() {
        return name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getWork_address() {
        return work_address;
    }

    public String getWork_latitude() {
        return work_latitude;
    }

    public String getWork_longitude() {
        return work_longitude;
    }

    public String getDefault_address() {
        return default_address;
    }

    public String getPayment_token() {
        return payment_token;
    }

    public String getPayment_customer_password() {
        return payment_customer_password;
    }

    public List<SpecialPrices> getSpecialPrices() {
        return specialPrices;
    }

    public Route getRoute() {
        return route;
    }
}
