/*
 * Shows a caller-owned list of MProductDTO, one row per product, and forwards a tap on a row's
 * remove control to the listener. The tap carries both the product and its position. The adapter
 * never changes the list itself. The listener has to remove the product and notify the adapter, or
 * the row stays on screen.
 */
package com.bellevan.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.models.MProductDTO;
import com.merchant.caresgateservice.R;

import java.util.List;

/**
 * The products being created, one row each under the header's columns (name, stock, price,
 * tax, SKU), with a control that removes the row's product through the listener.
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    public interface OnProductRemovedListener {
        void onProductRemoved(MProductDTO product, int position);
    }

    private final Context context;
    private final List<MProductDTO> products;
    /**
     * Called without a null check on every remove tap, so it has to be non-null.
     */
    private final OnProductRemovedListener listener;

    public ProductListAdapter(Context context, List<MProductDTO> products, OnProductRemovedListener listener) {
        this.context = context;
        this.products = products;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's, so the row takes
        // that context's theme.
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_create_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        MProductDTO product = products.get(position);
        holder.name.setText(product.getName());
        holder.stock.setText(product.getIn_stock());
        holder.price.setText(product.getBase_price());
        holder.tax.setText(product.getTax_percentage());
        holder.sku.setText(product.getProduct_sku());
        // Replaced on every bind, and it reads the position at tap time, so after inserts or
        // removals the tap names the product the row shows now.
        holder.remove.setOnClickListener(view -> {
            int current = holder.getBindingAdapterPosition();
            // NO_POSITION during a pending layout change means the tap is ignored rather than
            // naming the wrong product.
            if (current != RecyclerView.NO_POSITION) {
                // The product is taken from the list before the listener runs, so the listener
                // gets the item even after it removes it.
                listener.onProductRemoved(products.get(current), current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        /**
         * remove is a TextView that serves as the control; only its click listener makes it act as
         * a button.
         */
        final TextView name, stock, price, tax, sku, remove;

        ProductViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_product_name);
            stock = view.findViewById(R.id.txt_product_stock);
            price = view.findViewById(R.id.txt_product_price);
            tax = view.findViewById(R.id.txt_product_tax);
            sku = view.findViewById(R.id.txt_product_sku);
            remove = view.findViewById(R.id.txt_product_remove);
        }
    }
}
