package com.bellevan.app.models.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The products being created, as one JSON string (a list of MProductDTO).
 */
public class CreateProductDTO {

    @SerializedName("product_data")
    @Expose
    private String product_data;

    public void setProduct_data(String product_data) {
        this.product_data = product_data;
    }
}
