/*
 * Binds the order form's product rows and sends row actions back to the form through two
 * listeners. A tap on the card goes to the card listener with the row's quantity and scanned
 * measures, the minus and plus buttons change a per-product count and report it, and Scan goes to
 * the date listener. The selection lives in static fields, so every instance and the form share
 * one selected row. Quantities live in this instance only, keyed by product id. Measures come from
 * the shared AppUtils.measuresList, matched by product and row position.
 */
package com.bellevan.app.airwaybills;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.merchant.caresgateservice.R;
import com.bellevan.app.listeners.OnCardSelectedListener;
import com.bellevan.app.listeners.OnDateListener;
import com.bellevan.app.models.PricingConfig;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.ObjectMeasures;
import com.bellevan.app.models.Product;
import com.bellevan.app.utils.AppUtils;
import com.bellevan.app.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The products of the order form (not ui.adapters.ProductListAdapter, which lists products being
 * created): name, price (the promo price for the promoted product), the route distance for
 * distance-priced products, the measures scanned for the row, and a quantity. A tap picks the
 * product with its row position, quantity and scanned measures; Scan asks for the object scan of
 * the row's product. The selection is static, shared with the form, which resets it.
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductHolder> {

    /**
     * The picked row, -1 for none; selectedKey and selectedItemId hold its product's id.
     */
    public static int selectedPosition = -1;
    /**
     * Only a row tap sets these two, along with selectedPosition; setSelectedIndex moves the
     * highlight without touching them.
     */
    public static String selectedKey = "-1";
    public static long selectedItemId = -1L;

    /**
     * Used to resolve strings and colors while rows are bound.
     */
    private final Activity context;
    private final List<Product> products;
    private final OnCardSelectedListener cardListener;
    private final OnDateListener dateListener;
    private final Company company;
    private final boolean showQuantity;
    /**
     * Shown as is on distance-priced rows; null hides the distance line, but an empty string still
     * shows it.
     */
    private String distance;
    /**
     * Stays -1 until setProductId is called; priceText compares every product id against it.
     */
    private long productId = -1;
    private String promoPrice;
    /**
     * Counts per product id; a product with no entry counts as 1, so two rows of the same product
     * share one count.
     */
    private final Map<Long, Integer> quantities = new HashMap<>();

    /**
     * The pricing configuration is not read (the form passes none); showQuantity shows the
     * quantity buttons of the rows.
     */
    public ProductListAdapter(Activity context, Activity activity, List<Product> products, OnCardSelectedListener cardListener,
                              OnDateListener dateListener, Company company, PricingConfig pricingConfig, boolean showQuantity,
                              String distance) {
        this.context = context;
        this.products = products;
        this.cardListener = cardListener;
        this.dateListener = dateListener;
        this.company = company;
        this.showQuantity = showQuantity;
        this.distance = distance;
    }

    public void setSelectedIndex(int index) {
        // Writes the static field, so the highlighted row changes for every instance; rows redraw
        // only when the caller notifies the adapter.
        selectedPosition = index;
    }

    /**
     * The price the promoted product (setProductId) is offered at, as text; null for none.
     */
    public void setPromoPrice(String promoPrice) {
        this.promoPrice = promoPrice;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * The route distance in km shown on distance-priced products.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_product, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProductHolder holder, int position) {
        Product product = products.get(position);
        holder.nameView.setText(product.getName());
        holder.priceView.setText(priceText(product));

        // The line shows only when the product's flag is exactly 1 and a distance is set; for
        // example, distance "12.4" is formatted into R.string.adapter_distance.
        if (product.getIsDistance() == 1 && distance != null) {
            holder.distanceView.setText(context.getString(R.string.adapter_distance, distance));
            holder.distanceView.setVisibility(View.VISIBLE);
        } else {
            holder.distanceView.setVisibility(View.GONE);
        }

        // Matching on row position as well as product lets the same product in two rows carry two
        // different scans.
        ObjectMeasures measures = measuresOf(product, position);
        if (measures != null) {
            holder.measuresView.setText(measures.getDescription());
            holder.measuresView.setVisibility(View.VISIBLE);
        } else {
            holder.measuresView.setVisibility(View.GONE);
        }

        holder.quantityLayout.setVisibility(showQuantity ? View.VISIBLE : View.GONE);
        holder.quantityView.setText(String.valueOf(quantityOf(product)));
        // Scan appears only when a company is set and its ML Kit flag is exactly 1.
        holder.scanView.setVisibility(company != null && company.getIsMLKitenable() == 1 ? View.VISIBLE : View.GONE);

        int textColor;
        // Both branches set the background and the text color because holders are recycled and
        // would otherwise keep an earlier row's highlight.
        if (position == selectedPosition) {
            holder.card.setCardBackgroundColor(ThemeUtils.primaryColor(company, context.getResources().getColor(R.color.colorPrimary)));
            textColor = ThemeUtils.primaryTextColor(company, context.getResources().getColor(R.color.white));
        } else {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            textColor = context.getResources().getColor(R.color.text_color);
        }
        // Hidden views are colored too, so they already have the right color when a later bind
        // shows them.
        for (TextView view : new TextView[]{holder.nameView, holder.priceView, holder.distanceView, holder.measuresView,
                holder.scanView, holder.minusView, holder.quantityView, holder.plusView}) {
            view.setTextColor(textColor);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is used instead of the bound one because rows may
                // have moved since binding; NO_POSITION means the row is leaving or not yet laid
                // out, and the tap is then ignored.
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                Product picked = products.get(at);
                selectedPosition = at;
                selectedKey = String.valueOf(picked.getId());
                selectedItemId = picked.getId();
                // Full refresh, because the previously selected row is not remembered here and
                // must lose its highlight.
                notifyDataSetChanged();
                // The measures go on as weight, size (length), width and height, the order the
                // form stores them in the item.
                ObjectMeasures m = measuresOf(picked, at);
                // Weight, length, width and height are all passed as 0 when the row has no scan.
                cardListener.onProductSelected(picked, at, quantityOf(picked), m == null ? 0 : m.getDb_weight(),
                        m == null ? 0 : m.getDb_length(), m == null ? 0 : m.getDb_width(), m == null ? 0 : m.getDb_height());
            }
        });
        holder.minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position may be NO_POSITION here; changeQuantity checks for it.
                changeQuantity(holder.getAdapterPosition(), -1);
            }
        });
        holder.plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQuantity(holder.getAdapterPosition(), 1);
            }
        });
        holder.scanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only this row's view goes into the list handed to the listener.
                ArrayList<View> views = new ArrayList<>();
                views.add(holder.itemView);
                // adapter type 0 is this list; duration type 1 asks for the object scan
                dateListener.onProductSelected(products.get(at), views, 0, at, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    private void changeQuantity(int at, int delta) {
        if (at == RecyclerView.NO_POSITION) {
            return;
        }
        Product product = products.get(at);
        // The count never drops below 1: at 1, minus gives max(1, 0) = 1 and the listener is still
        // told 1; plus from 3 gives 4.
        int quantity = Math.max(1, quantityOf(product) + delta);
        quantities.put(product.getId(), quantity);
        // Only this row is rebound; other rows of the same product show the new count when they
        // are next bound.
        notifyItemChanged(at);
        cardListener.onProductQuantityChanged(product, quantity, at);
    }

    private int quantityOf(Product product) {
        Integer quantity = quantities.get(product.getId());
        return quantity != null ? quantity : 1;
    }

    private String priceText(Product product) {
        // The promo price applies only to the product whose id equals productId, and only when
        // promoPrice is non-empty. For example, productId 7 with promoPrice "12.5" sends "12.5"
        // through roundAmount for product 7, while every other product uses formatAmount of its
        // own price.
        String amount = product.getId() == productId && promoPrice != null && promoPrice.length() > 0
                ? AppUtils.roundAmount(promoPrice) : AppUtils.formatAmount(product.getPrice());
        // With a company currency the currency code and a space go before the amount; without a
        // company or currency the bare amount is shown.
        if (company != null && company.getCompany_currency() != null) {
            return company.getCompany_currency().getCurrencyCode() + " " + amount;
        }
        return amount;
    }

    /**
     * The measures scanned for the product in this row, null when none were.
     */
    private ObjectMeasures measuresOf(Product product, int position) {
        // Linear scan of the shared static list on every bind and tap; the first entry matching
        // both the product and the position wins.
        for (ObjectMeasures measures : AppUtils.measuresList) {
            if (measures.getProductID() == (int) product.getId() && measures.getPosition() == position) {
                return measures;
            }
        }
        return null;
    }

    static class ProductHolder extends RecyclerView.ViewHolder {

        final CardView card;
        final View quantityLayout;
        final TextView nameView, priceView, distanceView, measuresView, scanView, minusView, quantityView, plusView;

        ProductHolder(View itemView) {
            super(itemView);
            // Each view is looked up once per holder, so every later bind reuses it.
            card = itemView.findViewById(R.id.card_op_product);
            quantityLayout = itemView.findViewById(R.id.ll_op_quantity);
            nameView = itemView.findViewById(R.id.txt_op_name);
            priceView = itemView.findViewById(R.id.txt_op_price);
            distanceView = itemView.findViewById(R.id.txt_op_distance);
            measuresView = itemView.findViewById(R.id.txt_op_measures);
            scanView = itemView.findViewById(R.id.txt_op_scan);
            minusView = itemView.findViewById(R.id.txt_op_minus);
            quantityView = itemView.findViewById(R.id.txt_op_quantity);
            plusView = itemView.findViewById(R.id.txt_op_plus);
        }
    }
}
