package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A card payment gateway the company takes payments through (PayTabs, PayPal, Square, Paystack ...),
 * with the public key its SDK is set up with.
 */
public class Gateway implements Serializable {

    @SerializedName("gateway_name")
    @Expose
    private String gateway_name;
    @SerializedName("public_key")
    @Expose
    private String public_key;

    public String getGateway_name() {
        return gateway_name;
    }

    public void setGateway_name(String gateway_name) {
        this.gateway_name = gateway_name;
    }

    public String getPublic_key() {
        return public_key;
    }
}
