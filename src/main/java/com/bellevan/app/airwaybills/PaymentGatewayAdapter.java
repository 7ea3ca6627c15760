package com.bellevan.app.airwaybills;

import android.app.Activity;

import com.bellevan.app.models.Company;
import com.bellevan.app.models.Gateway;

import java.util.List;

/**
 * Spinner of the company's payment gateways (and the "Select Payment Method" prompt), shown by name.
 */
public class PaymentGatewayAdapter extends NamedSpinnerAdapter<Gateway> {

    public PaymentGatewayAdapter(Activity activity, List<Gateway> items, Company company) {
        super(activity, items, company);
    }

    @Override
    protected String getName(Gateway item) {
        return item.getGateway_name();
    }
}
