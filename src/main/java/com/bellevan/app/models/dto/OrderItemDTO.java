/*
 * Carries one order line to the server. Callers fill it through setters only, because nothing here
 * reads a field back. The annotations give each field its JSON key. Ids are longs and flags are
 * ints, so any left unset are sent as 0. Weight, size and deposit are doubles.
 */
package com.bellevan.app.models.dto;

import com.bellevan.app.models.Sizes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

/**
 * One item of an OrderDTO: product, quantity, the coupon discounting it, its measures and sizes;
 * order_item_size packs "width:bid flag:size".
 */
public class OrderItemDTO {

    @SerializedName("productId")
    @Expose
    private long productId;
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("discountId")
    @Expose
    private long discountId;
    /**
     * A double, so a deposit such as 10.1 holds only its nearest binary value; rounding to 2
     * decimals is left to whoever shows it.
     */
    @SerializedName("depositAmount")
    @Expose
    private double depositAmount;
    @SerializedName("is_extra")
    @Expose
    private int is_extra;
    @SerializedName("is_temp")
    @Expose
    private int is_temp;
    @SerializedName("is_regular")
    @Expose
    private int is_regular;
    @SerializedName("no_of_days")
    @Expose
    private int no_of_days;
    @SerializedName("itemWeight")
    @Expose
    private double itemWeight;
    @SerializedName("itemSize")
    @Expose
    private double itemSize;
    /**
     * Holds a Realm list of Sizes; setSizes keeps the list it is given and does not copy it, so
     * later changes to that list show up in this item.
     */
    @SerializedName("sizes")
    @Expose
    private RealmList<Sizes> sizes;
    /**
     * Packed into one string by the caller; nothing in this class splits it or checks it against
     * sizes.
     */
    @SerializedName("order_item_size")
    @Expose
    private String order_item_size;

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setDiscountId(long discountId) {
        this.discountId = discountId;
    }

    public void setDepositAmount(double depositAmount) {
        this.depositAmount = depositAmount;
    }

    public void setIs_extra(int is_extra) {
        this.is_extra = is_extra;
    }

    public void setIs_temp(int is_temp) {
        this.is_temp = is_temp;
    }

    public void setIs_regular(int is_regular) {
        this.is_regular = is_regular;
    }

    public void setNo_of_days(int no_of_days) {
        this.no_of_days = no_of_days;
    }

    public void setItemWeight(double itemWeight) {
        this.itemWeight = itemWeight;
    }

    public void setItemSize(double itemSize) {
        this.itemSize = itemSize;
    }

    public void setSizes(RealmList<Sizes> sizes) {
        this.sizes = sizes;
    }

    public void setOrder_item_size(String order_item_size) {
        this.order_item_size = order_item_size;
    }
}
