/*
 * Mutable order that callers fill in step by step. Most fields are only read here and get their
 * values when an instance is deserialized. Setters cover just id, receiver_address, recurring, the
 * item and coupon-book lists and the five totals. The fields carry no Gson annotations, so under
 * Gson's default naming each field name is its JSON key. The item, coupon-book and coupon lists
 * are RealmList although Order is not a RealmObject; an unmanaged RealmList behaves as an ordinary
 * list.
 */
package com.bellevan.app.models;

import io.realm.RealmList;

import java.io.Serializable;
import java.util.List;

/**
 * A delivery order: its tracking number, the URL of the tracking barcode image and the companies
 * that take part in it; the customer, the pickup and receiver, its items, coupon books and coupons,
 * and its totals. Coordinates and amounts the server sends as text are kept as text. A new order
 * has id -1 until the server gives it one.
 */
public class Order implements Serializable {

    private String tracking_no;
    private String tracking_bar_code;
    private List<OrderCompany> order_company;
    /**
     * The constructor replaces Java's default of 0 with -1. Gson uses that no-argument
     * constructor, so a JSON object without an id key still yields -1, while one with id 42 yields
     * 42.
     */
    private long id;
    private Customer customer;
    private String pickup_address;
    private String pickup_latitude;
    private String pickup_longitude;
    private String receiver_name;
    private String receiver_phone;
    private String receiver_address;
    private String receiver_latitude;
    private String receiver_longitude;
    private String receiver_postal_code;
    /**
     * These amounts are text, so arithmetic needs parsing first, and a missing value reads null
     * rather than 0.
     */
    private String to_be_received_cod;
    private String declared_amount;
    private String declared_insurance_amount;
    private String order_notes;
    private String destination_charges;
    /**
     * Reads 0 when absent, which names no payment term, since those ids start at 1.
     */
    private int payment_term_id;
    private int recurring;
    private RealmList<OrderItem> orderItems;
    private RealmList<CouponBook> couponBooks;
    private RealmList<Coupon> coupons;
    /**
     * Each total is just what its setter last stored. Nothing here recomputes them from
     * orderItems, so after changing the items the caller has to set all five again, or they go
     * stale.
     */
    private long totalQty;
    private double totalPrice;
    private double totalTax;
    private double totalAfterDiscount;
    private double afterTax;

    public Order() {
        id = -1;
    }

    public String getTracking_no() {
        return tracking_no;
    }

    public String getTracking_bar_code() {
        return tracking_bar_code;
    }

    public List<OrderCompany> getOrder_company() {
        return order_company;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Customer getCustomer() {
        return customer;
    }

    public String getPickup_address() {
        return pickup_address;
    }

    public String getPickup_latitude() {
        return pickup_latitude;
    }

    public String getPickup_longitude() {
        return pickup_longitude;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public String getReceiver_latitude() {
        return receiver_latitude;
    }

    public String getReceiver_longitude() {
        return receiver_longitude;
    }

    public String getReceiver_postal_code() {
        return receiver_postal_code;
    }

    public String getTo_be_received_cod() {
        return to_be_received_cod;
    }

    public String getDeclared_amount() {
        return declared_amount;
    }

    public String getDeclared_insurance_amount() {
        return declared_insurance_amount;
    }

    public String getOrder_notes() {
        return order_notes;
    }

    public String getDestination_charges() {
        return destination_charges;
    }

    public int getPayment_term_id() {
        return payment_term_id;
    }

    /**
     * Accepts any int; the value is not checked against a set of allowed flags.
     */
    public void setRecurring(int recurring) {
        this.recurring = recurring;
    }

    public RealmList<OrderItem> getOrderItems() {
        return orderItems;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list change this order's
     * items too.
     */
    public void setOrderItems(RealmList<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public RealmList<CouponBook> getCouponBooks() {
        return couponBooks;
    }

    public void setCouponBooks(RealmList<CouponBook> couponBooks) {
        this.couponBooks = couponBooks;
    }

    public RealmList<Coupon> getCoupons() {
        return coupons;
    }

    public void setTotalQty(long totalQty) {
        this.totalQty = totalQty;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(double totalTax) {
        this.totalTax = totalTax;
    }

    public void setTotalAfterDiscount(double totalAfterDiscount) {
        this.totalAfterDiscount = totalAfterDiscount;
    }

    public double getAfterTax() {
        return afterTax;
    }

    public void setAfterTax(double afterTax) {
        this.afterTax = afterTax;
    }
}
