package com.bellevan.app.listeners;

import com.bellevan.app.models.Product;

/**
 * A product card was picked with its measures, or its quantity changed
 * (airwaybills.ProductListAdapter).
 */
public interface OnCardSelectedListener {
    void onProductSelected(Product product, int index, int count, double weight, double size, double width, double height);

    void onProductQuantityChanged(Product product, int qty, int cid);
}
