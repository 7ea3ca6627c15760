package com.bellevan.app.airwaybills;

import android.app.Activity;

import com.bellevan.app.models.Company;
import com.bellevan.app.models.DeliveryTimeSlots;

import java.util.List;

/**
 * Spinner of the time slots of a day (and the "From Time" / "To Time" prompt), shown by their time.
 */
public class TimeSlotAdapter extends NamedSpinnerAdapter<DeliveryTimeSlots> {

    public TimeSlotAdapter(Activity activity, List<DeliveryTimeSlots> items, Company company) {
        super(activity, items, company);
    }

    @Override
    protected String getName(DeliveryTimeSlots item) {
        return item.getDeliver_time();
    }
}
