/*
 * Mutable holder for one scan result: each setter stores its value unchanged, with no unit, range
 * or sign check, and Gson reads and writes every field under the key in its annotation. Primitive
 * fields read 0 until they are set or deserialized, and description reads null.
 */
package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The measures of a scanned object (height, weight, width, length) with its description, kept for
 * the product id and the item position it was scanned for.
 */
public class ObjectMeasures implements Serializable {

    /**
     * The four measures carry no unit, so values from scans taken in different units can't be
     * compared.
     */
    @SerializedName("db_height")
    @Expose
    private double db_height;
    @SerializedName("db_weight")
    @Expose
    private double db_weight;
    @SerializedName("db_width")
    @Expose
    private double db_width;
    @SerializedName("db_length")
    @Expose
    private double db_length;
    /**
     * Together with position, this names the item the measures belong to. Neither is validated, so
     * an unset pair reads 0 and 0, which can't be told apart from a real id 0 at position 0.
     */
    @SerializedName("productID")
    @Expose
    private int productID;
    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("description")
    @Expose
    private String description;

    public double getDb_height() {
        return db_height;
    }

    public void setDb_height(double db_height) {
        this.db_height = db_height;
    }

    public double getDb_weight() {
        return db_weight;
    }

    public void setDb_weight(double db_weight) {
        this.db_weight = db_weight;
    }

    public double getDb_width() {
        return db_width;
    }

    public void setDb_width(double db_width) {
        this.db_width = db_width;
    }

    public double getDb_length() {
        return db_length;
    }

    public void setDb_length(double db_length) {
        this.db_length = db_length;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
