package com.bellevan.app.fragments;
import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hbb20.CountryCodePicker;
import com.merchant.caresgateservice.R;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.bellevan.app.BaseApplication;
import com.bellevan.app.airwaybills.BrandListAdapter;
import com.bellevan.app.airwaybills.BrandSelection;
import com.bellevan.app.airwaybills.CategoryAdapter;
import com.bellevan.app.airwaybills.CityAdapter;
import com.bellevan.app.airwaybills.OrderItemsAdapter;
import com.bellevan.app.airwaybills.ProductListAdapter;
import com.bellevan.app.airwaybills.ProductPickerAdapter;
import com.bellevan.app.base.BaseFragment;
import com.bellevan.app.base.api.ApiCallback;
import com.bellevan.app.base.helpers.AppPreferences;
import com.bellevan.app.base.helpers.DatePickerHelper;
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
import com.bellevan.app.utils.AppPrefs;
import com.bellevan.app.utils.AppUtils;
import com.bellevan.app.mlkitnew.LiveObjectDetectionActivity;
import com.bellevan.app.models.Brand;
import com.bellevan.app.models.Category;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.Customer;
import com.bellevan.app.models.MerchantCategory;
import com.bellevan.app.models.ObjectMeasures;
import com.bellevan.app.models.Order;
import com.bellevan.app.models.OrderItem;
import com.bellevan.app.models.Product;
import com.bellevan.app.models.Sizes;
import com.bellevan.app.models.Zones;
import com.bellevan.app.paytabs.PayTabsClient;
import com.bellevan.app.square.PaymentUtils;
import io.realm.RealmList;
import ru.slybeaver.slycalendarview.SlyCalendarDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderFragment extends BaseFragment implements View.OnClickListener, OnLocationListener, OnAddressListener, OnAddressSelectedListener, OnCategoryChangeListener, OnDeliveryChangedListener, OnPaymentChangedListener, GoogleApiClient.OnConnectionFailedListener, OnDateListener, DatePickerHelper.OnSlotSelectedListener, TextWatcher, LabelRepository, OnAddressSelectedListener2, CategoryAdapter.OnCategoryClickListener, ProductPickerAdapter.OnProductPickedListener, SlyCalendarDialog.Callback, CompoundButton.OnCheckedChangeListener, CityAdapter.OnSlotSelectedListener, OnCardSelectedListener {
    private static final int REQUEST_LIVE_SCAN = 1001;

    /**
     * This is static, so it is shared by every instance of this fragment and outlives any single
     * one; permission action 2 sets it to null.
     */
    public static ObjectMeasures defaultMeasures = new ObjectMeasures();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Company company;

    private LinearLayout contentLayout;
    private EditText barcodeEdit;
    private AppPreferences dataRepository;
    private EditText phoneInput;
    private RecyclerView productList;
    private CardView cartCard;
    private RecyclerView itemsRecycler;
    private LinearLayout summaryLayout2;
    private TextView receiverAddressText;
    private EditText deliveryApartmentInput;
    private OrderItemsAdapter itemAdapter;
    private CardView vehicleCard;
    private CardView addressHintCard;
    private EditText receiverNameEdit;
    private EditText receiverPhoneField;
    private CountryCodePicker countryCodePicker;

    private ProductListAdapter productAdapter;

    private RecyclerView brandList;
    private List<MerchantCategory> merchantCategories;
    private List<Brand> brands;
    private BrandListAdapter brandAdapter;
    private LinearLayout brandLayout;

    private long promoId, productId;

    private String productTitle;
    private CardView carOptionCard;
    private LinearLayout carOptionLayout;
    private LinearLayout bikeOptionLayout;
    private List<Product> products = new ArrayList<>();
    private List<Product> allProducts = new ArrayList<>();
    private List<MerchantCategory> allCategories = new ArrayList<>();
    private List<Brand> allBrands;
    private double itemSize = 0, itemWeight = 0, bidFlag = 0, itemWidth = 0;
    private ProductPickerAdapter bidAdapter;

    private Location pickupLocation2;
    private LinearLayout quoteLayout;
    private MerchantCategory selectedCategory = null;

    private LatLng selectedLatLng;
    private List<Zones> zones = new ArrayList<>();
    private int vehicleType = 0;
    private int categoryIndex = 0;
    private int brandIndex = 0;
    private int selectedProductIndex = 0;
    private double discountAmount = 0;
    private boolean applyMeasures = true;
    private Order order = new Order();

    public interface CustomerListener {
        void onCancelled();

        void onCustomerSelected(Customer customer);
    }

    private void selectCategory(int index) {
        // This clears the old list object before it is replaced, so an adapter still holding that
        // list sees it empty.
        brands.clear();
        // The measurement unit lists are emptied here and refilled by MeasurementUnitLoadTask once
        // a single-brand category has products.
        AppUtils.measurementUnits.clear();
        AppUtils.measurementUnitIds.clear();
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        if (bidAdapter != null) {
            bidAdapter.notifyDataSetChanged();
        }
        brands = getBrandsForCategory(index);
        if (brands.size() > 0) {
            bikeOptionLayout.setVisibility(View.GONE);
            brandIndex = 0;
            categoryIndex = index;
            // This runs only after the size check, because loadProductsForBrand reads
            // brands.get(brandIndex) and needs at least one brand.
            loadProductsForBrand();
            brandLayout.setVisibility(View.GONE);
            carOptionLayout.setVisibility(View.GONE);
            BrandSelection.selectedPosition = -1;
            brandAdapter.notifyDataSetChanged();
            if (brands.size() == 1) {
                // a single brand is selected right away
                brandLayout.setVisibility(View.GONE);
                brandIndex = 0;
                loadProductsForBrand();
                if (products.size() == 0) {
                    carOptionCard.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
                } else {
                    allProducts.clear();
                    allProducts.addAll(products);
                    carOptionCard.setVisibility(View.VISIBLE);
                    carOptionLayout.setVisibility(View.VISIBLE);
                    // This is a static selection shared by every ProductListAdapter; it is reset
                    // so no product from the previous category stays checked.
                    ProductListAdapter.checkedPosition = -1;
                    // Bid categories show products in a horizontal list through bidAdapter; all
                    // others use a vertical list through productAdapter.
                    if (selectedCategory != null && selectedCategory.getIs_bid() == 1) {
                        productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        productList.setAdapter(bidAdapter);
                        bidAdapter.notifyDataSetChanged();
                    } else {
                        productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        productList.setAdapter(productAdapter);
                        productAdapter.notifyDataSetChanged();
                    }
                    new MeasurementUnitLoadTask().execute();
                }
            } else if (brands.size() != 0) {
                brandLayout.setVisibility(View.VISIBLE);
                brandAdapter = new BrandListAdapter(brands, this);
                brandList.setAdapter(brandAdapter);
                Toast.makeText(getActivity(), "Please select brand to move next.", Toast.LENGTH_SHORT).show();
            } else {
                brandLayout.setVisibility(View.GONE);
                carOptionCard.setVisibility(View.GONE);
            }
        } else {
            brandLayout.setVisibility(View.GONE);
            carOptionCard.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasBidItems() {
        boolean hasBids = false;
        // An empty order has no bid items; any single item whose product has is_bid 1 makes this
        // true.
        if (order.getOrderItems().size() > 0) {
            for (int i = 0; i < order.getOrderItems().size(); i++) {
                if (order.getOrderItems().get(i).getProduct().getIs_bid() == 1) {
                    hasBids = true;
                }
            }
        }

        return hasBids;
    }

    private void loadCatalogData() {
        allCategories = getDb().getMerchantCategories();
        allBrands = dataRepository.getServiceBrands();

        merchantCategories = new ArrayList<>();

        // "On Demand" companies, matched case-insensitively, see only service categories and
        // service brands. A null company falls to the general catalog and regular brands.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
            if (allCategories.size() > 0) {
                for (int i = 0; i < allCategories.size(); i++) {
                    if (allCategories.get(i).isIs_service()) {
                        merchantCategories.add(allCategories.get(i));
                    }
                }
            }
        } else {
            merchantCategories = getDb().getMerchantCategories();
            allBrands = dataRepository.getBrands();
        }
    }

    private void onCameraPermissionState(x.g_2 state) {
        if (state.c()) {
            if (!PaymentUtils.isServerConfigured()) {
                showServerNotSetMessage();
            } else {
                showOrderSuccess();
            }
        } else if (state.b()) {
            int duration = getResources().getInteger(R.integer.card_entry_activity_animation_duration_ms);
            // Posted on the main looper and delayed by the card-entry animation duration, so the
            // sheet opens after that animation.
            mainHandler.postDelayed(this::showPaymentSheet, duration);
        }
    }

    private void requestCameraPermission(int action) {
        String[] permissions;
        // From API 33 the write-storage permission is no longer granted to apps, so only the
        // camera is requested there.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        Permissions.check(getActivity(), permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                // Action 1 opens live scanning and returns under REQUEST_LIVE_SCAN; action 2
                // clears the shared default measures; any other value does nothing.
                if (action == 1) {
                    startActivityForResult(new Intent(getActivity(), LiveObjectDetectionActivity.class), REQUEST_LIVE_SCAN);
                } else if (action == 2) {
                    CreateOrderFragment.defaultMeasures = null;
                }
            }
        });
    }

    // Index of the last zone whose geofence contains the point, 0 if none does.
    private int findZoneIndex(double lat, double lng) {
        LatLng cur_pos = new LatLng(lat, lng);
        // 0 means both "first zone" and "no zone matched", so callers cannot tell the two apart.
        int index = 0;
        if (zones.size() > 0) {
            for (int i = 0; i < zones.size(); i++) {
                Zones zone = zones.get(i);
                if (zone.getGeofence().size() > 0) {
                    ArrayList<LatLng> geofences = new ArrayList<>();
                    for (int j = 0; j < zone.getGeofence().size(); j++) {
                        LatLng geofence = new LatLng(zone.getGeofence().get(j).getLat(), zone.getGeofence().get(j).getLng());
                        geofences.add(geofence);
                    }
                    if (isPointInPolygon(cur_pos, geofences)) {
                        // There is no break, so when zones overlap, a later zone overwrites an
                        // earlier match.
                        index = i;
                    }
                }
            }
        }

        return index;
    }

    private void showMarkerOnMap(GoogleMap mMap, LatLng latLng, float zoom, String title) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        mMap.addMarker(new MarkerOptions().position(latLng).title(title));
    }

    private void resetCustomerState() {
        getDb().resetCustomer();
    }

    private void placeLocationOnMap(GoogleMap mMap, LatLng latLng, float zoom, String title, TextView pickupLocation, Location map_loc) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        // Clearing the map first keeps exactly one marker, the newest location.
        mMap.clear();

        try {
            mMap.addMarker(new MarkerOptions().position(latLng).title(title));
            this.selectedLatLng = latLng;

            map_loc.setLatitude(selectedLatLng.latitude);
            map_loc.setLongitude(selectedLatLng.longitude);
            pickupLocation.setText(title);

            refreshBrands();

        } catch (NullPointerException e) {
            Log.e("PlaceLocation", "moveCamera: NullPointerException: " + e.getMessage());
        }
    }

    private void submitOrder(final Customer customer, final int paymentMode) {

        String alternateNumber = "";
        String apart = deliveryApartmentInput.getText().toString();
        if (!TextUtils.isEmpty(apart)) {
            // The apartment is prefixed to the address. For example, "12B" and "Main St" become
            // "12B | Main St".
            alternateNumber = apart + " | ";
        }
        String customername = "";
        String customerPhone = "";
        String alternatePhone = "";
        String customerlat = "";
        String customerlng = "";
        String customerAddress = "";

        // Both branches build the same fields except the name, which comes from the customer when
        // one is given and from the receiver field otherwise. pickupLocation2 must be set before
        // this runs.
        if (customer != null) {
            customername = customer.getName();
            customerPhone = phoneInput.getText().toString();
            // The country code is joined to the typed number, for example "+971" and "501234567"
            // give "+971501234567".
            alternatePhone = countryCodePicker.getSelectedCountryCodeWithPlus() + receiverPhoneField.getText().toString();
            customerlat = pickupLocation2.getLatitude() + "";
            customerlng = pickupLocation2.getLongitude() + "";
            customerAddress = alternateNumber + receiverAddressText.getText().toString();
        } else {
            customername = receiverNameEdit.getText().toString();
            customerPhone = phoneInput.getText().toString();
            alternatePhone = countryCodePicker.getSelectedCountryCodeWithPlus() + receiverPhoneField.getText().toString();
            customerlat = pickupLocation2.getLatitude() + "";
            customerlng = pickupLocation2.getLongitude() + "";
            customerAddress = alternateNumber + receiverAddressText.getText().toString();
        }
        showProgress(getString(R.string.submitting_request), false);
        // The callback parameter named order shadows the field, so the new id is stored through
        // CreateOrderFragment.this.order; payment starts only when the call succeeds and returns a
        // non-null order.
        getApi().createOrder(false, customer, barcodeEdit.getText().toString().trim(), customername, alternatePhone, customerPhone, customerlat, customerlng, customerAddress, 1, new ApiCallback<Order>() {
            @Override
            public void onResult(Order order, boolean result, String message) {
                hideProgress();
                if (result) {
                    if (order != null) {
                        CreateOrderFragment.this.order.setId(order.getId());
                        startPayment(paymentMode);
                    }
                } else {
                    // An empty error message gets a default text; otherwise the "msg" field is
                    // used when the message is JSON, and the raw text is kept when it is not.
                    if (message.length() == 0) {
                        message = "Order not initiated, Please try again.";
                    } else {
                        try {
                            JSONObject obj = new JSONObject(message);
                            message = obj.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void requestAddressFromLatLng(final double lat, final double lng) {
        // Nothing is requested while offline; the fragment is passed to DatePickerHelper as the
        // listener for the result.
        if (AppPrefs.getInstance().isConnected()) {
            DatePickerHelper addressHelper = new DatePickerHelper(CreateOrderFragment.this);
            addressHelper.fetchAddress(new com.google.maps.model.LatLng(lat, lng));
        }
    }

    private String createPaytabsRequest(String card_number, String month, String year, String cvc, String card_holder) {

        PayTabsClient payTabs = new PayTabsClient(getActivity());
        try {
            String postParameters = "&title=" + URLEncoder.encode("Order Detail", "UTF-8") +
                    "&cc_first_name=" + URLEncoder.encode(order.getCustomer().getName(), "UTF-8") +
                    "&cc_last_name=" + URLEncoder.encode(" ", "UTF-8") +
                    "&order_id=" + URLEncoder.encode(card_number, "UTF-8") +
                    "&product_name=" + URLEncoder.encode("Product 1", "UTF-8") +
                    "&customer_email=" + URLEncoder.encode("customer@payments.example", "UTF-8") +
                    "&phone_number=" + URLEncoder.encode(cvc, "UTF-8") +
                    "&amount=" + URLEncoder.encode(month, "UTF-8") +
                    "&currency=" + URLEncoder.encode("AED", "UTF-8") +
                    "&address_billing=" + URLEncoder.encode("100, Example Tower, Example Business Park", "UTF-8") +
                    "&state_billing=" + URLEncoder.encode("DUBAI", "UTF-8") +
                    "&city_billing=" + URLEncoder.encode("DUBAI", "UTF-8") +
                    "&postal_code_billing=" + URLEncoder.encode("000000", "UTF-8") +
                    "&country_billing=" + URLEncoder.encode("ARE", "UTF-8") +

                    "&address_shipping=" + URLEncoder.encode("100, Example Tower, Example Business Park", "UTF-8") +
                    "&city_shipping=" + URLEncoder.encode("DUBAI", "UTF-8") +
                    "&state_shipping=" + URLEncoder.encode("DUBAI", "UTF-8") +
                    "&postal_code_shipping=" + URLEncoder.encode("000000", "UTF-8") +
                    "&country_shipping=" + URLEncoder.encode("ARE", "UTF-8") +

                    "&pt_token=" + URLEncoder.encode(year, "UTF-8") +
                    "&pt_customer_email=" + URLEncoder.encode("customer@payments.example", "UTF-8") +
                    "&pt_customer_password=" + URLEncoder.encode(card_holder, "UTF-8");

            String response = "";
            // Any parse failure returns an empty string, so callers treat "" as failure.
            try {
                response = payTabs.post(postParameters);
                String dataResponse = response;
                // the response must be valid JSON
                JSONObject jObject = new JSONObject(dataResponse);


                return response.toString();
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This is reached only when encoding fails.
        return "";
    }

    private void showSubmittingProgress(long Order_id) {
        showProgress(getString(R.string.submitting_request), false);
    }

    private void addProductToOrder(int index) {

        // The product always comes from selectedProductIndex; index only goes to the OrderItem
        // constructor.
        OrderItem orderItem = new OrderItem(index, products.get(selectedProductIndex));
        double finalPrice = getSpecialPrice((int) orderItem.getProduct().getId());

        orderItem.setProduct(products.get(selectedProductIndex));

        //product measures
        RealmList<Sizes> sizeList = new RealmList<>();
        ArrayList<ObjectMeasures> mList = getMeasuresForProduct(orderItem.getProduct().getId());
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {

                ObjectMeasures measures = mList.get(i);
                Sizes size = new Sizes();


                size.setHeight(measures.getDb_height());
                size.setWeight(measures.getDb_weight());
                size.setWidth(measures.getDb_width());
                size.setLength(measures.getDb_length());


                sizeList.add(size);
            }
        }
        orderItem.setSizes(sizeList);

        // Only the promoted product takes the promo price, parsed from productTitle. With special
        // price 50: promo 40 gives 40; promo 60 keeps 50 but still records the promo id; promo 50
        // clears promoId. With no special price (0), a promo of 40 gives 40.
        if (orderItem.getProduct().getId() == productId) {
            double promoPrice = Double.parseDouble(productTitle);
            if (promoPrice < finalPrice) {
                finalPrice = promoPrice;
                orderItem.setPromoID((int) promoId);
            } else if (promoPrice > finalPrice) {
                if (finalPrice == 0) {
                    finalPrice = promoPrice;
                }
                orderItem.setPromoID((int) promoId);

            } else {
                // This resets the promoId field itself, not just this item, so later items added
                // in this session carry promo id 0.
                promoId = 0;
                orderItem.setPromoID((int) promoId);
            }
        } else {
            // A nonzero special price wins over the list price and clears promoId; only a zero
            // special price falls back to the product's list price, leaving promoId as it was.
            if (finalPrice != 0) {
                promoId = 0;
                orderItem.setPromoID((int) promoId);
            } else {
                finalPrice = orderItem.getProduct().getPrice();
            }

        }

        // When the unit is not multiplied by quantity, the item is priced once. For example,
        // quantity 3 at 10 gives 10 rather than 30.
        if (orderItem.getProduct().getIsUnitMultipleByQty() == 0) {
            orderItem.setTotalPrice(1 * finalPrice);
            orderItem.setFinalPrice(1 * finalPrice);
        } else {
            orderItem.setTotalPrice(orderItem.getQuantity() * finalPrice);
            orderItem.setFinalPrice(orderItem.getQuantity() * finalPrice);
        }

        orderItem.setUnitPrice(finalPrice);
        orderItem.setDiscountAmount(discountAmount);

        // The discount comes off the final price only. Tax below is worked out on the undiscounted
        // total: total 30, discount 5, tax 5 gives final 25 and after-tax 25 + 1.5 = 26.5.
        orderItem.setFinalPrice(orderItem.getFinalPrice() - discountAmount);

        orderItem.setTax(products.get(selectedProductIndex).getTax());
        orderItem.setAfterTax((orderItem.getFinalPrice() + ((products.get(selectedProductIndex).getTax() * orderItem.getTotalPrice()) / 100)));

        if (applyMeasures) {
            orderItem.setItemSize(itemSize);
            orderItem.setItemWeight(itemWeight);
            orderItem.setItemWidth(itemWidth);
            orderItem.setItemHeight(bidFlag);
        }

        addOrUpdateOrderItem(orderItem);

        itemAdapter = new OrderItemsAdapter(order.getOrderItems(), this);
        itemsRecycler.setAdapter(itemAdapter);
        // The list is rebuilt on every add; whether it is shown depends on the global
        // BaseApplication flag.
        if (BaseApplication.showItemList) {
            itemsRecycler.setVisibility(View.VISIBLE);
        } else {
            itemsRecycler.setVisibility(View.GONE);
        }

        summaryLayout2.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        // Without a visible vehicle choice, the default vehicle is used and the quote and address
        // hint are shown at once.
        if (company != null && company.getIsVehicleVisible() == 1) {
            vehicleCard.setVisibility(View.VISIBLE);
        } else {
            vehicleCard.setVisibility(View.GONE);
            vehicleType = (int) defaultVehicleId();
            quoteLayout.setVisibility(View.VISIBLE);
            addressHintCard.setVisibility(View.VISIBLE);
            Log.d("DistanceSection", "-------------------Distance: " + orderItem.getProduct().getIsDistance());
        }
    }

    private MerchantCategory findCategoryById(long id) {
        for (int i = 0; i < merchantCategories.size(); i++) {
            if (merchantCategories.get(i).getId() == id) {
                return merchantCategories.get(i);
            }
        }
        // null means no category in merchantCategories has this id.
        return null;
    }

    // Ray-casting step: whether a ray from the point crosses the edge a-b.
    private boolean rayCrossesSegment(LatLng point, LatLng a, LatLng b) {
        double pax = a.latitude,
                pbx = b.latitude,
                pay = a.longitude,
                pby = b.longitude,
                pcx = point.latitude,
                pcy = point.longitude,
                m_red;
        // This skips edges that lie wholly on one latitude side of the point, or wholly at lower
        // longitude than the point; such edges cannot be crossed by the ray.
        if ((pax > pcx && pbx > pcx) || (pax < pcx && pbx < pcx) || (pay < pcy && pby < pcy)) {
            return false;
        }
        // This is double division, so equal endpoint longitudes give an infinite or NaN slope
        // instead of an exception.
        m_red = (pax - pbx) / (pay - pby);
        return (pcx - (-pay * m_red + pax)) / m_red > pcy;
    }

    private void filterProductsByMeasurementUnit(int measurementUnitId) {
        // This filters from allProducts, so narrowing one unit and then another always starts from
        // the full set.
        products.clear();
        for (int i = 0; i < allProducts.size(); i++) {
            if (allProducts.get(i).getMeasurementUnit().getId() == measurementUnitId) {
                products.add(allProducts.get(i));
            }
        }
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        if (bidAdapter != null) {
            bidAdapter.notifyDataSetChanged();
        }
    }

    private List<Brand> getBrandsForCategory(int index) {
        MerchantCategory category = merchantCategories.get(index);
        List<Brand> brandsList = new ArrayList<>();
        for (int i = 0; i < allBrands.size(); i++) {
            Brand brand = allBrands.get(i);
            // A brand with a category list is matched against each entry, so a list that names the
            // same category twice adds that brand twice. Brands with an empty list fall back to
            // their single category.
            if (brand.getListCategory().size() > 0) {
                for (int j = 0; j < brand.getListCategory().size(); j++) {
                    Category cat = brand.getListCategory().get(j);
                    if (category.getId() == cat.getId()) {
                        brandsList.add(brand);
                    }
                }
            } else if (category.getId() == brand.getCategory().getId()) {
                brandsList.add(brand);
            }
        }
        return brandsList;
    }

    private void loadProductsForBrand() {
        products.clear();
        // When categories exist, brands must hold a valid brandIndex, or get() throws.
        if (merchantCategories != null && merchantCategories.size() > 0) {
            products.addAll(getDb().getProducts(merchantCategories.get(categoryIndex).getId(), brands.get(brandIndex).getId()));
        }
    }

    private void showProductsForMeasurementUnit(int measurementUnitId) {
        products.clear();
        int index = 0;

        for (int i = 0; i < allProducts.size(); i++) {
            if (allProducts.get(i).getMeasurementUnit().getId() == measurementUnitId) {
                products.add(allProducts.get(i));
                // By default the last matching product is selected. For example, [A, B, C] with
                // none promoted selects 2, and with B promoted selects 1.
                index = products.size() - 1;
            }
        }
        if (products.size() != 0) {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getId() == productId)
                    index = i;
            }
        }

        if (productAdapter != null) {
            // A single product is always selected at position 0.
            if (products.size() == 1) {
                productAdapter.setSelectedIndex(0);
            } else {
                productAdapter.setSelectedIndex(index);
            }
            productAdapter.setPromoPrice(productTitle);
            productAdapter.notifyDataSetChanged();
        }

        if (bidAdapter != null) {
            bidAdapter.notifyDataSetChanged();
        }
    }

    private int findCategoryIndex(long id) {
        // If no id matches, this returns 0, which cannot be told apart from the first category.
        int index = 0;
        for (int i = 0; i < merchantCategories.size(); i++) {
            if (merchantCategories.get(i).getId() == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void showCalendarDialog() {
        Calendar start = Calendar.getInstance();
        Date today = start.getTime();
        // Calendar.add rolls over month and year ends, so the two-day span is in calendar days.
        start.add(Calendar.DAY_OF_YEAR, 2);
        Date twoDaysAfter = start.getTime();


        SlyCalendarDialog calendarDialog = new SlyCalendarDialog()
                .s(false)
                .k(false)
                .t(today)
                .j(twoDaysAfter)
                .h(Color.parseColor("#ffffff"))
                .l(getPrimaryColor())
                .m(getSecondaryTextColor())
                .r(getSecondaryTextColor())
                .n(getPrimaryColor())
                .i(this);
        calendarDialog.show(getBaseActivity().getSupportFragmentManager(), "TAG_SLYCALENDAR");
    }
}
