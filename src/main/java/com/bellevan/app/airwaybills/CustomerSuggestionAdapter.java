/*
 * Offers customer suggestions for an autocomplete field from the customers stored in
 * DatabaseHelper. The Filter reads the stored customers and keeps those whose name or mobile
 * number contains the typed text, ignoring case. It then swaps the result into the adapter's list
 * and redraws. Rows are tinted with the company's theme colours. A tap passes the customer to the
 * listener, and a non-empty search with no matches calls the listener's onCancel.
 */
package com.bellevan.app.airwaybills;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.merchant.caresgateservice.R;
import com.bellevan.app.base.helpers.DatabaseHelper;
import com.bellevan.app.fragments.CreateOrderFragment;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.Customer;
import com.bellevan.app.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestions for the receiver's number: the customers of the local store whose name or mobile
 * number holds the typed text. A tap on one hands it to onCustomerSelected; text that matches no
 * customer ends the search with onCancel.
 */
public class CustomerSuggestionAdapter extends BaseAdapter implements Filterable {

    private final Activity activity;
    private final DatabaseHelper databaseHelper;
    private final Company company;
    private final CreateOrderFragment.CustomerListener listener;
    /**
     * Starts empty and is replaced, not edited, by each published filter result. Until the first
     * search runs, no rows are shown.
     */
    private List<Customer> customers = new ArrayList<>();

    public CustomerSuggestionAdapter(Activity activity, DatabaseHelper databaseHelper, Company company,
                                     CreateOrderFragment.CustomerListener listener) {
        this.activity = activity;
        this.databaseHelper = databaseHelper;
        this.company = company;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Customer getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row position, so it does not stay with a customer after a new search.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The background is set only when the row is inflated, so recycled rows keep it. The text
        // colour, the text and the click handler are set on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.spinner_dropdown_item, parent, false);
            convertView.setBackgroundColor(ThemeUtils.primaryColor(company, activity.getResources().getColor(R.color.app_theme_color)));
        }
        final Customer customer = getItem(position);
        TextView nameView = convertView.findViewById(R.id.spinner_name);
        nameView.setTextColor(ThemeUtils.primaryTextColor(company, activity.getResources().getColor(R.color.text_color)));
        nameView.setText(customer.getName() + "\n" + customer.getMobileNumber());
        // The listener is attached again on each bind so that it captures the customer now shown
        // in this row. Without that, a recycled row would report the customer it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerSelected(customer);
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Android runs performFiltering off the main thread, so the database read happens
                // here and not in the UI. Empty or null text gives an empty list without reading
                // the store.
                List<Customer> matches = new ArrayList<>();
                if (constraint != null && constraint.length() > 0) {
                    // For example, typing "Ad" becomes "ad" and matches a customer named "Adaeze"
                    // or "Ifeoma Adebayo". A mobile number containing the typed digits also
                    // matches.
                    String typed = constraint.toString().toLowerCase(Locale.ROOT);
                    for (Customer customer : databaseHelper.getCustomers()) {
                        if (holds(customer.getName(), typed) || holds(customer.getMobileNumber(), typed)) {
                            matches.add(customer);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, so the list can be swapped and the view
                // notified here.
                customers = (List<Customer>) results.values;
                notifyDataSetChanged();
                // Clearing the field also gives no matches, but it does not call onCancel.
                // onCancel is called only when real text matched nothing.
                if (customers.isEmpty() && constraint != null && constraint.length() > 0) {
                    listener.onCancel();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The text that represents a chosen suggestion is the customer's mobile number,
                // not the name shown in the row.
                return ((Customer) resultValue).getMobileNumber();
            }
        };
    }

    private static boolean holds(String value, String typed) {
        // A missing name or number never matches instead of throwing. The stored value is
        // lower-cased the same way as the typed text.
        return value != null && value.toLowerCase(Locale.ROOT).contains(typed);
    }
}
