package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A product of the catalog, in a category and of a brand, with its price, its tax in percent and
 * its unit. Flags are 0/1: is_bid (bid on rather than bought), isDistance (priced per km rather
 * than per kg), isUnitMultipleByQty (its price is multiplied by the quantity).
 */
public class Product extends RealmObject implements Serializable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("tax")
    @Expose
    private double tax;
    @SerializedName("is_bid")
    @Expose
    private int is_bid;
    @SerializedName("isDistance")
    @Expose
    private int isDistance;
    @SerializedName("isUnitMultipleByQty")
    @Expose
    private int isUnitMultipleByQty;
    @SerializedName("measurementUnit")
    @Expose
    private MeasurementUnit measurementUnit;
    @SerializedName("category")
    @Expose
    private Category category;
    @SerializedName("brand")
    @Expose
    private MerchantBrand brand;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getTax() {
        return tax;
    }

    public int getIs_bid() {
        return is_bid;
    }

    public int getIsDistance() {
        return isDistance;
    }

    public int getIsUnitMultipleByQty() {
        return isUnitMultipleByQty;
    }

    public MeasurementUnit getMeasurementUnit() {
        return measurementUnit;
    }

    public Category getCategory() {
        return category;
    }

    public MerchantBrand getBrand() {
        return brand;
    }
}
