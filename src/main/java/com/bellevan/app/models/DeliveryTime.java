package com.bellevan.app.models;

import java.io.Serializable;

/**
 * A delivery time the customer can pick, e.g. "09:00 - 12:00".
 */
public class DeliveryTime implements Serializable {

    private long id;
    private String delivery_time;

    public long getId() {
        return id;
    }

    public String getDelivery_time() {
        return delivery_time;
    }
}
