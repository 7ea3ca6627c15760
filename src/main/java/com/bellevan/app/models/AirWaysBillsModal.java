package com.bellevan.app.models;

import java.io.Serializable;

/**
 * One airway bill of an order: the merchant's account, the sender, the receiver and the shipment.
 */
public class AirWaysBillsModal implements Serializable {

    private Merchant accountDetails;
    private SenderDetails sender_details;
    private ReceiverDetails receiver_details;
    private ShipmentDetails shipment_details;

    public Merchant getAccountDetails() {
        return accountDetails;
    }

    public SenderDetails getSender_details() {
        return sender_details;
    }

    public ReceiverDetails getReceiver_details() {
        return receiver_details;
    }

    public ShipmentDetails getShipment_details() {
        return shipment_details;
    }
}
