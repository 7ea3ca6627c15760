package com.bellevan.app.airwaybills;

import android.app.Activity;

import com.bellevan.app.models.PricingConfig;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.VehicleType;

import java.util.List;

/**
 * The vehicle types an order can go with. A tap hands the type and its position in the list on.
 * The pricing configuration is not read (the form passes none).
 */
public class CityAdapter extends OptionListAdapter<VehicleType> {

    private final OnSlotSelectedListener listener;

    public CityAdapter(Activity activity, List<VehicleType> vehicleTypes, Company company, PricingConfig pricingConfig,
                       OnSlotSelectedListener listener) {
        super(vehicleTypes, company);
        this.listener = listener;
    }

    @Override
    protected String getName(VehicleType item) {
        return item.getName();
    }

    @Override
    protected void onPicked(VehicleType item, int position) {
        listener.onVehicleTypeSelected(item, position);
    }

    public interface OnSlotSelectedListener {

        void onVehicleTypeSelected(VehicleType type, int position);
    }
}
