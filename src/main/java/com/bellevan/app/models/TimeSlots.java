package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The time slots offered on one day of the week (day as "monday" ... "sunday").
 */
public class TimeSlots implements Serializable {

    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("time_slots")
    @Expose
    private List<TSlots> time_slots;

    public String getDay() {
        return day;
    }

    public List<TSlots> getTime_slots() {
        return time_slots;
    }
}
