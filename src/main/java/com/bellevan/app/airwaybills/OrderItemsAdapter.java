/*
 * Lists the lines of the order being entered, showing each product name, its quantity and its
 * formatted after-tax price. The adapter keeps the list it was given, not a copy. Lines added to
 * or removed from that list appear only after the owner notifies the adapter. A tap passes the
 * tapped line to the listener.
 */
package com.bellevan.app.airwaybills;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.merchant.caresgateservice.R;
import com.bellevan.app.listeners.OnDeliveryChangedListener;
import com.bellevan.app.models.OrderItem;
import com.bellevan.app.utils.AppUtils;

import java.util.List;

/**
 * The items of the order being entered (the order's own list): product, quantity and price after
 * tax. A tap hands the item to onOrderItemChanged.
 */
public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.LineHolder> {

    private final List<OrderItem> items;
    private final OnDeliveryChangedListener listener;

    public OrderItemsAdapter(List<OrderItem> items, OnDeliveryChangedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_line, parent, false));
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        // Each line must have a product, since its name is read without a null check.
        final OrderItem item = items.get(position);
        holder.nameView.setText(item.getProduct().getName());
        // A quantity of 3 is shown as "x 3".
        holder.quantityView.setText("x " + item.getQuantity());
        // The price shown is the line's after-tax amount, formatted by AppUtils.formatAmount.
        holder.priceView.setText(AppUtils.formatAmount(item.getAfterTax()));
        // Each bind captures the line now shown in this row, so a recycled row reports its current
        // line, not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOrderItemChanged(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {

        final TextView nameView, quantityView, priceView;

        /**
         * The three views are looked up once per holder, not on every bind.
         */
        LineHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_line_name);
            quantityView = itemView.findViewById(R.id.txt_line_quantity);
            priceView = itemView.findViewById(R.id.txt_line_price);
        }
    }
}
