package com.bellevan.app.airwaybills;

import android.app.Activity;

import com.bellevan.app.models.ChargCities;
import com.bellevan.app.models.Company;

import java.util.List;

/**
 * Spinner of the destination cities that carry a charge (and the "Select City" entry, id 0),
 * shown by name. The item id is the city's id, which the form sends as the destination city.
 */
public class ChargeCityAdapter extends NamedSpinnerAdapter<ChargCities> {

    public ChargeCityAdapter(Activity activity, List<ChargCities> items, Company company) {
        super(activity, items, company);
    }

    @Override
    protected String getName(ChargCities item) {
        return item.getCity_name();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
