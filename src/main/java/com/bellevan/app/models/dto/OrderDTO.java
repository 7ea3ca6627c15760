/*
 * A payload of the order form that flows one way. Callers fill it through setters, and they add
 * items to the list that getItems returns. The Gson annotations give each field its JSON key. Only
 * items and deliver_on can be read back. The int flags and the long ids start at 0, so any left
 * unset still carry 0. With Gson's default settings an unset String stays null and is left out.
 * The items travel twice, as the list and as itemsString, and nothing here keeps the two in step.
 */
package com.bellevan.app.models.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An order as the form sends it to be saved or quoted: its items (also as one JSON string), the
 * ids of its coupon books and coupons as JSON strings, pickup, creation and receiver places,
 * dates and times in the server's format, vehicle, zones, payment and flags (0/1).
 */
public class OrderDTO {

    /**
     * Starts at 0 and stays 0 unless setOrderId is called.
     */
    @SerializedName("orderId")
    @Expose
    private long orderId;
    /**
     * Starts as an empty list and has no setter, so items join the order only through
     * getItems().add and the list is never replaced.
     */
    @SerializedName("items")
    @Expose
    private List<OrderItemDTO> items = new ArrayList<>();
    /**
     * The same items as one JSON string, set apart from the items list; adding to the list does
     * not change this text.
     */
    @SerializedName("itemsString")
    @Expose
    private String itemsString;
    /**
     * The ids of the coupon books, already serialized to JSON by the caller, so this field goes
     * out as a string that holds JSON rather than as nested JSON.
     */
    @SerializedName("booksJson")
    @Expose
    private String booksJson;
    /**
     * The coupon ids, serialized to a JSON string by the caller in the same way as booksJson.
     */
    @SerializedName("couponsJson")
    @Expose
    private String couponsJson;
    @SerializedName("receiver_name")
    @Expose
    private String receiver_name;
    @SerializedName("receiver_phone")
    @Expose
    private String receiver_phone;
    /**
     * Coordinates are kept as text, so whatever the caller passes, in any number format, goes out
     * unchanged with no parsing or range check here.
     */
    @SerializedName("receiver_latitude")
    @Expose
    private String receiver_latitude;
    @SerializedName("receiver_longitude")
    @Expose
    private String receiver_longitude;
    @SerializedName("receiver_address")
    @Expose
    private String receiver_address;
    @SerializedName("receiver_postal_code")
    @Expose
    private String receiver_postal_code;
    @SerializedName("pickup_latitude")
    @Expose
    private String pickup_latitude;
    @SerializedName("pickup_longitude")
    @Expose
    private String pickup_longitude;
    @SerializedName("pickup_address")
    @Expose
    private String pickup_address;
    /**
     * The place where the order was created, kept apart from the pickup place and the receiver's
     * place.
     */
    @SerializedName("create_latitude")
    @Expose
    private String create_latitude;
    @SerializedName("create_longitude")
    @Expose
    private String create_longitude;
    @SerializedName("create_address")
    @Expose
    private String create_address;
    /**
     * Expected in the server's date pattern; AppUtils.toServerFormat turns the form's "25-12-2024"
     * into "2024-12-25".
     */
    @SerializedName("pickup_date")
    @Expose
    private String pickup_date;
    /**
     * Expected as server time text; toServerFormat turns "02:30 PM" or "14:30" into "14:30:00".
     */
    @SerializedName("pickup_time_from")
    @Expose
    private String pickup_time_from;
    @SerializedName("pickup_time_to")
    @Expose
    private String pickup_time_to;
    /**
     * The one String field with a getter, so code that fills this object can read the delivery
     * date back.
     */
    @SerializedName("deliver_on")
    @Expose
    private String deliver_on;
    @SerializedName("available_time_from")
    @Expose
    private String available_time_from;
    @SerializedName("available_time_to")
    @Expose
    private String available_time_to;
    @SerializedName("payee")
    @Expose
    private String payee;
    /**
     * An amount held as text; AppUtils.roundAmount can round it first, so "10.005" becomes
     * "10.01".
     */
    @SerializedName("to_be_received_cod")
    @Expose
    private String to_be_received_cod;
    @SerializedName("declared_amt")
    @Expose
    private String declared_amt;
    @SerializedName("locality")
    @Expose
    private String locality;
    @SerializedName("sublocality")
    @Expose
    private String sublocality;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("customer_password")
    @Expose
    private String customer_password;
    @SerializedName("payment_token")
    @Expose
    private String payment_token;
    @SerializedName("payment_currency")
    @Expose
    private String payment_currency;
    @SerializedName("transaction_id")
    @Expose
    private String transaction_id;
    @SerializedName("payment_paypal_transaction_id")
    @Expose
    private String payment_paypal_transaction_id;
    /**
     * Text as well, so its rounding and format are fixed by the caller and not here.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * 0/1 flags as ints; any value other than 0 or 1 is passed on unchanged.
     */
    @SerializedName("recurring")
    @Expose
    private int recurring;
    @SerializedName("is_p2p")
    @Expose
    private int is_p2p;
    @SerializedName("ispickup")
    @Expose
    private int ispickup;
    /**
     * An int, while VehicleType.getId returns a long, so passing that id here needs a narrowing
     * cast.
     */
    @SerializedName("vehicle_type")
    @Expose
    private int vehicle_type;
    @SerializedName("destination_city_id")
    @Expose
    private int destination_city_id;
    /**
     * The payment term's id; AppUtils.buildPaymentTerms sorts the terms by this id.
     */
    @SerializedName("payment_term_id")
    @Expose
    private int payment_term_id;
    @SerializedName("is_online_payment")
    @Expose
    private int is_online_payment;
    @SerializedName("promoId")
    @Expose
    private int promoId;
    @SerializedName("is_quote")
    @Expose
    private int is_quote;
    @SerializedName("is_merchant_delivery")
    @Expose
    private int is_merchant_delivery;
    @SerializedName("is_receiver")
    @Expose
    private int is_receiver;
    @SerializedName("bid")
    @Expose
    private int bid;
    /**
     * Longs, matching Zones.getId; a ZonesPrices entry pairs a pickup zone with a delivery zone,
     * which gives the two ids set here.
     */
    @SerializedName("pickup_zone_id")
    @Expose
    private long pickup_zone_id;
    @SerializedName("delivery_zone_id")
    @Expose
    private long delivery_zone_id;
    @SerializedName("routeId")
    @Expose
    private long routeId;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the live list, not a copy, so whatever the caller adds becomes part of this order.
     */
    public List<OrderItemDTO> getItems() {
        return items;
    }

