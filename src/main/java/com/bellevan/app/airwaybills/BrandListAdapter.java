package com.bellevan.app.airwaybills;

import com.bellevan.app.listeners.OnCategoryChangeListener;
import com.bellevan.app.models.MerchantBrand;

import java.util.List;

/**
 * The brands of the picked category; the selection is BrandSelection.selectedPosition. A tap
 * hands the brand and its position to onBrandSelected.
 */
public class BrandListAdapter extends OptionListAdapter<MerchantBrand> {

    private final OnCategoryChangeListener listener;

    public BrandListAdapter(List<MerchantBrand> brands, OnCategoryChangeListener listener) {
        super(brands, null);
        this.listener = listener;
    }

    @Override
    public int getSelectedIndex() {
        return BrandSelection.selectedPosition;
    }

    @Override
    public void setSelectedIndex(int index) {
        BrandSelection.selectedPosition = index;
    }

    @Override
    protected String getName(MerchantBrand item) {
        return item.getName();
    }

    @Override
    protected void onPicked(MerchantBrand item, int position) {
        listener.onBrandSelected(item, position);
    }
}
