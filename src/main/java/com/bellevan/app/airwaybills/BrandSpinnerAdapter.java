/*
 * Shows the given brands in a spinner, one row per brand, using the name-and-colour rows of
 * NamedSpinnerAdapter.
 */
package com.bellevan.app.airwaybills;

import android.app.Activity;

import com.bellevan.app.models.MerchantBrand;

import java.util.List;

/**
 * Spinner of the brands, shown by name.
 */
public class BrandSpinnerAdapter extends NamedSpinnerAdapter<MerchantBrand> {

    /**
     * No company is passed on, so ThemeUtils colours these rows with a null company.
     */
    public BrandSpinnerAdapter(Activity activity, List<MerchantBrand> items) {
        super(activity, items, null);
    }

    @Override
    protected String getName(MerchantBrand item) {
        return item.getName();
    }
}
