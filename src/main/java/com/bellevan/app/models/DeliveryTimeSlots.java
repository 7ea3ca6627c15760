package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An entry of the form's time-slot spinners: a slot's start or end time; id -1 is the prompt entry.
 */
public class DeliveryTimeSlots implements Serializable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("deliver_time")
    @Expose
    private String deliver_time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public void setDeliver_time(String deliver_time) {
        this.deliver_time = deliver_time;
    }
}
