/*
 * Turns each zone into its spinner text through getName, passing the activity, list and company
 * unchanged to NamedSpinnerAdapter.
 */
package com.bellevan.app.airwaybills;

import android.app.Activity;

import com.bellevan.app.models.Company;
import com.bellevan.app.models.Zones;

import java.util.List;

/**
 * Spinner of the pickup / delivery zones, shown by name.
 */
public class ZoneAdapter extends NamedSpinnerAdapter<Zones> {

    public ZoneAdapter(Activity activity, List<Zones> items, Company company) {
        super(activity, items, company);
    }

    @Override
    protected String getName(Zones item) {
        return item.getName();
    }
}
