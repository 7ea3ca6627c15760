/*
 * Feeds delivery-time choices to a spinner, using the same SpinnerViewHolder pattern for the
 * closed view (getView) and the open list rows (getDropDownView). Each row is inflated once,
 * tagged with its holder, and reused when Android passes it back as convertView. Text colour and
 * the dropdown background come from the company's colours when present, otherwise from app
 * resources. getView loads the typeface into a field that getDropDownView reuses, so dropdown rows
 * get that font only after getView has run at least once.
 */
package com.bellevan.app.airwaybills;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.merchant.caresgateservice.R;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.DeliveryTime;

import java.util.ArrayList;
import java.util.List;

public class DeliveryTimeAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor argument, which is stored by reference.
     */
    private List<DeliveryTime> deliveryTimes = new ArrayList<>();
    private Context context;
    /**
     * Modes 1 and 2 both show the delivery time; any other value gives every row empty text.
     */
    private int displayMode = 0;
    /**
     * Stays null until the first getView call assigns it.
     */
    private Typeface typeface;
    private Company company;

    public DeliveryTimeAdapter(Context context, List<DeliveryTime> deliveryTimes,
                               Company company, int displayMode) {

        this.deliveryTimes = deliveryTimes;
        this.context = context;
        this.displayMode = displayMode;
        this.company = company;
    }

    /**
     * An empty colour string falls back to R.color.app_theme_color. A non-empty one must be in a
     * form Color.parseColor accepts, for example "#FF5722", or that call throws
     * IllegalArgumentException.
     */
    private void applyThemeBackground(View view) {

        int defaultTheme_bg = context.getResources().getColor(R.color.app_theme_color);

        if (company != null && company.getColorPrimary().length() > 0)
            view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        else
            view.setBackgroundColor(defaultTheme_bg);
    }

    /**
     * Same fallback rule as the background, using the company's primary text colour; the dropdown
     * rows use this one.
     */
    private void applyPrimaryTextColor(TextView view) {

        int default_text_color = context.getResources().getColor(R.color.text_color);

        if (company != null && company.getPrimaryTextColour().length() > 0)
            view.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
        else
            view.setTextColor(default_text_color);
    }

    /**
     * Same fallback rule with the secondary text colour; the closed spinner view uses this one.
     */
    private void applySecondaryTextColor(TextView view) {

        int default_text_color = context.getResources().getColor(R.color.text_color);

        if (company != null && company.getSecondaryTextColour().length() > 0)
            view.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        else
            view.setTextColor(default_text_color);
    }

    /**
     * Returns null instead of throwing for an index outside 0..size-1, and for any exception
     * raised while reading the list.
     */
    @Override
    public DeliveryTime getItem(int position) {

        try {
            if (position >= 0 && position < deliveryTimes.size())
                return deliveryTimes.get(position);
            else
                return null;
        } catch (Exception ex) {

            return null;
        }
    }

    @Override
    public int getCount() {

        return deliveryTimes.size();
    }

    /**
     * The typeface, text colour and background are applied only when a row is first inflated. A
     * reused row keeps them and only has its text replaced.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        SpinnerViewHolder holder;

        if (convertView == null) {

            holder = new SpinnerViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, null);

            holder.container = (LinearLayout)convertView.findViewById(R.id.ll_spinner);

            holder.nameView = (TextView) convertView.findViewById(R.id.spinner_name);

            holder.nameView.setTypeface(typeface);

            applyPrimaryTextColor(holder.nameView);

            convertView.setTag(holder);

            applyThemeBackground(holder.container);
        } else {

            holder = (SpinnerViewHolder) convertView.getTag();
        }

        String name = "";

        if (displayMode == 1)
            name = getItem(position).getDelivery_time();
        else if (displayMode == 2)
            name = getItem(position).getDelivery_time();

        holder.nameView.setText(getItem(position) != null ? name : "");

        return convertView;
    }

    /**
     * Any failure, such as an index out of range, yields 0 as the id.
     */
    @Override
    public long getItemId(int position) {

        try {
            return deliveryTimes.get(position).getId();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * The whole body is inside a try, so a failure prints the stack trace and returns convertView
     * in whatever state it reached, possibly still null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            // The typeface is rebuilt from the asset on every call and stored in the field that
            // getDropDownView reads.
            typeface = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "Poppins-Regular.ttf");

            SpinnerViewHolder holder;

            if (convertView == null) {

                holder = new SpinnerViewHolder();

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, null);

                holder.container = (LinearLayout)convertView.findViewById(R.id.ll_spinner);

                holder.nameView = (TextView) convertView.findViewById(R.id.spinner_name);

                holder.nameView.setTypeface(typeface);

                applySecondaryTextColor(holder.nameView);

                // A bare float passed to setTextSize is in scaled pixels (sp), so this is 13sp.
                holder.nameView.setTextSize(13);

                convertView.setTag(holder);
            } else {

                holder = (SpinnerViewHolder) convertView.getTag();
            }

            String name = "";

            if (displayMode == 1)
                name = getItem(position).getDelivery_time();
            else if (displayMode == 2)
                name = getItem(position).getDelivery_time();

            holder.nameView.setText(getItem(position) != null ? name : "");

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return convertView;
    }

    /**
     * Cached in each row's tag so a reused row skips the findViewById lookups.
     */
    private static class SpinnerViewHolder {

        TextView nameView;
        LinearLayout container;
    }
}
