/*
 * Base for horizontal RecyclerView choice lists. Each element gets a card, and the card at
 * getSelectedIndex() is drawn in the company's primary colour. Subclasses supply the label and the
 * reaction to a tap. They may also override the selection getter and setter to keep the index
 * somewhere else, as BrandListAdapter and CategoryAdapter do with static fields.
 */
package com.bellevan.app.airwaybills;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.merchant.caresgateservice.R;
import com.bellevan.app.models.Company;
import com.bellevan.app.utils.ThemeUtils;

import java.util.List;

/**
 * Base of the order form's horizontal choice lists: one card per element showing its name, the
 * selected card in the company's primary colour. A tap selects the card and hands the element and
 * its adapter position on through onPicked.
 */
public abstract class OptionListAdapter<T> extends RecyclerView.Adapter<OptionListAdapter.OptionHolder> {

    protected final List<T> items;
    protected final Company company;
    /**
     * -1 means nothing is selected, and no position can equal it, so at first no card is
     * highlighted.
     */
    private int selectedIndex = -1;

    protected OptionListAdapter(List<T> items, Company company) {
        this.items = items;
        this.company = company;
    }

    protected abstract String getName(T item);

    protected abstract void onPicked(T item, int position);

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_option, parent, false));
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, int position) {
        holder.nameView.setText(getName(items.get(position)));
        // Both branches set the background and the text colour because holders are recycled.
        // Without the else branch, a card that was once selected would stay highlighted at another
        // position.
        if (position == getSelectedIndex()) {
            holder.card.setCardBackgroundColor(ThemeUtils.primaryColor(company, holder.card.getResources().getColor(R.color.colorPrimary)));
            holder.nameView.setTextColor(ThemeUtils.primaryTextColor(company, holder.card.getResources().getColor(R.color.white)));
        } else {
            holder.card.setCardBackgroundColor(holder.card.getResources().getColor(R.color.white));
            holder.nameView.setTextColor(holder.card.getResources().getColor(R.color.text_color));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound position, which can be
                // stale after the list changes. NO_POSITION means the holder is no longer laid
                // out, so the tap is dropped.
                int picked = holder.getAdapterPosition();
                if (picked == RecyclerView.NO_POSITION) {
                    return;
                }
                // The selection is stored and the whole list redrawn before onPicked, so the old
                // card loses its colour and the listener sees the new index. For example, tapping
                // the third card sets 2, colours card 2 and turns the rest white. Tapping it again
                // picks it again; it does not clear the selection.
                setSelectedIndex(picked);
                notifyDataSetChanged();
                onPicked(items.get(picked), picked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class OptionHolder extends RecyclerView.ViewHolder {

        final CardView card;
        final TextView nameView;

        OptionHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card_option);
            nameView = itemView.findViewById(R.id.txt_option_name);
        }
    }
}
