package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The tariff an order item is priced by: an additional charge per unit over each of two thresholds.
 * Amounts and thresholds are formatted text.
 */
public class OrderTariff extends RealmObject implements Serializable {

    @SerializedName("additional_charges1")
    @Expose
    private String additional_charges1;
    @SerializedName("additional_charges2")
    @Expose
    private String additional_charges2;
    @SerializedName("threshold1")
    @Expose
    private String threshold1;
    @SerializedName("threshold2")
    @Expose
    private String threshold2;

    public String getAdditional_charges1() {
        return additional_charges1;
    }

    public String getAdditional_charges2() {
        return additional_charges2;
    }

    public String getThreshold1() {
        return threshold1;
    }

    public String getThreshold2() {
        return threshold2;
    }
}
