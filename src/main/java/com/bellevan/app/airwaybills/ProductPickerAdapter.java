package com.bellevan.app.airwaybills;

import android.app.Activity;

import com.bellevan.app.models.Company;
import com.bellevan.app.models.Product;
import com.bellevan.app.utils.AppUtils;

import java.util.List;

/**
 * The products of a bid category, by name and price. A tap hands the product and its position on.
 */
public class ProductPickerAdapter extends OptionListAdapter<Product> {

    private final OnProductPickedListener listener;

    public ProductPickerAdapter(Activity activity, List<Product> products, Company company, OnProductPickedListener listener) {
        super(products, company);
        this.listener = listener;
    }

    @Override
    protected String getName(Product item) {
        return item.getName() + "\n" + AppUtils.formatAmount(item.getPrice());
    }

    @Override
    protected void onPicked(Product item, int position) {
        listener.onProductSelected(item, position);
    }

    public interface OnProductPickedListener {

        void onProductSelected(Product product, int position);
    }
}
