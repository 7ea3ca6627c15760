package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The company's country; its ISO 3166 alpha-2 code picks the phone country code.
 */
public class Country implements Serializable {

    @SerializedName("isoalpha2")
    @Expose
    private String isoalpha2;

    public String getIsoalpha2() {
        return isoalpha2;
    }
}
