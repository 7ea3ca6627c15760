package com.bellevan.app.adapters;

import android.app.Activity;

import com.bellevan.app.airwaybills.NamedSpinnerAdapter;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.MeasurementUnit;

import java.util.List;

/**
 * Spinner of the measurement units of the shown products, by name; a position indexes the list.
 */
public class MeasurementUnitAdapter extends NamedSpinnerAdapter<MeasurementUnit> {

    public MeasurementUnitAdapter(Activity activity, List<MeasurementUnit> items, Company company) {
        super(activity, items, company);
    }

    @Override
    protected String getName(MeasurementUnit item) {
        return item.getName();
    }
}
