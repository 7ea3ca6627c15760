package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A price entry between two zones: orders picked up in pickupZone can be delivered to deliveryZone.
 */
public class ZonesPrices implements Serializable {

    @SerializedName("pickupZone")
    @Expose
    private Zones pickupZone;
    @SerializedName("deliveryZone")
    @Expose
    private Zones deliveryZone;

    public Zones getPickupZone() {
        return pickupZone;
    }

    public Zones getDeliveryZone() {
        return deliveryZone;
    }
}
