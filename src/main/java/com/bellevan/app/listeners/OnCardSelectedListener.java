package com.bellevan.app.listeners;

import com.bellevan.app.models.Product;

/**
 * A product card was picked with its measures, or its quantity changed
 * (airwaybills.ProductListAdapter).
 */
public interface OnCardSelectedListener {
    void onProductSelected(Product product, int category, int item, double w, double s, double wd, double bf);

    void onProductQuantityChanged(Product product, int qty, int cid);
}
