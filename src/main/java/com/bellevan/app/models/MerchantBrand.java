/*
 * Describes a brand as a Realm object that Gson fills from JSON. It carries a merchant type, a
 * single category and a list of categories, each under its own key. getImage_url returns "" when
 * no URL was set, while every other getter returns its field as stored.
 */
package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class MerchantBrand extends RealmObject implements Serializable {
    /**
     * Empty constructor used by Realm and by Gson. Fields start at 0 or null, and Gson fills them
     * from whichever keys it finds.
     */
    public MerchantBrand() {
    }

    /**
     * Sets only id and name. The type, category, category list and image URL stay null for the
     * caller to fill.
     */
    public MerchantBrand(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @SerializedName(value = "id")
    @Expose
    private long id;

    @SerializedName(value = "merchant_type")
    @Expose
    private MerchantTypes merchant_type;

    @SerializedName(value = "name")
    @Expose
    private String name;

    @SerializedName(value = "category")
    @Expose
    private Category category;

    @SerializedName(value = "categories")
    @Expose
    private RealmList<Category> listCategory;

    public String getImage_url() {
        return image_url == null ? "" : image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    @SerializedName(value = "image_url")
    @Expose
    private String image_url;



    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public MerchantTypes getMerchant_type() {
        return merchant_type;
    }

    public void setMerchant_type(MerchantTypes merchant_type) {
        this.merchant_type = merchant_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }



    public RealmList<Category> getListCategory() {
        return listCategory;
    }

    public void setListCategory(RealmList<Category> listCategory) {
        this.listCategory = listCategory;
    }


}
