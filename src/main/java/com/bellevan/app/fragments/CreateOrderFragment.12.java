package com.bellevan.app.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.merchant.caresgateservice.R;
import com.bellevan.app.airwaybills.BrandListAdapter;
import com.bellevan.app.airwaybills.CategoryAdapter;
import com.bellevan.app.adapters.CategoryTabAdapter;
import com.bellevan.app.airwaybills.CityAdapter;
import com.bellevan.app.adapters.MeasurementUnitAdapter;
import com.bellevan.app.airwaybills.ProductListAdapter;
import com.bellevan.app.airwaybills.ProductPickerAdapter;
import com.bellevan.app.core.BaseFragment;
import com.bellevan.app.core.helpers.DatePickerHelper;
import com.bellevan.app.base.ui.views.QuantityView;
import com.bellevan.app.listeners.LabelRepository;
import com.bellevan.app.listeners.OnAddressListener;
import com.bellevan.app.listeners.OnAddressSelectedListener;
import com.bellevan.app.listeners.OnAddressSelectedListener2;
import com.bellevan.app.listeners.OnCardSelectedListener;
import com.bellevan.app.listeners.OnCategoryChangeListener;
import com.bellevan.app.listeners.OnDateListener;
import com.bellevan.app.listeners.OnDeliveryChangedListener;
import com.bellevan.app.listeners.OnLocationListener;
import com.bellevan.app.listeners.OnPaymentChangedListener;
import com.bellevan.app.models.Brand;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.CouponBook;
import com.bellevan.app.models.Customer;
import com.bellevan.app.models.MeasurementUnit;
import com.bellevan.app.models.MerchantCategory;
import com.bellevan.app.models.Order;
import com.bellevan.app.models.OrderItem;
import com.bellevan.app.models.Product;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order-creation screen. It picks the category, brand, product, quantity and measurement unit,
 * totals the order with its coupon books, and pays by card token before submitting. It implements
 * many listener interfaces, so the same instance receives most of the screen's callbacks.
 */
