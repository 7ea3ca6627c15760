package com.bellevan.app.listeners;

import com.bellevan.app.models.MerchantBrand;
import com.bellevan.app.models.Category;

/**
 * A category or a brand of the catalog was picked (category tabs, airwaybills.BrandListAdapter).
 */
public interface OnCategoryChangeListener {
    void onCategorySelected(Category category, int position);

    void onBrandSelected(MerchantBrand brand, int position);
}
