package com.bellevan.app.fragments;

import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.MapView;
import com.merchant.caresgateservice.R;
import com.bellevan.app.airwaybills.ApiService;
import com.bellevan.app.airwaybills.CategoryAdapter;
import com.bellevan.app.airwaybills.CityAdapter;
import com.bellevan.app.airwaybills.ProductListAdapter;
import com.bellevan.app.airwaybills.ProductPickerAdapter;
import com.bellevan.app.base.BaseFragment;
import com.bellevan.app.base.network.ApiCallback;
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
import com.bellevan.app.utils.AppUtils;
import com.bellevan.app.models.Category;
import com.bellevan.app.models.Customer;
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.MerchantCategory;
import com.bellevan.app.models.ObjectMeasures;
import com.bellevan.app.models.Order;
import com.bellevan.app.models.Product;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order-creation screen. It acts as the listener for location, address, category, product, date,
 * slot, payment and card events, so every picker reports back into this one fragment.
 */
public class CreateOrderFragment extends BaseFragment implements View.OnClickListener, OnLocationListener,
        OnAddressListener, OnAddressSelectedListener, OnCategoryChangeListener,
        OnDeliveryChangedListener, OnPaymentChangedListener, GoogleApiClient.OnConnectionFailedListener,
        OnDateListener, DatePickerHelper.OnSlotSelectedListener, TextWatcher,
        LabelRepository, OnAddressSelectedListener2,
        CategoryAdapter.OnCategoryClickListener, ProductPickerAdapter.OnProductPickedListener,
        ru.slybeaver.slycalendarview.k_2.a,
        CompoundButton.OnCheckedChangeListener, CityAdapter.OnSlotSelectedListener, OnCardSelectedListener {

    public static ObjectMeasures defaultMeasures = new ObjectMeasures();
    public static int position = 0;
    public static int selectedProductId = 0;
    private AppPreferences dataRepository;
    private Order order = new Order();
    private int itemCount = 0;
    private String transactionId = "";
    private boolean categorySelected = false;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private MerchantCategory selectedCategory = null;
    private int selectedProductIndex = 0;
    private String pickupNote, deliveryNote;
    private TextView selectedProductInfoText;
    private MapView customerMapView, mapViewAlt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initLocationClient();
        dataRepository = new AppPreferences(getActivity());
        loadCompany();
        resetCustomerState();
        loadLabels();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseLocationClient();
        // These fields are static and outlive this instance, so they are reset here to keep
        // selections from carrying into the next order screen. -1 marks "nothing selected".
        defaultMeasures = null;
        AppUtils.selectedMeasures.clear();
        AppUtils.selectedProducts.clear();
        position = -1;
        selectedProductId = -1;
        ProductListAdapter.selectedKey = "-1";
        ProductListAdapter.selectedPosition = -1;
        ProductListAdapter.selectedItemId = -1L;
        // The map views are created only once the view exists, so each lifecycle forward checks
        // for null. MapView requires its host to forward onDestroy, onLowMemory, onPause and
        // onResume.
        if (customerMapView != null) {
            customerMapView.onDestroy();
        }
        if (mapViewAlt != null) {
            mapViewAlt.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        super.onLocationChanged(location);
        // A null fix keeps the last known location rather than clearing it.
        if (location != null) {
            this.currentLocation = location;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (customerMapView != null) {
            customerMapView.onLowMemory();
        }
        if (mapViewAlt != null) {
            mapViewAlt.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseUpdates();
        if (customerMapView != null) {
            customerMapView.onPause();
        }
        if (mapViewAlt != null) {
            mapViewAlt.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (customerMapView != null) {
            customerMapView.onResume();
        }
        if (mapViewAlt != null) {
            mapViewAlt.onResume();
        }
        // Location updates resume after the maps and stop in onPause, so they run only while the
        // screen is visible.
        resumeUpdates();
        applyLabels();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!AppUtils.orderPlaced) {
            if (order != null) {

                order.getId();
            }
        }
    }

    @Override
    public void onCategorySelected(Category ob, int position) {

        categorySelected = true;
        // This throws ClassCastException if the picked category is not a MerchantCategory.
        selectedCategory = MerchantCategory.class.cast(ob);
        loadBrandsForCategory(position);
    }

    public void submitPayment(String token, String method) {
        // The progress dialog is posted to the UI thread, so this method can be called from any
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.loading), false);
            }
        });
        ApiService service = getApiService();
        service.createTransaction(order.getId(), token, method, new ApiCallback<Object>() {

            @Override
            public void onResponse(Object result, boolean status, String message) {
                // A successful response is read as {"result": {"transaction_id": ...}}. The id is
                // stored before submitOrder(1) runs.
                if (status && result != null) {
                    try {
                        JSONObject object = new JSONObject(result.toString());
                        JSONObject result1 = object.getJSONObject("result");
                        transactionId = result1.getString("transaction_id");
                        submitOrder(1);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    if (result == null) {
                        hideProgressDialog();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onProductSelected(Product product, int position) {
        // The label comes from languageLabels, which is loaded in onCreate.
        selectedProductInfoText.setText(Html.fromHtml("<b>" + AppUtils.getLabel("Selected Product", languageLabels) + "</b>: " + product.getName()));
        // Picking a product resets the quantity to 1 before adding it to the order.
        selectedProductIndex = position;
        itemCount = 1;
        addProductToOrder(1);
    }

    @Override
    public void onTextParsed(String text) {


        // Splitting with limit -1 keeps trailing empty parts, and any text holding a comma yields
        // at least two parts. So "gate 3, blue door" gives pickup "gate 3" and delivery "blue
        // door", and "gate 3," gives delivery "". Anything after a second comma is dropped.
        if (text.contains(",")) {
            String[] parts = text.split(",", -1);
            pickupNote = parts[0].trim();
            deliveryNote = parts[1].trim();
        } else {
            pickupNote = text;
            deliveryNote = "";
        }
    }

    public interface CustomerListener {
        void onCancel();

        void onCustomerSelected(Customer customer);
    }
}
