/*
 * Shows merchant categories as a row of tappable tabs, using OptionListAdapter for the cards and
 * the highlighting. Its selection is the base class's own per-adapter index, not a shared static.
 * A tap passes the category and its adapter position to the listener.
 */
package com.bellevan.app.adapters;

import com.bellevan.app.airwaybills.OptionListAdapter;
import com.bellevan.app.listeners.OnCategoryChangeListener;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.MerchantCategory;

import java.util.List;

/**
 * Categories as tabs: a tap hands the category and its position to onCategorySelected.
 */
public class CategoryTabAdapter extends OptionListAdapter<MerchantCategory> {

    private final OnCategoryChangeListener listener;

    /**
     * The list and the company go straight to the base; the list is kept as passed, not copied.
     * The listener must be non-null, because every tap calls it.
     */
    public CategoryTabAdapter(List<MerchantCategory> categories, Company company, OnCategoryChangeListener listener) {
        super(categories, company);
        this.listener = listener;
    }

    @Override
    protected String getName(MerchantCategory item) {
        return item.getName();
    }

    @Override
    protected void onPicked(MerchantCategory item, int position) {
        // The base has already set and redrawn the selection when this runs, so the listener sees
        // the new tab highlighted.
        listener.onCategorySelected(item, position);
    }
}
