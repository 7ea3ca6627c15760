/*
 * Read-only holder for a printed shipment block whose field names serve as its keys. Every value
 * is text, weight and date included, so nothing here formats or parses it. Nothing relates the
 * amounts either: total_amount, paid_amount and collectable are separate strings, and no code here
 * checks one against the others.
 */
package com.bellevan.app.models;

import java.io.Serializable;

/**
 * The shipment printed on an airway bill; amounts are formatted text.
 */
public class ShipmentDetails implements Serializable {

    private String order_id;
    private String reference_id;
    private String delivery_date;
    private String order_notes;
    private String weight;
    private String cod_amount;
    private String order_amount;
    private String total_amount;
    private String paid_amount;
    private String collectable;

    public String getOrder_id() {
        return order_id;
    }

    public String getReference_id() {
        return reference_id;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public String getOrder_notes() {
        return order_notes;
    }

    public String getWeight() {
        return weight;
    }

    public String getCod_amount() {
        return cod_amount;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public String getCollectable() {
        return collectable;
    }
}
