package com.bellevan.app.airwaybills;

import android.app.Activity;

import com.bellevan.app.models.Company;
import com.bellevan.app.models.MerchantCategory;

import java.util.List;

/**
 * The merchant's categories; the selection is the static selectedPosition (-1 for none), which the
 * form also sets when it opens a saved order. A tap hands the category and its position on.
 */
public class CategoryAdapter extends OptionListAdapter<MerchantCategory> {

    public static int selectedPosition = -1;

    private final OnCategoryClickListener listener;

    public CategoryAdapter(Activity activity, List<MerchantCategory> categories, Company company, OnCategoryClickListener listener) {
        super(categories, company);
        this.listener = listener;
    }

    @Override
    public int getSelectedIndex() {
        return selectedPosition;
    }

    @Override
    public void setSelectedIndex(int index) {
        selectedPosition = index;
    }

    @Override
    protected String getName(MerchantCategory item) {
        return item.getName();
    }

    @Override
    protected void onPicked(MerchantCategory item, int position) {
        listener.onCategorySelected(item, position);
    }

    public interface OnCategoryClickListener {

        void onCategorySelected(MerchantCategory category, int index);
    }
}
