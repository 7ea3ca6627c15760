/*
 * Describes a merchant as a Realm object that Gson fills from JSON, one field per key, with a
 * nested merchant type and a list of selected filter types. The constructor sets defaults first,
 * so a key missing from the JSON leaves that default in place, while the other fields stay null
 * until set. Locations, times and ranges are kept as Strings that callers must parse before
 * comparing or computing. toString prints every field.
 */
package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Merchant extends RealmObject implements Serializable {

    @SerializedName(value = "id")
    @Expose
    private long id;

    /**
     * Realm needs a public no-argument constructor, and Gson uses one when it exists, so these
     * assignments run before parsing. A response without "payee" keeps "C", and one without
     * "is_deal" keeps 0. The false and 0 given to isDinein and tableQty equal Java's own defaults
     * and only make them explicit.
     */
    public Merchant() {
        is_deal = 0;
        payee = "C";
        vat_no="";
        isDinein = false;
        tableQty = 0;
    }

    @SerializedName("long_name")
    @Expose
    private String long_name;

    @SerializedName("short_name")
    @Expose
    private String short_name;
    /**
     * Coordinates stay as text from the JSON. A distance check must parse latitude and longitude
     * into numbers and handle null when either key was absent.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    /**
     * Delivery range and delivery minutes are also kept as Strings, with no unit attached here.
     * Their format is whatever the server sends.
     */
    @SerializedName("delivery_range")
    @Expose
    private String delivery_range;

    @SerializedName("delivery_mins")
    @Expose
    private String delivery_mins;
    @SerializedName("open_time")
    @Expose
    private String open_time;

    @SerializedName("payee")
    @Expose
    private String payee;


    public String getDelivery_range() {
        return delivery_range;
    }

    public void setDelivery_range(String delivery_range) {
        this.delivery_range = delivery_range;
    }

    public String getDelivery_mins() {
        return delivery_mins;
    }

    public void setDelivery_mins(String delivery_mins) {
        this.delivery_mins = delivery_mins;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    /**
     * This field is declared after its getter and setter. Java allows that, and Gson maps by
     * field, so its place in the class does not affect parsing.
     */
    @SerializedName("close_time")
    @Expose
    private String close_time;

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }


    @SerializedName(value = "longitude")
    @Expose
    private String longitude;

    @SerializedName(value = "address")
    @Expose
    private String address;


    /**
     * The Java field and the JSON key are both "isDinein", but the accessors are isDinein and
     * setDinein. Tools that derive property names from accessors therefore see "dinein" rather
     * than the JSON key.
     */
    @SerializedName(value = "isDinein")
    @Expose
    private boolean isDinein;

    public boolean isDinein() {
        return isDinein;
    }

    public void setDinein(boolean dinein) {
        isDinein = dinein;
    }

    public int getTableQty() {
        return tableQty;
    }

    public void setTableQty(int tableQty) {
        this.tableQty = tableQty;
    }

    @SerializedName(value = "tableQty")
    @Expose
    private int tableQty;

    @SerializedName(value = "email")
    @Expose
    private String email;

    @SerializedName(value = "username")
    @Expose
    private String username;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @SerializedName(value = "merchant_type")
    @Expose
    private MerchantTypes merchantType;

    public MerchantTypes getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(MerchantTypes merchantType) {
        this.merchantType = merchantType;
    }


    /**
     * This is an int rather than a boolean, so the JSON must give a number here. The constructor's
     * 0 stays when the key is absent.
     */
    @SerializedName("is_deal")
    @Expose
    private int is_deal;

    public int getIs_deal() {
        return is_deal;
    }

    public void setIs_deal(int is_deal) {
        this.is_deal = is_deal;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getVat_no() {
        return vat_no;
    }

    public void setVat_no(String vat_no) {
        this.vat_no = vat_no;
    }

    /**
     * Without the "vat_no" key the field keeps its "" default.
     */
    @SerializedName("vat_no")
    @Expose
    private String vat_no ;

    /**
     * A RealmList lets Realm store the filter types with the merchant. It is null until Gson or
     * the setter supplies one.
     */
    @SerializedName("selected_merchant_type_filters")
    @Expose
    private RealmList<MerchantFilterTypes> selected_merchant_type_filters;

    public RealmList<MerchantFilterTypes> getSelected_merchant_type_filters() {
        return selected_merchant_type_filters;
    }

    public void setSelected_merchant_type_filters(RealmList<MerchantFilterTypes> selected_merchant_type_filters) {
        this.selected_merchant_type_filters = selected_merchant_type_filters;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLong_name() {
        return long_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    /**
     * Prints all nineteen fields, with strings in single quotes. merchantType and the filter list
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "Merchant{" +
                "id=" + id +
                ", short_name='" + short_name + '\'' +
                ", long_name='" + long_name + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", address='" + address + '\'' +
                ", open_time='" + open_time + '\'' +
                ", close_time='" + close_time + '\'' +
                ", delivery_mins='" + delivery_mins + '\'' +
                ", email='" + email + '\'' +
                ", delivery_range='" + delivery_range + '\'' +
                ", username='" + username + '\'' +
                ", merchantType=" + merchantType +
                ", is_deal=" + is_deal +
                ", payee='" + payee + '\'' +
                ", vat_no='" + vat_no + '\'' +
                ", isDinein=" + isDinein +
                ", tableQty="+tableQty+
                ", selected_merchant_type_filters=" + selected_merchant_type_filters +
                '}';
    }
}
