/*
 * One order line that Realm can persist and Gson maps by the keys in its annotations. Its prices
 * are independent fields: nothing here derives totalPrice, finalPrice or afterTax from unitPrice,
 * quantity or tax, so they agree only when the caller sets them together. Identity goes by product
 * id through equals and hashCode, which lets list lookups such as indexOf or contains find the
 * line already held for a product.
 */
package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * One line of an order: a quantity of a product with its prices (unit, total before discount,
 * final after discount, after tax; tax in percent), the measures of the item and the sizes scanned
 * for it.
 */
public class OrderItem extends RealmObject implements Serializable {

    @SerializedName("product")
    @Expose
    private Product product;
    /**
     * There is no setter, so a different quantity means building a new item. The constructor
     * stores any int, including zero or a negative.
     */
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("unitPrice")
    @Expose
    private double unitPrice;
    @SerializedName("totalPrice")
    @Expose
    private double totalPrice;
    @SerializedName("finalPrice")
    @Expose
    private double finalPrice;
    @SerializedName("discountAmount")
    @Expose
    private double discountAmount;
    @SerializedName("tax")
    @Expose
    private double tax;
    @SerializedName("afterTax")
    @Expose
    private double afterTax;
    @SerializedName("promoID")
    @Expose
    private int promoID;
    @SerializedName("discount")
    @Expose
    private Coupon discount;
    @SerializedName("depositAmount")
    @Expose
    private double depositAmount;
    /**
     * These three flags and no_of_days have only getters; they read 0 unless the JSON or Realm
     * supplies them.
     */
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
    @SerializedName("itemSize")
    @Expose
    private double itemSize;
    @SerializedName("itemWeight")
    @Expose
    private double itemWeight;
    @SerializedName("itemWidth")
    @Expose
    private double itemWidth;
    @SerializedName("itemHeight")
    @Expose
    private double itemHeight;
    /**
     * Null on a new item until setSizes is called; the setter keeps the list passed in, not a
     * copy.
     */
    @SerializedName("sizes")
    @Expose
    private RealmList<Sizes> sizes;
    @SerializedName("additional_charges")
    @Expose
    private double additional_charges;
    @SerializedName("order_tariff")
    @Expose
    private OrderTariff order_tariff;

    /**
     * Realm needs a public no-argument constructor on RealmObject subclasses, and Gson uses it
     * when deserializing. Fields absent from the JSON therefore keep Java defaults: 0 for numbers,
     * null for product, discount, sizes and order_tariff.
     */
    public OrderItem() {
    }

    /**
     * An item of quantity units of product; the form passes the quantity picked (1 for a tapped
     * product).
     */
    public OrderItem(int quantity, Product product) {
        // Every price field starts at 0, so the caller must set them before the line's totals mean
        // anything.
        this.quantity = quantity;
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getAfterTax() {
        return afterTax;
    }

    public void setAfterTax(double afterTax) {
        this.afterTax = afterTax;
    }

    public void setPromoID(int promoID) {
        this.promoID = promoID;
    }

    /**
     * The coupon that discounts this item; null when none does.
     */
    public Coupon getDiscount() {
        return discount;
    }

    public double getDepositAmount() {
        return depositAmount;
    }

    public int getIs_extra() {
        return is_extra;
    }

    public int getIs_temp() {
        return is_temp;
    }

    public int getIs_regular() {
        return is_regular;
    }

    public int getNo_of_days() {
        return no_of_days;
    }

    public double getItemSize() {
        return itemSize;
    }

    public void setItemSize(double itemSize) {
        this.itemSize = itemSize;
    }

    public double getItemWeight() {
        return itemWeight;
    }

    public void setItemWeight(double itemWeight) {
        this.itemWeight = itemWeight;
    }

    public double getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(double itemWidth) {
        this.itemWidth = itemWidth;
    }

    public double getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(double itemHeight) {
        this.itemHeight = itemHeight;
    }

    public RealmList<Sizes> getSizes() {
        return sizes;
    }

    public void setSizes(RealmList<Sizes> sizes) {
        this.sizes = sizes;
    }

    public double getAdditional_charges() {
        return additional_charges;
    }

    public OrderTariff getOrder_tariff() {
        return order_tariff;
    }

    /**
     * Two items are the same line when they hold the same product, so the form replaces the line
     * of a product added again instead of adding a second one.
     */
    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so the check reads: the same object, or another OrderItem
        // where both products are non-null and have equal ids. A null argument fails instanceof
        // and yields false. Items for product 7 with quantities 1 and 3 are equal; two items that
        // both lack a product are equal only if they are the same object.
        return o == this || o instanceof OrderItem && product != null && ((OrderItem) o).product != null
                && ((OrderItem) o).product.getId() == product.getId();
    }

    @Override
    public int hashCode() {
        // Matches equals: equal items share a product id, so they share a hash. Long.hashCode XORs
        // the id's high and low 32 bits, so id 7 hashes to 7. Items without a product all hash to
        // 0 yet stay unequal, which hash sets allow.
        return product == null ? 0 : Long.hashCode(product.getId());
    }
}
