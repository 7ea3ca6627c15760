/*
 * Gson fills currencyCode from the key of the same name; there is no setter, and the value stays
 * null when that key is absent.
 */
package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The company's currency, e.g. "AED".
 */
public class Currency implements Serializable {

    @SerializedName("currencyCode")
    @Expose
    private String currencyCode;

    public String getCurrencyCode() {
        return currencyCode;
    }
}
