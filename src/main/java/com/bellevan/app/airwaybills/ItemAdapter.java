/*
 * Shows the given products in a spinner, one row per product name, using NamedSpinnerAdapter.
 */
package com.bellevan.app.airwaybills;

import android.app.Activity;

import com.bellevan.app.models.Product;

import java.util.List;

/**
 * Spinner of the products, shown by name.
 */
public class ItemAdapter extends NamedSpinnerAdapter<Product> {

    /**
     * Passes no company, so ThemeUtils colours these rows with a null company.
     */
    public ItemAdapter(Activity activity, List<Product> items) {
        super(activity, items, null);
    }

    @Override
    protected String getName(Product item) {
        return item.getName();
    }
}
