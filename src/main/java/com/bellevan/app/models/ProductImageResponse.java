package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to an image upload: the id under which it keeps the file. Products refer to
 * their images by this id.
 */
public class ProductImageResponse {

    @SerializedName("attachment_id")
    @Expose
    private String attachment_id;

    public String getAttachment_id() {
        return attachment_id;
    }
}
