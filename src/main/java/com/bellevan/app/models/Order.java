package com.bellevan.app.models;

import java.io.Serializable;
import java.util.List;

/**
 * A delivery order: its tracking number, the URL of the tracking barcode image and the companies
 * that take part in it.
 */
public class Order implements Serializable {

    private String tracking_no;
    private String tracking_bar_code;
    private List<OrderCompany> order_company;

    public String getTracking_no() {
        return tracking_no;
    }

    public String getTracking_bar_code() {
        return tracking_bar_code;
    }

    public List<OrderCompany> getOrder_company() {
        return order_company;
    }
}