    public void setItemsString(String itemsString) {
        this.itemsString = itemsString;
    }

    public void setBooksJson(String booksJson) {
        this.booksJson = booksJson;
    }

    public void setCouponsJson(String couponsJson) {
        this.couponsJson = couponsJson;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public void setReceiver_latitude(String receiver_latitude) {
        this.receiver_latitude = receiver_latitude;
    }

    public void setReceiver_longitude(String receiver_longitude) {
        this.receiver_longitude = receiver_longitude;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public void setReceiver_postal_code(String receiver_postal_code) {
        this.receiver_postal_code = receiver_postal_code;
    }

    public void setPickup_latitude(String pickup_latitude) {
        this.pickup_latitude = pickup_latitude;
    }

    public void setPickup_longitude(String pickup_longitude) {
        this.pickup_longitude = pickup_longitude;
    }

    public void setPickup_address(String pickup_address) {
        this.pickup_address = pickup_address;
    }

    public void setCreate_latitude(String create_latitude) {
        this.create_latitude = create_latitude;
    }

    public void setCreate_longitude(String create_longitude) {
        this.create_longitude = create_longitude;
    }

    public void setCreate_address(String create_address) {
        this.create_address = create_address;
    }

    public void setPickup_date(String pickup_date) {
        this.pickup_date = pickup_date;
    }

    public void setPickup_time_from(String pickup_time_from) {
        this.pickup_time_from = pickup_time_from;
    }

    public void setPickup_time_to(String pickup_time_to) {
        this.pickup_time_to = pickup_time_to;
    }

    public void setDeliver_on(String deliver_on) {
        this.deliver_on = deliver_on;
    }

    public String getDeliver_on() {
        return deliver_on;
    }

    public void setAvailable_time_from(String available_time_from) {
        this.available_time_from = available_time_from;
    }

    public void setAvailable_time_to(String available_time_to) {
        this.available_time_to = available_time_to;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public void setTo_be_received_cod(String to_be_received_cod) {
        this.to_be_received_cod = to_be_received_cod;
    }

    public void setDeclared_amt(String declared_amt) {
        this.declared_amt = declared_amt;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setSublocality(String sublocality) {
        this.sublocality = sublocality;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setCustomer_password(String customer_password) {
        this.customer_password = customer_password;
    }

    public void setPayment_token(String payment_token) {
        this.payment_token = payment_token;
    }

    public void setPayment_currency(String payment_currency) {
        this.payment_currency = payment_currency;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setPayment_paypal_transaction_id(String payment_paypal_transaction_id) {
        this.payment_paypal_transaction_id = payment_paypal_transaction_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRecurring(int recurring) {
        this.recurring = recurring;
    }

    public void setIs_p2p(int is_p2p) {
        this.is_p2p = is_p2p;
    }

    public void setIspickup(int ispickup) {
        this.ispickup = ispickup;
    }

    public void setVehicle_type(int vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public void setDestination_city_id(int destination_city_id) {
        this.destination_city_id = destination_city_id;
    }

    public void setPayment_term_id(int payment_term_id) {
        this.payment_term_id = payment_term_id;
    }

    public void setIs_online_payment(int is_online_payment) {
        this.is_online_payment = is_online_payment;
    }

    public void setPromoId(int promoId) {
        this.promoId = promoId;
    }

    public void setIs_quote(int is_quote) {
        this.is_quote = is_quote;
    }

    public void setIs_merchant_delivery(int is_merchant_delivery) {
        this.is_merchant_delivery = is_merchant_delivery;
    }

    public void setIs_receiver(int is_receiver) {
        this.is_receiver = is_receiver;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setPickup_zone_id(long pickup_zone_id) {
        this.pickup_zone_id = pickup_zone_id;
    }

    public void setDelivery_zone_id(long delivery_zone_id) {
        this.delivery_zone_id = delivery_zone_id;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }
}
