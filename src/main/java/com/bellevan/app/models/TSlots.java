/*
 * Gson fills start and end as text. Nothing here parses them or checks that start comes before
 * end, and a missing key reads null.
 */
package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One time slot of a day, e.g. start "09:00", end "12:00".
 */
public class TSlots implements Serializable {

    @SerializedName("start")
    @Expose
    private String start;
    @SerializedName("end")
    @Expose
    private String end;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
