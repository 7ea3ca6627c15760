package com.bellevan.app.models;

import java.io.Serializable;

/**
 * A company taking part in an order (the merchant whose logo the airway bill shows).
 */
public class OrderCompany implements Serializable {

    private String logo_url;

    public String getLogoUrl() {
        return logo_url;
    }
}
