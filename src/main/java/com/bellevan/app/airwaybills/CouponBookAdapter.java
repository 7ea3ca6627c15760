package com.bellevan.app.airwaybills;

import android.app.Activity;

import com.bellevan.app.models.CouponBook;
import com.bellevan.app.utils.AppUtils;

import java.util.List;

/**
 * Spinner of the coupon books on sale, shown by name and price after tax.
 */
public class CouponBookAdapter extends NamedSpinnerAdapter<CouponBook> {

    public CouponBookAdapter(Activity activity, List<CouponBook> items) {
        super(activity, items, null);
    }

    @Override
    protected String getName(CouponBook item) {
        return item.getName() + " (" + AppUtils.formatAmount(item.getPriceAfterTax()) + ")";
    }
}
