package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A destination city that carries a charge; id 0 is the form's "Select City" entry.
 */
public class ChargCities implements Serializable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("city_name")
    @Expose
    private String city_name;

    public void setId(long id) {
        this.id = id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public long getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }
}
