/*
 * Turns each payment term into its spinner text through getName, passing the activity, list and
 * company unchanged to NamedSpinnerAdapter.
 */
package com.bellevan.app.airwaybills;

import android.app.Activity;

import com.bellevan.app.models.Company;
import com.bellevan.app.models.PaymentMethods;

import java.util.List;

/**
 * Spinner of the payment terms, shown by name.
 */
public class PaymentTermAdapter extends NamedSpinnerAdapter<PaymentMethods> {

    public PaymentTermAdapter(Activity activity, List<PaymentMethods> items, Company company) {
        super(activity, items, company);
    }

    @Override
    protected String getName(PaymentMethods item) {
        return item.getName();
    }
}
