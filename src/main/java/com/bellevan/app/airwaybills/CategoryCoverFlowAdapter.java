/*
 * Supplies one inflated card per category for a cover-flow style list, each card showing the
 * category's name. The text is coloured with the company's primary colour, falling back to the
 * app's colorPrimary resource. The adapter holds no selection state of its own. It reads from the
 * list it was given, so the list must be current when the view redraws.
 */
package com.bellevan.app.airwaybills;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.merchant.caresgateservice.R;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.MerchantCategory;
import com.bellevan.app.utils.ThemeUtils;

import java.util.List;

/**
 * The categories of the cover flow, one card (cvBorder) each framing the category's name in the
 * company's primary colour. The form colours the frame of the tapped card itself.
 */
public class CategoryCoverFlowAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<MerchantCategory> categories;
    private final Company company;

    public CategoryCoverFlowAdapter(Activity activity, List<MerchantCategory> categories, Company company) {
        this.activity = activity;
        this.categories = categories;
        this.company = company;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public MerchantCategory getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the category's own id rather than its position, so an item id identifies the
        // category wherever it sits in the list.
        return categories.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled card is reused as it stands. Only its name and text colour are set again on
        // each bind, so they always match the category now at this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_category_cover, parent, false);
        }
        TextView nameView = convertView.findViewById(R.id.txt_cover_name);
        nameView.setText(getItem(position).getName());
        nameView.setTextColor(ThemeUtils.primaryColor(company, activity.getResources().getColor(R.color.colorPrimary)));
        return convertView;
    }
}
