/*
 * Read-only holder with no annotations, so under Gson's default naming its field names are its
 * JSON keys. Every value is text, including the phone number and postcode, and a missing one reads
 * null.
 */
package com.bellevan.app.models;

import java.io.Serializable;

/**
 * The receiver printed on an airway bill.
 */
public class ReceiverDetails implements Serializable {

    private String receiver_name;
    private String receiver_address;
    private String receiver_phone_number;
    private String postcode;

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public String getReceiver_phone_number() {
        return receiver_phone_number;
    }

    public String getPostcode() {
        return postcode;
    }
}
