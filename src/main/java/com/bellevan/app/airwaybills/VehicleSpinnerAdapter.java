/*
 * Turns each vehicle type into its spinner text through getName, passing the activity, list and
 * company unchanged to NamedSpinnerAdapter.
 */
package com.bellevan.app.airwaybills;

import android.app.Activity;

import com.bellevan.app.models.Company;
import com.bellevan.app.models.VehicleType;

import java.util.List;

/**
 * Spinner of the vehicle types, shown by name.
 */
public class VehicleSpinnerAdapter extends NamedSpinnerAdapter<VehicleType> {

    public VehicleSpinnerAdapter(Activity activity, List<VehicleType> items, Company company) {
        super(activity, items, company);
    }

    @Override
    protected String getName(VehicleType item) {
        return item.getName();
    }
}