public class CreateOrderFragment extends BaseFragment implements View.OnClickListener, OnAddressListener, OnLocationListener, OnAddressSelectedListener, OnCategoryChangeListener, OnDeliveryChangedListener,
        OnPaymentChangedListener, GoogleApiClient.OnConnectionFailedListener, OnDateListener,
        DatePickerHelper.OnSlotSelectedListener,
        TextWatcher, LabelRepository, OnAddressSelectedListener2, CategoryAdapter.OnCategoryClickListener,
        ProductPickerAdapter.OnProductPickedListener, ru.slybeaver.slycalendarview.k_2.a, CompoundButton.OnCheckedChangeListener, CityAdapter.OnSlotSelectedListener, OnCardSelectedListener {

    public Company company;
    private RecyclerView productList;
    private FeatureCoverFlow coverFlow;
    private QuantityView quantityView;
    private LinearLayout carOptionLayout;
    private LinearLayout bikeOptionLayout;
    private CardView carOptionCard;
    private TextView orderSubtotalText;
    private TextView couponSubtotalText;
    private CardView cardWeight;
    private Spinner unitSpinner;
    private ProductListAdapter productAdapter;
    private MeasurementUnitAdapter unitAdapter;
    private BrandListAdapter brandAdapter;
    private ProductPickerAdapter bidAdapter;
    /**
     * Set from the chosen product's measurement unit once product setup finishes; it stays 0 if
     * that product has no unit.
     */
    private int selectedUnitId = 0;
    private int quantity = 0;
    private List<Product> products = new ArrayList<Product>();
    private List<Product> allProducts = new ArrayList<Product>();
    private List<Brand> brands;
    private List<MerchantCategory> merchantCategories;
    private List<MerchantCategory> allCategories = new ArrayList<MerchantCategory>();
    private List<MeasurementUnit> measurementUnits;
    private List<MeasurementUnit> allMeasurementUnits;
    private String subtotalText = "";
    private String discountText = "";
    private String quantityText = "";
    private boolean loaded = false;
    private double amountAed = 0.00;
    private String transactionId = "";
    private String paymentToken = "";
    private String cardSecurityCode = "";
    /**
     * Product to preselect. ProductSetupTask matches it against Product.getId() to derive the
     * category, brand and product indexes.
     */
    private long productId;
    private String productTitle;
    private MerchantCategory selectedCategory = null;
    /**
     * Index into merchantCategories, but ProductSetupTask also uses it to read allCategories, so
     * both lists must share order up to this index.
     */
    private int categoryIndex = 0;
    private int brandIndex = 0;
    private int selectedProductIndex = 0;
    private Order order = new Order();
    private CategoryTabAdapter categoryTabAdapter;
    private CategoryAdapter adapterMain;

    /**
     * Needs an attached activity with a focused view, because getCurrentFocus() returns null when
     * nothing has focus.
     */
    public void hideKeyboard2() {
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity()
                .getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bid_ml_order;
    }

    private void resetBrandSelection(int i) {

    }

    private void clearProductList() {

    }

    private void refreshCategories() {

    }

    private void refreshBrands() {

    }

    private void updateQuantityPrice(double price, int quantity) {

    }

    private void showPaymentError() {

    }

    private void hideLoading() {

    }

    private void applyCoupon(String couponCode) {

    }

    private void resetCardFields() {

    }

    @Override
    public void onOrderItemChanged(OrderItem item) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onProductQuantityChanged(Product product, int qty, int cid) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Finds where productId sits in the product, category and brand lists, then applies those
     * positions to the adapters and switches the layout. The indexes default to 0, so an unknown
     * productId selects the first entry of each list.
     */
    private class ProductSetupTask extends AsyncTask<Void, Void, Void> {
        private int productIndex;
        private int categoryIndex;
        private int brandIndex;

        @Override
        protected Void doInBackground(Void... params) {
            int j;
            int i = 0;
            // Only the first product with a matching id is used, because the method returns as
            // soon as it has been handled.
            while (i < CreateOrderFragment.this.products.size()) {
                Product product = (Product) CreateOrderFragment.this.products.get(i);
                if (product.getId() == CreateOrderFragment.this.productId) {
                    this.productIndex = i;
                    j = 0;
                    // The category index is the first category whose id equals the product's
                    // category id; with no match the previous value, normally 0, stays.
                    while (j < CreateOrderFragment.this.merchantCategories.size()) {
                        if (((MerchantCategory) CreateOrderFragment.this.merchantCategories.get(j)).getId() == product.getCategory().getId()) {
                            this.categoryIndex = j;
                            break;
                        }
                        j++;
                    }
                    j = 0;
                    while (j < CreateOrderFragment.this.brands.size()) {
                        if (((Brand) CreateOrderFragment.this.brands.get(j)).getId() == product.getBrand().getId()) {
                            this.brandIndex = j;
                            break;
                        }
                        j++;
                    }
                    return null;
                }
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The indexes are copied back on the UI thread, before loadProductsForBrand, because
            // that call reads the fragment's own fields.
            CreateOrderFragment.this.categoryIndex = this.categoryIndex;
            CreateOrderFragment.this.brandIndex = this.brandIndex;
            CreateOrderFragment.this.loadProductsForBrand();
            // The list is scanned again after loadProductsForBrand so the index matches the list
            // in its current state. This scan does not stop early, so with duplicate ids the last
            // match wins.
            int i = 0;
            while (i < CreateOrderFragment.this.products.size()) {
                Product product = (Product) CreateOrderFragment.this.products.get(i);
                if (product.getId() == CreateOrderFragment.this.productId) {
                    this.productIndex = i;
                    if (product.getMeasurementUnit() != null) {
                        CreateOrderFragment.this.selectedUnitId = (int) product.getMeasurementUnit().getId();
                    }
                }
                i++;
            }
            CreateOrderFragment.this.allProducts.addAll(CreateOrderFragment.this.products);
            CreateOrderFragment.this.selectedProductIndex = this.productIndex;
            CreateOrderFragment.this.quantityView.setQuantity(CreateOrderFragment.this.quantity);
            // A categoryIndex at or past the size of allCategories throws
            // IndexOutOfBoundsException here.
            CreateOrderFragment.this.selectedCategory = (MerchantCategory) CreateOrderFragment.this.allCategories.get(CreateOrderFragment.this.categoryIndex);
            if (CreateOrderFragment.this.categoryTabAdapter != null) {
                CreateOrderFragment.this.categoryTabAdapter.setSelectedIndex(CreateOrderFragment.this.categoryIndex);
                CreateOrderFragment.this.categoryTabAdapter.notifyDataSetChanged();
            }
            if (CreateOrderFragment.this.adapterMain != null) {
                CreateOrderFragment.this.adapterMain.setSelectedIndex(CreateOrderFragment.this.categoryIndex);
                CreateOrderFragment.this.adapterMain.notifyDataSetChanged();
            }
            CreateOrderFragment.this.brandAdapter.setSelectedIndex(CreateOrderFragment.this.brandIndex);
            CreateOrderFragment.this.brandAdapter.notifyDataSetChanged();
            // A null category or any is_bid other than 1 gives the vertical product list. Bid
            // categories get a horizontal list backed by bidAdapter.
            if (CreateOrderFragment.this.selectedCategory == null || CreateOrderFragment.this.selectedCategory.getIs_bid() != 1) {
                CreateOrderFragment.this.productList.setLayoutManager(new LinearLayoutManager(CreateOrderFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false));
                CreateOrderFragment.this.productList.setAdapter(CreateOrderFragment.this.productAdapter);
                // The preselected product id and title go to the adapter only when the fragment
                // was opened with a "product_id" argument.
                if (CreateOrderFragment.this.getArguments() != null && CreateOrderFragment.this.getArguments().containsKey("product_id")) {
                    CreateOrderFragment.this.productAdapter.setProductId(CreateOrderFragment.this.productId);
                    CreateOrderFragment.this.productAdapter.setProductTitle(CreateOrderFragment.this.productTitle);
                }
                CreateOrderFragment.this.productAdapter.setSelectedProductIndex(CreateOrderFragment.this.selectedProductIndex);
                CreateOrderFragment.this.productAdapter.notifyDataSetChanged();
            } else {
                CreateOrderFragment.this.productList.setLayoutManager(new LinearLayoutManager(CreateOrderFragment.this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
                CreateOrderFragment.this.productList.setAdapter(CreateOrderFragment.this.bidAdapter);
                CreateOrderFragment.this.bidAdapter.notifyDataSetChanged();
            }
            // wrap an index one past the last category back to the start of the cover flow
            i = CreateOrderFragment.this.categoryIndex;
            // With 5 categories, an index of 5 becomes 0; any smaller index is passed on
            // unchanged.
            if (i == CreateOrderFragment.this.merchantCategories.size()) {
                i -= CreateOrderFragment.this.merchantCategories.size();
            }
            CreateOrderFragment.this.coverFlow.S(i);
            CreateOrderFragment.this.carOptionLayout.setVisibility(View.GONE);
            CreateOrderFragment.this.carOptionCard.setVisibility(View.VISIBLE);
            CreateOrderFragment.this.bikeOptionLayout.setVisibility(View.VISIBLE);
            // Set before units load, so "loaded" means the product and category selection is in
            // place, not that the unit spinner is ready.
            CreateOrderFragment.this.loaded = true;
            new MeasurementUnitLoadTask().execute(new Void[0]);
            CreateOrderFragment.this.restoreScrollPositions();
        }
    }

    /**
     * Rebuilds the unit lists from the current products. measurementUnits holds each distinct
     * unit, by equals(), once. allMeasurementUnits holds one entry per product that has a unit.
     */
    private class MeasurementUnitLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < CreateOrderFragment.this.products.size(); i++) {
                MeasurementUnit unit = new MeasurementUnit();
                unit = ((Product) CreateOrderFragment.this.products.get(i)).getMeasurementUnit();
                // A unit id of 0 is treated as "no unit", so it enters neither list.
                if (unit.getId() != 0) {
                    if (!CreateOrderFragment.this.measurementUnits.contains(unit)) {
                        CreateOrderFragment.this.measurementUnits.add(unit);
                    }
                    CreateOrderFragment.this.allMeasurementUnits.add(unit);
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The lists are cleared on the UI thread before the background loop refills them; the
            // product list stays hidden until the spinner has been set up.
            CreateOrderFragment.this.measurementUnits.clear();
            CreateOrderFragment.this.allMeasurementUnits.clear();
            CreateOrderFragment.this.productList.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The weight card and spinner are shown only when at least one unit was found. The
            // product list becomes visible again in both cases.
            if (CreateOrderFragment.this.measurementUnits.size() != 0) {
                CreateOrderFragment.this.cardWeight.setVisibility(View.VISIBLE);
                CreateOrderFragment.this.unitAdapter = new MeasurementUnitAdapter(CreateOrderFragment.this.getActivity(), CreateOrderFragment.this.measurementUnits, CreateOrderFragment.this.company);
                CreateOrderFragment.this.unitSpinner.setAdapter(CreateOrderFragment.this.unitAdapter);
                CreateOrderFragment.this.unitSpinner.setOnItemSelectedListener(CreateOrderFragment.this.measureSelectionListener);
            } else {
                CreateOrderFragment.this.cardWeight.setVisibility(View.GONE);
            }

            CreateOrderFragment.this.productList.setVisibility(View.VISIBLE);
        }
    }

    private class PaymentTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // The order id and amount are sent as strings; an amountAed of 12.5 is sent as "12.5".
            return CreateOrderFragment.this.createPaytabsRequest("" + CreateOrderFragment.this.order.getId(), "" + CreateOrderFragment.this.amountAed, CreateOrderFragment.this.order.getCustomer().getMobileNumber(), CreateOrderFragment.this.paymentToken, CreateOrderFragment.this.cardSecurityCode);
        }

        @Override
        protected void onPostExecute(String response) {
            // The progress indicator is hidden even for a null response. In that case nothing else
            // is shown.
            CreateOrderFragment.this.hideProgress();
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String str = "";
                    str = str + "Response Code: " + jsonObj.get("response_code").toString() + "\n";
                    String str2 = str + "Result: " + jsonObj.get("result").toString() + "\n";
                    str = str2 + "Transaction_id: " + jsonObj.get("transaction_id").toString() + "\n";
                    // The security code and token are cleared only after all three keys have been
                    // read. If any key is missing, JSONException skips this and both values are
                    // kept.
                    CreateOrderFragment.this.cardSecurityCode = "";
                    CreateOrderFragment.this.paymentToken = "";
                    CreateOrderFragment.this.transactionId = jsonObj.get("transaction_id").toString();
                    // Codes are compared as strings, ignoring case, so a numeric 100 and the text
                    // "100" both match. Only "100" submits the order; every other code shows a
                    // message and leaves the order unsubmitted.
                    if (jsonObj.get("response_code").toString().equalsIgnoreCase("100")) {
                        CreateOrderFragment.this.submitOrder(1);
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("800") || jsonObj.get("response_code").toString().equalsIgnoreCase("700")) {
                        Toast.makeText(CreateOrderFragment.this.getActivity(), "There is a PayTabsDetails System request error. Please try again.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("801")) {
                        Toast.makeText(CreateOrderFragment.this.getActivity(), "American Express cards are not accepted by the Payment Processor.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("802")) {
                        Toast.makeText(CreateOrderFragment.this.getActivity(), "The total transaction amount has exceeded the maximum transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("803")) {
                        Toast.makeText(CreateOrderFragment.this.getActivity(), "The total transaction amount does not meet the minimum allowable transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("804")) {
                        Toast.makeText(CreateOrderFragment.this.getActivity(), "Transaction currency is not supported, please contact your merchant.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("805")) {
                        Toast.makeText(CreateOrderFragment.this.getActivity(), "Payment is not completed. Sadad Account password is not entered/invalid.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("806")) {
                        Toast.makeText(CreateOrderFragment.this.getActivity(), "This transaction is not Verified by Visa or MasterCard Secure. Please try other card.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("807")) {
                        Toast.makeText(CreateOrderFragment.this.getActivity(), "This token has been canceled by PayTabsDetails Operations.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("808")) {
                        Toast.makeText(CreateOrderFragment.this.getActivity(), "There seems to be a problem connecting to the bank, Kindly try again in a few moments.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(CreateOrderFragment.this.getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Recomputes quantity, tax, after-tax and coupon totals off the UI thread, storing them on the
     * order and in the text fields. The views are only written in onPostExecute.
     */
    private class TotalsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            List<OrderItem> orderItems = CreateOrderFragment.this.order.getOrderItems();
            CreateOrderFragment.this.order.getCoupons();
            double couponAmount;
            if (CreateOrderFragment.this.order != null) {

                long totalQty = 0;
                double totalAfterTax = 0.00;
                double totalAmount = 0.00;
                double itemTotalTax = 0.00;
                double totalCounponTax = 0.00;
                couponAmount = 0.00;
                double totalCounponAfterTax = 0.00;
                // The total price is reset first so that running the task again does not add onto
                // the previous total.
                CreateOrderFragment.this.order.setTotalPrice(0.00);
                for (OrderItem orderItem : orderItems) {
                    totalQty += orderItem.getQuantity();
                    totalAmount += orderItem.getFinalPrice();
                    // Tax is a percentage of the final price: a tax of 5 on a final price of 200
                    // adds 10.
                    itemTotalTax += (orderItem.getTax() * orderItem.getFinalPrice()) / 100;
                    totalAfterTax += orderItem.getAfterTax();
                    CreateOrderFragment.this.order.setTotalPrice(orderItem.getTotalPrice() + CreateOrderFragment.this.order.getTotalPrice());
                }

                // The subtotal shown is the sum of item after-tax amounts, before coupon books are
                // included.
                CreateOrderFragment.this.subtotalText = String.valueOf(totalAfterTax);
                // With no coupon books, the coupon totals stay 0 and the discount text reads
                // "0.0".
                if (CreateOrderFragment.this.order.getCouponBooks() != null) {
                    for (CouponBook couponBook : CreateOrderFragment.this.order.getCouponBooks()) {
                        totalCounponTax += couponBook.getPriceTax();
                        couponAmount += couponBook.getUnitPrice();
                        totalCounponAfterTax += couponBook.getPriceAfterTax();
                    }

                }
                CreateOrderFragment.this.discountText = String.valueOf(totalCounponAfterTax);
                CreateOrderFragment.this.quantityText = String.valueOf(totalQty);
                CreateOrderFragment.this.order.setTotalQty(totalQty);

                // The order totals combine item and coupon figures. Total tax is item tax plus
                // coupon price tax, and the after-discount total is item final prices plus coupon
                // unit prices.
                CreateOrderFragment.this.order.setTotalTax(itemTotalTax + totalCounponTax);
                CreateOrderFragment.this.order.setTotalAfterDiscount(totalAmount + couponAmount);
                CreateOrderFragment.this.order.setAfterTax(totalAfterTax + totalCounponAfterTax);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The task can finish after the fragment is detached, so the views are only touched
            // while it is still added.
            if (CreateOrderFragment.this.isAdded() && CreateOrderFragment.this.getActivity() != null) {
                CreateOrderFragment.this.orderSubtotalText.setText(CreateOrderFragment.this.subtotalText);
                CreateOrderFragment.this.couponSubtotalText.setText(CreateOrderFragment.this.discountText);
                CreateOrderFragment.this.updateTotals();
            }
        }
    }

    /**
     * Callback for a customer-selection step: either a chosen customer or a cancel.
     */
    public interface CustomerListener {
        void onCancel();

        void onCustomerSelected(Customer customer);
    }
}
