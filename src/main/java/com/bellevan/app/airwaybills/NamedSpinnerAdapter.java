/*
 * Gives spinner subclasses the row layout and theming, so each subclass only has to say what text
 * an element shows. getView and getDropDownView share bindRow, which inflates different layouts
 * and colours for the closed spinner and its open list. The company can be null; it is passed to
 * ThemeUtils with resource colours as the fallback.
 */
package com.bellevan.app.airwaybills;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.merchant.caresgateservice.R;
import com.bellevan.app.models.Company;
import com.bellevan.app.utils.ThemeUtils;

import java.util.List;

/**
 * Base of the order form's spinner adapters: one row per element showing its name, coloured like
 * DeliveryTimeAdapter (the chosen row in the secondary text colour, the drop-down rows on the
 * primary colour). getItem returns the element, so a spinner's getSelectedItem() casts to it.
 */
public abstract class NamedSpinnerAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> items;
    protected final Company company;

    protected NamedSpinnerAdapter(Context context, List<T> items, Company company) {
        this.context = context;
        this.items = items;
        this.company = company;
    }

    /**
     * The text the element's row shows.
     */
    protected abstract String getName(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not an element id. Subclasses that need a real id, such as
        // ChargeCityAdapter with its city id, override this.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, true);
    }

    private View bindRow(int position, View convertView, ViewGroup parent, boolean dropDown) {
        if (convertView == null) {
            // The layout is inflated with the parent's context, while colours are read through the
            // context stored at construction.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(dropDown ? R.layout.spinner_dropdown_item : R.layout.spinner_item, parent, false);
            TextView nameView = convertView.findViewById(R.id.spinner_name);
            int textColor = context.getResources().getColor(R.color.text_color);
            // Colours are applied only when a row is first inflated. A recycled row keeps its
            // colours and gets only new text below, which assumes recycled rows come from the same
            // mode.
            if (dropDown) {
                convertView.setBackgroundColor(ThemeUtils.primaryColor(company, context.getResources().getColor(R.color.app_theme_color)));
                nameView.setTextColor(ThemeUtils.primaryTextColor(company, textColor));
            } else {
                nameView.setTextColor(ThemeUtils.secondaryTextColor(company, textColor));
            }
        }
        ((TextView) convertView.findViewById(R.id.spinner_name)).setText(getName(getItem(position)));
        return convertView;
    }
}
