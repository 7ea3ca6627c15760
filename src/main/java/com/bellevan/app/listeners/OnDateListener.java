package com.bellevan.app.listeners;

import android.view.View;

import com.bellevan.app.models.Product;

import java.util.ArrayList;

/**
 * A product row asked for its duration action; durationType 1 scans the object
 * (airwaybills.ProductListAdapter).
 */
public interface OnDateListener {
    void onProductSelected(Product product, ArrayList<View> list, int adapterType, int position, int durationType);
}
