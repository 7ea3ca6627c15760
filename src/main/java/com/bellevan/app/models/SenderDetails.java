/*
 * Read-only holder keyed by its field names exactly as written; all three values are text and read
 * null when missing.
 */
package com.bellevan.app.models;

import java.io.Serializable;

/**
 * The sender printed on an airway bill.
 */
public class SenderDetails implements Serializable {

    private String custmer_name;
    private String custmer_address;
    private String custmer_phone_number;

    public String getCustmer_name() {
        return custmer_name;
    }

    public String getCustmer_address() {
        return custmer_address;
    }

    public String getCustmer_phone_number() {
        return custmer_phone_number;
    }
}
