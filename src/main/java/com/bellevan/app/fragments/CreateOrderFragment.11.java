package com.bellevan.app.fragments;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.merchant.caresgateservice.R;
import com.bellevan.app.airwaybills.BrandListAdapter;
import com.bellevan.app.airwaybills.BrandSpinnerAdapter;
import com.bellevan.app.airwaybills.CategoryAdapter;
import com.bellevan.app.airwaybills.CategoryCoverFlowAdapter;
import com.bellevan.app.airwaybills.ChargeCityAdapter;
import com.bellevan.app.airwaybills.CityAdapter;
import com.bellevan.app.airwaybills.CouponBookAdapter;
import com.bellevan.app.airwaybills.CustomerSuggestionAdapter;
import com.bellevan.app.airwaybills.ItemAdapter;
import com.bellevan.app.airwaybills.PaymentGatewayAdapter;
import com.bellevan.app.airwaybills.PaymentTermAdapter;
import com.bellevan.app.airwaybills.ProductListAdapter;
import com.bellevan.app.airwaybills.ProductPickerAdapter;
import com.bellevan.app.airwaybills.VehicleSpinnerAdapter;
import com.bellevan.app.airwaybills.ZoneAdapter;
import com.bellevan.app.core.BaseFragment;
import com.bellevan.app.core.helpers.DatePickerHelper;
import com.bellevan.app.core.utils.KeyboardUtils;
import com.bellevan.app.gotrove.activities.CreateOrderActivity;
import com.bellevan.app.listeners.CardsDataListener;
import com.bellevan.app.listeners.CategoryChangeListener;
import com.bellevan.app.listeners.DeliveryChangeListener;
import com.bellevan.app.listeners.LabelRepository;
import com.bellevan.app.listeners.OnAddressListener;
import com.bellevan.app.listeners.OnAreaDataListener;
import com.bellevan.app.listeners.OnDateListener;
import com.bellevan.app.listeners.OnLabelChangeListener;
import com.bellevan.app.listeners.OnLocationListener;
import com.bellevan.app.listeners.PaymentChangeListener;
import com.bellevan.app.models.BID;
import com.bellevan.app.models.Brand;
import com.bellevan.app.models.ChargCities;
import com.bellevan.app.models.CouponBook;
import com.bellevan.app.models.Customer;
import com.bellevan.app.models.Gateway;
import com.bellevan.app.models.MeasurementUnit;
import com.bellevan.app.models.MerchantCategory;
import com.bellevan.app.models.SpecialPrices;
import com.bellevan.app.models.VehicleType;
import com.bellevan.app.utils.AppUtils;
import com.shawnlin.preferencesmanager.PreferencesManager;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Order-entry screen. The fragment is itself the listener for clicks, text changes, toggles, map
 * and adapter callbacks, so most interaction ends up in methods of this class.
 */
public class CreateOrderFragment extends BaseFragment implements View.OnClickListener, OnLocationListener, OnAddressListener, OnAreaDataListener,
        CategoryChangeListener, DeliveryChangeListener, PaymentChangeListener, GoogleApiClient.OnConnectionFailedListener, OnDateListener,
        DatePickerHelper.OnTimeSlotListener, TextWatcher, LabelRepository, OnLabelChangeListener, CategoryAdapter.OnCategoryItemClickListener,
        ProductPickerAdapter.OnProductItemClickListener, ru.slybeaver.slycalendarview.k_2.a, CompoundButton.OnCheckedChangeListener,
        CityAdapter.OnCityClickListener, CardsDataListener {

    /**
     * Static, so the value is shared by every instance of this fragment and outlives any single
     * view; initViews does not reset it.
     */
    public static long distanceKm = 0;
    private ProductListAdapter productAdapter;
    private CardView cvPChangeLocation;
    private EditText edCODAmount;
    private CountryCodePicker ccp_loadCode;
    private ImageView imgScanBarCode;
    private TextView tvSkipScan;
    private CardView cvPickupDateExpand;
    private EditText edDeclared;
    private TextView txt_expandable4;
    private LinearLayout ll_pickuNotes;
    private TextView txtHeadPrice;
    private TextView ScanBarCode;
    private LinearLayout pick_Map;
    private TextView txtHeadAdditional;
    private CardView cvPickupExpandable;
    private GoogleMap customerMap;
    private TextView txtHeadDestination;
    private CardView cvDeliverExpandable;
    private TextView lblNo_product_id;
    private List<MerchantCategory> merchantCategories;
    private MapView customer_mapView;
    private CardView cardWeight;
    private TextView txtHeadVat;
    private CardView cvScanExpandable;
    private long product_id;
    private List<Brand> allBrands;
    private GoogleMap dropoffMap;
    private LinearLayout llCreditCard;
    private TextView txtHeadDeclare;
    private CardView cvCategoryExpandable;
    private long promo_id;
    private MapView pickup_map;
    private LinearLayout ll_btns_layout;
    private TextView txtValuePrice;
    private CardView cvProductExpandable;
    private TextView ll_date_day;
    private List<MeasurementUnit> measurementUnitList;
    private TextView txtRecPickupLocation;
    private LinearLayout llCardOptions;
    private TextView txtValueAdditional;
    private CardView cvOrderDetailExpandable;
    private TextView ll_date_month;
    private List<MeasurementUnit> measurementUnitList2;
    private LinearLayout llAmount;
    private TextView txtVAlueDestination;
    private CardView cvVehiclelExpandable;
    private TextView txt_time_slots_label;
    private String product_price;
    private List<VehicleType> allVehicles;
    private LinearLayout ll_vehicles_layout;
    private TextView txtValueVat;
    private CardView cvSkipScan;
    private TextView ll_to_date_day;
    private List<ChargCities> chargCitiesList;
    private Location mLocation;
    private LinearLayout ll_quote_layout;
    private TextView txtDeclareVal;
    private TextView txt_expandable;
    private TextView ll_to_date_month;
    private List<Gateway> gatewayList;
    private Location pickupLocation;
    private LinearLayout lblUB;
    private TextView tvAddHead;
    private TextView txt_expandable2;
    private TextView delever_to_date_txt;
    private List<BID> allBookings;
    private Location deliveryLocation;
    private TextView cardCategory;
    private TextView tvDestHead;
    private TextView txt_expandable3;
    private DateFormat dateFormat;
    private Customer customer;
    private TextView cashCategory;
    private TextView tvInsuHead;
    private TextView txt_expandable5;
    private DateFormat timeFormat;
    private List<SpecialPrices> specialPrices;
    private TextView PaytabsCategory;
    private TextView txtAdditionVal;
    private TextView txt_expandable6;
    private DateFormat dateFormat2;
    private TextView txtOrderSubtotal;
    private TextView PaypalCategory;
    private TextView txtDestinatioVal;
    private TextView txt_expandable7;
    private DateFormat dateFormat3;
    private TextView txtOrderSubtotal2;
    private TextView rec_pickup_date_time;
    private CardView cvPaytabs;
    private TextView txtInsulationVal;
    private TextView txt_expandable8;
    private SwitchCompat iv_check_merhant_address;
    private TextView allItemsCount;
    private CardView cvTabsInner;
    private TextView txt_cash;
    private LinearLayout rec_from_date_time;
    private TextView allItemsCount2;
    private LinearLayout ll_brands;
    private CardView cvPaypal;
    private TextView txt_card;
    private LinearLayout to_Date_layout;
    private TextView txtRecDropoffLocation;
    private LinearLayout ll_carProducts;
    private CardView cvPalInner;
    private TextView txt_paytabs;
    private LinearLayout llOtherAddress;
    private TextView tvOrderID;
    private LinearLayout ll_moreProducts;
    private TextView txt_date_time;
    private CardView cvCardRegistered;
    private ImageView imgRadioCash;
    private LinearLayout lblCounteroffer;
    private LinearLayout dateTimeslotsLayout;
    private ImageView btnBooking;
    private LinearLayout ll_products;
    private TextView txt_day;
    private CardView cvCardInner;
    private ImageView imgRadioCard;
    private TextView tv_bid_address;
    private LinearLayout cvId4Pickup;
    private Spinner sp_books;
    private LinearLayout ll_mapLayout;
    private TextView ll_startTime;
    private CardView cvCash;
    private ImageView imagePaytabs;
    private TextView txt_merchant;
    private AutoCompleteTextView search_mobile;
    private List<CouponBook> couponBooks;
    private LinearLayout ll_pickup_part;
    private TextView ll_endTime;
    private CardView cvCashInner;
    private TextView lblSelectedProductCost;
    private RecyclerView bookOptionListView;
    private LinearLayout ll_pickupAddress;
    private TextView txt_selectedVehicle;
    private CardView cvMobilePhone;
    private CouponBookAdapter couponBookAdapter;
    private LinearLayout ll_pickup_address;
    private TextView txtPDate;
    private CardView cardChargeCity;
    private TextView tvBooking;
    private LinearLayout pick_half;
    private TextView txtPTimeF;
    private CardView cardPayments;
    private LinearLayout llDriverBids;
    private CardView priceDetailsCard;
    private LinearLayout ll_schedule_layout;
    private TextView txtPTimeT;
    private CardView cvQuote;
    private ImageView imgScan;
    private LinearLayout ll_zones_layout;
    private LinearLayout ll_time_layout;
    private ImageView txtPDate1;
    private CardView cvCardAmount;
    private TextView txtScan;
    private LinearLayout timeLayout;
    private Spinner spCategories;
    private LinearLayout ll_maincontent;
    private ImageView txtPTimeF1;
    private CardView cvReceivedAmount;
    private EditText etScanData;
    private RecyclerView rv_fail_not_found;
    private Spinner spProducts;
    private TextView txtDetail;
    private ImageView txtPTimeT1;
    private CardView cvDeliveryDateExpandable;
    private EditText edPickupMobile;
    private Spinner spBrands;
    private TextView txtUnitPrice;
    private TextView txtRecDate;
    private TextView txtDeliveryExpandable;
    private EditText edDeliveryNumber;
    private Spinner spVehicleType;
    private TextView txtUnitPriceWithVat;
    private TextView txtRecDateFrom;
    private TextInputLayout tilReceivedAmount;
    private EditText edPickupName;
    private ToggleSwitch toggle_delivery;
    private Spinner spVehicles;
    private TextView txtAddtionalPrice;
    private TextView txtRecDateTo;
    private TextInputLayout tilCardAmount;
    private CardView cvScanDataHolder;
    private ToggleSwitch toggle_shipingType;
    private Spinner sp_charg_city;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        getActivity().setTitle("");
        // Matches what the position 0 branch of toggle_delivery sets. The two must stay in step if
        // the default toggle position changes.
        iDeliveryChecked = 1;
        // The static flag is cleared on every view creation, so a new form always starts with
        // CUSTOMER_EDIT false.
        AppUtils.CUSTOMER_EDIT = false;
        categorySelected = false;
        // Registers this instance with the activity each time the view is built, replacing any
        // fragment registered earlier.
        CreateOrderActivity.setCreateOrderFragment(this);
        // These formats use the device default locale. SimpleDateFormat is not thread-safe, so
        // these instances should only be used from the main thread.
        dateFormat = new SimpleDateFormat(getString(R.string.normalDateFormat));
        timeFormat = new SimpleDateFormat(getString(R.string.dateFormatdate));
        dateFormat2 = new SimpleDateFormat(getString(R.string.dateFormat_day_month));
        dateFormat3 = new SimpleDateFormat(getString(R.string.timeFormat_time));
        // Non-null Location objects are created up front so later code can fill them in without
        // null checks. Each one starts at latitude and longitude 0.
        mLocation = new Location("");
        pickupLocation = new Location("");
        deliveryLocation = new Location("");
        timeSlotList = new ArrayList<>();
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        zones = getDatabase().getZones();
        zonesPrices = getDatabase().getZonePrices();
        // The cast requires getPaymentTerms to return an ArrayList; any other List implementation
        // throws ClassCastException here.
        paymentMethodList = AppUtils.buildPaymentTerms((ArrayList) getDatabase().getPaymentTerms());

        // This replaces the empty list created above. It is loaded before the two default slot
        // setups that follow.
        timeSlotList = getDatabase().getTimeSlots();

        initDefaultDeliverySlots();
        initDefaultPickupSlots();
        iv_check_merhant_address = view.findViewById(R.id.merchant_address);
        iv_check_merhant_address.setOnCheckedChangeListener(this);
        ll_distance = view.findViewById(R.id.ll_distance_layout);
        txt_distance_lbl = view.findViewById(R.id.txt_distance_label);
        txt_pins_distance = view.findViewById(R.id.txt_pins_distance);

        spCategories = view.findViewById(R.id.sp_categary);
        spProducts = view.findViewById(R.id.sp_product);
        spBrands = view.findViewById(R.id.sp_brand);
        spVehicles = view.findViewById(R.id.sp_vehicle_spinner);
        sp_charg_city = view.findViewById(R.id.sp_charg_city);
        sp_payment = view.findViewById(R.id.sp_payment);
        spZones = view.findViewById(R.id.sp_zones);
        spZonesPrices = view.findViewById(R.id.sp_zones_prices);
        spPaymentTerm = view.findViewById(R.id.sp_payment_term);
        cvZones = view.findViewById(R.id.cvZones);
        cvZonesPrices = view.findViewById(R.id.cvZonesPrices);
        cvPaymentTerm = view.findViewById(R.id.cvPaymentTerm);
        add_item = view.findViewById(R.id.sp_add_item);
        sp_quantity = view.findViewById(R.id.sp_quantity);
        order_items_list = (RecyclerView)
                view.findViewById(R.id.co_orders_list);
        lblNo_product_id = (TextView) view.findViewById(R.id.no_product_id);
        txtOrderSubtotal = (TextView) view.findViewById(R.id.txtOrderItemSubtotal);
        txtOrderSubtotal2 = (TextView) view.findViewById(R.id.txtOrderCoupanItemSubtotal);
        allItemsCount = (TextView) view.findViewById(R.id.tvItemCount);
        allItemsCount2 = (TextView) view.findViewById(R.id.tvItemAmount);
        normalBookText = view.findViewById(R.id.txt_get_qoute);
        imageCash = view.findViewById(R.id.image_cash);
        imgCard = view.findViewById(R.id.image_card);
        toggle_delivery = view.findViewById(R.id.toggle_delivery);
        toggle_delivery.setOnToggleSwitchChangeListener(new belka.us.androidtoggleswitch.widgets.a.b() {
            @Override
            public void a(int position, boolean isChecked) {
                // Only the newly checked position acts; events with isChecked false fall through
                // both branches. Position 0 sets iDeliveryChecked to 1 and hides the slot views,
                // and position 1 sets it to 0 and shows them.
                if (position == 0 && isChecked) {
                    iDeliveryChecked = 1;
                    // The time-slot flag of the company decides which extra view is toggled. A
                    // value of 1 uses dateTimeslotsLayout; any other value, or a null company,
                    // uses cvId4Pickup.
                    if (company != null && company.getIsTimeSlots() == 1) {
                        ll_slot_layout.setVisibility(View.GONE);
                        dateTimeslotsLayout.setVisibility(View.GONE);
                    } else {
                        ll_slot_layout.setVisibility(View.GONE);
                        cvId4Pickup.setVisibility(View.GONE);
                    }
                    // Every change of mode runs clearProductList, so a selection made under one
                    // mode is not kept under the other.
                    clearProductList();
                } else if (position == 1 && isChecked) {
                    iDeliveryChecked = 0;
                    if (company != null && company.getIsTimeSlots() == 1) {
                        ll_slot_layout.setVisibility(View.VISIBLE);
                        dateTimeslotsLayout.setVisibility(View.VISIBLE);
                    } else {
                        ll_slot_layout.setVisibility(View.VISIBLE);
                        cvId4Pickup.setVisibility(View.VISIBLE);
                    }
                    clearProductList();
                }
            }
        });
        toggle_shipingType = view.findViewById(R.id.toggle_shipping);
        // Position 1 is set before the listener is attached, so this initial selection does not
        // call clearProductList or change shipingType.
        toggle_shipingType.setCheckedTogglePosition(1);
        toggle_shipingType.setOnToggleSwitchChangeListener(new belka.us.androidtoggleswitch.widgets.a.b() {
            @Override
            public void a(int position, boolean isChecked) {
                if (position == 0 && isChecked) {
                    shipingType = "S";
                    clearProductList();
                } else if (position == 1 && isChecked) {
                    shipingType = "R";
                    clearProductList();
                }
            }
        });
        txt_merchant = view.findViewById(R.id.txt_merchant_address_note);
        lblSelectedProductCost = view.findViewById(R.id.selected_product_info);
        lblCounteroffer = view.findViewById(R.id.ll_bid_details);
        lblUB = view.findViewById(R.id.ll_selected_item_price);
        llOtherAddress = view.findViewById(R.id.ll_other_address);
        llOtherAddress.setVisibility(View.GONE);
        timeLayout = view.findViewById(R.id.ll_order_items_details);
        rec_from_date_time = view.findViewById(R.id.ll_from_date);
        rec_from_date_time.setOnClickListener(this);
        ll_date_day = view.findViewById(R.id.txt_from_date);
        ll_date_month = view.findViewById(R.id.txt_from_month);
        txt_time_slots_label = view.findViewById(R.id.txt_from_time);
        txt_time_slots_label.setOnClickListener(this);
        to_Date_layout = view.findViewById(R.id.ll_to_date);
        to_Date_layout.setOnClickListener(this);
        ll_to_date_day = view.findViewById(R.id.txt_to_date);
        ll_to_date_month = view.findViewById(R.id.txt_to_month);
        delever_to_date_txt = view.findViewById(R.id.txt_to_time);
        delever_to_date_txt.setOnClickListener(this);
        txt_cash = view.findViewById(R.id.txt_cash_label);
        txt_card = view.findViewById(R.id.txt_credit_card);
        txt_paytabs = view.findViewById(R.id.txt_prepaid);
        imgRadioCash = view.findViewById(R.id.img_radio_cash);
        imgRadioCash.setOnClickListener(this);
        imgRadioCard = view.findViewById(R.id.img_radio_credit_card);
        imgRadioCard.setOnClickListener(this);
        imagePaytabs = view.findViewById(R.id.img_radio_prepaid);
        imagePaytabs.setOnClickListener(this);
        tv_bid_address = view.findViewById(R.id.tvBidAddress);
        cvBarCodeScan = view.findViewById(R.id.cvBarCodeScan);
        cvBarCodeScan.setOnClickListener(this);
        ed_barcode = view.findViewById(R.id.ed_barcode);
        ccp_loadCode = view.findViewById(R.id.ccp_loadFullNumber);
        // company is dereferenced here without a null check, so it must be set before initViews
        // runs. When the company has no country, the picker falls back to a fixed phone country
        // code.
        if (company.getCo_country() != null)
            ccp_loadCode.setCountryForNameCode(company.getCo_country().getIsoalpha2());
        else
            ccp_loadCode.setCountryForPhoneCode(971);


        search_mobile = view.findViewById(R.id.deliver_mobile_no);
        // The callback reads edDeliverName and edDeliverMobile, which are assigned further down.
        // That works because it only fires when the user picks a suggestion, after initViews has
        // finished.
        CustomerSuggestionAdapter ca = new CustomerSuggestionAdapter(getActivity(), getDatabase(), company, new OnAddressfromSearch() {
            @Override
            public void onCustomerSelected(Customer customer) {

                search_mobile.dismissDropDown();
                search_mobile.clearListSelection();
                search_mobile.setText("");

                KeyboardUtils.hideKeyboard(getActivity(), search_mobile);
                // The picked customer replaces the one loaded from preferences at the top of
                // initViews.
                CreateOrderFragment.this.customer = customer;

                // Both fields carry this fragment's TextWatcher, so filling them here fires its
                // callbacks before showSavedAddress runs.
                edDeliverName.setText(CreateOrderFragment.this.customer.getName());
                edDeliverMobile.setText(CreateOrderFragment.this.customer.getMobileNumber());
                showSavedAddress();
            }

            // Cancelling leaves the current customer and the receiver fields as they were.
            @Override
            public void onCancel() {

            }
        });

        search_mobile.setAdapter(ca);

        edDeliverMobile = view.findViewById(R.id.deliver_mobile);
        edDeliverMobile.addTextChangedListener(this);
        edDeliverMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers the soft keyboard's Done and Search actions and a hardware Enter
                // key-down. event is null for most soft-keyboard actions, hence the null checks.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Shift+Enter returns false, so the key gets its default handling instead of
                    // being consumed here.
                    if (event != null && event.isShiftPressed()) {
                        return false;
                    }
                    // The toast only reminds the user about the other field. The action is still
                    // consumed and the keyboard hidden even when the name is empty.
                    if (edDeliverName.getText().toString().isEmpty())
                        Toast.makeText(getActivity(), "Please enter 'Receiver name'.", Toast.LENGTH_LONG).show();

                    hideKeyboard2();
                    return true;
                } else {
                    return false;
                }
            }
        });
        edPickupMobile = view.findViewById(R.id.edPickupNumber);
        edDeliveryNumber = view.findViewById(R.id.edDeliveryNumber);
        edPickupName = view.findViewById(R.id.edPostCode);
        edDeliverName = view.findViewById(R.id.edName);
        edDeliverName.addTextChangedListener(this);
        edDeliverName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.isShiftPressed()) {
                        return false;
                    }
                    // Mirrors the mobile-field handler: it only warns about the empty mobile
                    // number and still consumes the action.
                    if (edDeliverMobile.getText().toString().isEmpty())
                        Toast.makeText(getActivity(), "Please enter 'Receiver mobile number'.", Toast.LENGTH_LONG).show();

                    hideKeyboard2();
                    return true;
                } else {
                    return false;
                }
            }
        });
        txtRecDropoffLocation = view.findViewById(R.id.tvDeliverAddress);
        // One fragment-level TextWatcher serves this field and the other watched fields. Its
        // callbacks receive no reference to the view that changed.
        txtRecDropoffLocation.addTextChangedListener(this);
        txtRecPickupLocation = view.findViewById(R.id.tvPickupAddress);
        sp_books = view.findViewById(R.id.sp_books);
        btnBooking = view.findViewById(R.id.btn_add_book);
        bookOptionListView = view.findViewById(R.id.co_books_list);
        tvBooking = view.findViewById(R.id.empty_books);
        tvOrderID = view.findViewById(R.id.orderId);
        priceDetailsCard = view.findViewById(R.id.cvSubmit);
        ll_deliver_calendar = view.findViewById(R.id.cvHomeLocation);
        ll_deliver_calendar.setOnClickListener(this);
        ll_to_general = view.findViewById(R.id.cvWorkLocation);
        ll_to_general.setOnClickListener(this);
        ll_occassion_gift = view.findViewById(R.id.cvCurrentLocation);
        ll_occassion_gift.setOnClickListener(this);
        ll_btn_change_address = view.findViewById(R.id.cvChangeLocation);
        ll_btn_change_address.setOnClickListener(this);
        ll_btn_change_address.setVisibility(View.GONE);
        rec_pickup_date_time = view.findViewById(R.id.tvPickupOrder);
        lblCodAmount = view.findViewById(R.id.tvCodeAmount);
        edCODAmount = view.findViewById(R.id.edCOD);
        edDeclared = view.findViewById(R.id.ed_declare_amount);
        edDeclare_amount = view.findViewById(R.id.ll_declare_Amount);
        ll_paywhen = view.findViewById(R.id.ll_pickup_payee);
        cvPHomeLocation = view.findViewById(R.id.cvPHomeLocation);
        cvPHomeLocation.setOnClickListener(this);
        cvPWorkLocation = view.findViewById(R.id.cvPWorkLocation);
        cvPWorkLocation.setOnClickListener(this);
        cvPCurrentLocation = view.findViewById(R.id.cvPCurrentLocation);
        cvPCurrentLocation.setOnClickListener(this);
        cvPickupDateExpand = view.findViewById(R.id.cvPickupDateExpand);
        cvPickupDateExpand.setOnClickListener(this);
        ll_pickuNotes = view.findViewById(R.id.ll_pickup_date);
        pick_Map = (LinearLayout) view.findViewById(R.id.pickup_address_details);
        cvPChangeLocation = view.findViewById(R.id.cvPChangeLocation);
        cvPChangeLocation.setOnClickListener(this);
        cvPChangeLocation.setVisibility(View.GONE);
        scroleview = view.findViewById(R.id.sv_product);
        ll_slot_layout = view.findViewById(R.id.ll_receiver_availability);
        ll_brands = view.findViewById(R.id.ll_categories);
        ll_carProducts = view.findViewById(R.id.ll_brand);
        ll_moreProducts = view.findViewById(R.id.ll_product);
        ll_products = view.findViewById(R.id.ll_main_items);
        ll_delievry_part = view.findViewById(R.id.ll_delivery_address);
        ll_pickup_part = view.findViewById(R.id.ll_pickup);
        ll_pickup_address = view.findViewById(R.id.ll_codAmount);
        ll_vehicles_layout = view.findViewById(R.id.ll_vehicle);
        ll_quote_layout = view.findViewById(R.id.ll_qoute);
        ll_schedule_layout = view.findViewById(R.id.ll_date);
        ll_schedule_layout.setOnClickListener(this);
        ll_time_layout = view.findViewById(R.id.ll_time);
        pick_half = view.findViewById(R.id.pickup_datetime_layout);
        deliveryAreaWrapper = (LinearLayout) view.findViewById(R.id.delivery_section);
        txt_date_time = view.findViewById(R.id.tvDateTime);
        txt_selectedVehicle = view.findViewById(R.id.tvVehicle);
        txt_day = view.findViewById(R.id.tvDate);
        txt_day.addTextChangedListener(this);
        ll_startTime = view.findViewById(R.id.tvFromTime);
        ll_startTime.setOnClickListener(this);
        ll_startTime.addTextChangedListener(this);
        ll_endTime = view.findViewById(R.id.tvToTime);
        ll_endTime.setOnClickListener(this);
        ll_endTime.addTextChangedListener(this);

        txtPDate = view.findViewById(R.id.txt_p_date);
        txtPTimeF = view.findViewById(R.id.txt_p_from);
        txtPTimeT = view.findViewById(R.id.txt_p_to);
        txtPDate1 = view.findViewById(R.id.img_p_date);
        txtPTimeF1 = view.findViewById(R.id.img_p_from);
        txtPTimeT1 = view.findViewById(R.id.img_p_to);
        txtRecDate = view.findViewById(R.id.txt_receiver_date);
        txtRecDateFrom = view.findViewById(R.id.txt_rec_from);
        txtRecDateTo = view.findViewById(R.id.txt_rec_to);
        txtRecDate1 = view.findViewById(R.id.icon_calender);
        txtRecDateFrom1 = view.findViewById(R.id.icon_from_time);
        txtRecDateTo1 = view.findViewById(R.id.icon_to_time);
        ll_mapLayout = view.findViewById(R.id.ll_map);
        // Both map sections start hidden.
        ll_mapLayout.setVisibility(View.GONE);
        ll_pickupAddress = view.findViewById(R.id.ll_pick_map);
        ll_pickupAddress.setVisibility(View.GONE);
        ll_btns_layout = (LinearLayout) view.findViewById(R.id.ll_card_buttons);
        cardCategory = (TextView) view.findViewById(R.id.txt_card);
        cashCategory = (TextView) view.findViewById(R.id.txt_cash);
        PaypalCategory = (TextView) view.findViewById(R.id.txt_paypal);
        PaytabsCategory = (TextView) view.findViewById(R.id.txt_paytabs);
        txtRecDateRow = (LinearLayout) view.findViewById(R.id.cvRecDate);
        txtRecDateRow.setOnClickListener(this);
        txtRecDateFromRow = (LinearLayout) view.findViewById(R.id.cvRecFromTime);
        txtRecDateFromRow.setOnClickListener(this);
        txtRecDateToRow = (LinearLayout) view.findViewById(R.id.cvRecToTime);
        txtRecDateToRow.setOnClickListener(this);
        tvRecDate = (TextView) view.findViewById(R.id.txt_rec_date);
        tvRecFromTime = (TextView) view.findViewById(R.id.receiver_FromTime);
        tvRecToTime = (TextView) view.findViewById(R.id.receiver_ToTime);
        cvCardRegistered = (CardView) view.findViewById(R.id.cvCardRegistered);
        cvCardRegistered.setOnClickListener(this);
        cvCardInner = (CardView) view.findViewById(R.id.cvCardInner);
        cvCash = (CardView) view.findViewById(R.id.cvCash);
        cvCash.setOnClickListener(this);
        cvCashInner = (CardView) view.findViewById(R.id.cvCashInner);
        cvPaytabs = (CardView) view.findViewById(R.id.cvPaytabs);
        cvPaytabs.setOnClickListener(this);
        cvTabsInner = (CardView) view.findViewById(R.id.cvTabsInner);
        cvPaypal = (CardView) view.findViewById(R.id.cvPaypal);
        cvPaypal.setOnClickListener(this);
        cvPalInner = (CardView) view.findViewById(R.id.cvPalInner);
        cvMobilePhone = (CardView) view.findViewById(R.id.cvMobilePhone);
        cardChargeCity = view.findViewById(R.id.cvChargeCity);
        cardPayments = view.findViewById(R.id.cvPayments);
        cvQuote = view.findViewById(R.id.cvQuote);
        cvQuote.setOnClickListener(this);
        llCreditCard = view.findViewById(R.id.ll_CCard);
        llCardOptions = view.findViewById(R.id.card_options);
        llAmount = view.findViewById(R.id.ll_amount);
        llAmount.setVisibility(View.GONE);
        cvReceivedAmount = view.findViewById(R.id.cvReceivedAmount);
        cvCardAmount = view.findViewById(R.id.cvCardAmount);
        cvDeliveryDateExpandable = view.findViewById(R.id.cvDeliveryDateExpandable);
        cvDeliveryDateExpandable.setOnClickListener(this);
        txtDeliveryExpandable = view.findViewById(R.id.txt_delivery_expandable);
        tilReceivedAmount = view.findViewById(R.id.til_received_amount);
        tilCardAmount = view.findViewById(R.id.til_card_amount);
        etCardAmount = view.findViewById(R.id.et_card_amount);
        etReceivedAmount = view.findViewById(R.id.et_received_amount);
        couponBooks = getDatabase().getCouponBooks();
        couponBookAdapter = new CouponBookAdapter(getActivity(), couponBooks);
        sp_books.setAdapter(couponBookAdapter);
        cardWeight = view.findViewById(R.id.cvWeight);

        // Nested scrolling is turned off on these lists so the surrounding scroll view does the
        // scrolling. Fixed size tells the RecyclerView its own size does not change with the
        // adapter contents.
        order_items_list.setHasFixedSize(true);
        order_items_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        order_items_list.setNestedScrollingEnabled(false);

        allBookings = new ArrayList<>();
        rv_category_avialable_list = (RecyclerView) view.findViewById(R.id.rv_category_list);
        rv_brand_avialable_list = (RecyclerView) view.findViewById(R.id.rv_brand_list);
        rv_product_avialable_list = (RecyclerView) view.findViewById(R.id.rv_product_list);
        rv_fail_not_found = (RecyclerView) view.findViewById(R.id.bids_list);
        rv_item_avialable_list = (RecyclerView) view.findViewById(R.id.rv_vehicle_list);
        rv_category_avialable_list.setHasFixedSize(true);
        rv_category_avialable_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_category_avialable_list.setNestedScrollingEnabled(false);

        rv_brand_avialable_list.setHasFixedSize(true);
        rv_brand_avialable_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_brand_avialable_list.setNestedScrollingEnabled(false);

        rv_product_avialable_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Keeps up to 20 off-screen rows bound, so scrolling back to them does not rebind them.
        rv_product_avialable_list.setItemViewCacheSize(20);
        rv_product_avialable_list.setNestedScrollingEnabled(false);

        rv_fail_not_found.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_fail_not_found.setItemViewCacheSize(20);
        rv_fail_not_found.setNestedScrollingEnabled(false);

        rv_item_avialable_list.setHasFixedSize(true);
        rv_item_avialable_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_item_avialable_list.setNestedScrollingEnabled(false);

        add_item.setOnClickListener(this);
        btnBooking.setOnClickListener(this);
        priceDetailsCard.setOnClickListener(this);
        llDriverBids = view.findViewById(R.id.ll_driver_bids);
        ll_zones_layout = view.findViewById(R.id.ll_zones_layout);
        ll_maincontent = view.findViewById(R.id.ll_price_quote);
        txtDetail = view.findViewById(R.id.txt_detail);
        txtUnitPrice = view.findViewById(R.id.txt_unit_price);
        txtUnitPriceWithVat = view.findViewById(R.id.txt_unit_price_wVat);
        txtAddtionalPrice = view.findViewById(R.id.txt_add_price);
        txtDestinationPrice = view.findViewById(R.id.txt_destination_price);

        specialPrices = new ArrayList<>();
        measurementUnitList = new ArrayList<>();
        measurementUnitList2 = new ArrayList<>();
        gatewayList = new ArrayList<>();
        // loadCatalogData runs before the cover flow and category adapters below read
        // merchantCategories. loadPaymentGateways runs before the hasGateway checks.
        loadCatalogData();
        allBrands = getDatabase().getBrands();
        allProducts = getDatabase().getProducts();
        allVehicles = getDatabase().getVehicleTypes();
        chargCitiesList = getDatabase().getChargeCities();
        loadPaymentGateways();
        addSelectCityOption();
        if (company != null) {
            // Gateways are matched by these exact name strings, and only when company is set. A
            // differently spelled name in the data skips the matching setup.
            if (hasGateway("Square"))
                showPaymentError();
            if (hasGateway("Paystack"))
                setupPaystack();
        }

        coverFlow = view.findViewById(R.id.cf_category);

        // merchantCategories is not assigned in this method, so it must be non-null by now; size()
        // is called on it just below.
        cardAdapter = new CategoryCoverFlowAdapter(getActivity(), merchantCategories, company);
        coverFlow.setAdapter(cardAdapter);
        // With two or more categories the cover flow starts on the second one. With exactly one it
        // starts on position 0, and an empty list passes -1.
        if (merchantCategories.size() > 1) {
            coverFlow.setSeletedItemPosition(1);
        } else {
            coverFlow.setSeletedItemPosition(merchantCategories.size() - 1);
        }

        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every attached child is first reset to the grey background, so only the tapped
                // card carries the company colour afterwards. Children not currently attached are
                // not touched.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    CardView cvBorder = parent.getChildAt(i).findViewById(R.id.cvBorder);
                    cvBorder.setCardBackgroundColor(getResources().getColor(R.color.bg_grey));
                }
                CardView cardView = view.findViewById(R.id.cvBorder);
                applyCompanyCardColor2(cardView);
                categorySelected = true;
                // the cover flow repeats its items, so positions past the list wrap back into it
                int index = position;
                // Worked example with 3 categories: position 3 maps to index 0, positions 4 and up
                // are clamped to index 2, and positions 0 to 2 pass through unchanged.
                if (position == merchantCategories.size()) {
                    index = position - merchantCategories.size();
                } else if (position > merchantCategories.size()) {
                    index = merchantCategories.size() - 1;
                }
                // The quote view is reset before the brands for the new category are loaded.
                resetQuoteView(true);

                // With a single category the computed index is ignored and index 0 is always
                // loaded, whatever position the cover flow reports.
                if (merchantCategories.size() == 1) {
                    loadBrandsForCategory(0);
                } else {
                    loadBrandsForCategory(index);
                }

            }

        });

        // The listener is attached only when there is at least one category.
        if (merchantCategories.size() > 0) {
            coverFlow.S(merchantCategories.size());
            coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.c_2() {
                @Override
                public void a(int position) {
                    // Scrolling reloads brands only after the user has tapped a category once.
                    // categorySelected is reset to false at the start of initViews, so scrolling a
                    // freshly built view does nothing.
                    if (categorySelected) {
                        int index = position;
                        // Only a position equal to the list size folds back to 0 here. With 3
                        // categories, position 3 gives 0, but larger positions are passed on as
                        // they are, unlike the clamping in the click handler.
                        if (position == merchantCategories.size()) {
                            index = position - merchantCategories.size();
                        }
                        updateQuoteUi(true);
                        loadBrandsForCategory(index);
                    }
                }

                @Override
                public void b() {

                }

            });
        }

        paymentGatewayAdapter = new PaymentGatewayAdapter(getActivity(), gatewayList, company);
        sp_payment.setAdapter(paymentGatewayAdapter);
        sp_payment.setOnItemSelectedListener(onCardSelectedListener);
        chargeCityAdapter = new ChargeCityAdapter(getActivity(), chargCitiesList, company);
        sp_charg_city.setAdapter(chargeCityAdapter);
        sp_charg_city.setOnItemSelectedListener(onAreaDataListener);
        // addSelectCityOption runs first, so any entry it adds counts toward this size. The card
        // stays visible only with two or more entries.
        if (chargCitiesList.size() <= 1)
            cardChargeCity.setVisibility(View.GONE);
        vehicleSpinnerAdapter = new VehicleSpinnerAdapter(getActivity(), allVehicles, company);
        spVehicles.setAdapter(vehicleSpinnerAdapter);
        adapterMain = new CategoryAdapter(getActivity(), merchantCategories, company, this);
        rv_category_avialable_list.setAdapter(adapterMain);

        brandAdapter = new BrandListAdapter(allBrands, this);
        rv_brand_avialable_list.setAdapter(brandAdapter);


        // String.valueOf captures distanceKm as it is at this moment. A later change to the static
        // field does not reach this adapter through this argument.
        productAdapter = new ProductListAdapter(getActivity(), getActivity(), allProducts, this, this, company, pricingConfig, true, String.valueOf(distanceKm));
        bidAdapter = new ProductPickerAdapter(getActivity(), allProducts, company, this);
        rv_product_avialable_list.setAdapter(productAdapter);


        adapterSquare = new CityAdapter(getActivity(), allVehicles, company, pricingConfig, this);
        rv_item_avialable_list.setAdapter(adapterSquare);

        brandSpinnerAdapter = new BrandSpinnerAdapter(getActivity(), allBrands);
        spBrands.setAdapter(brandSpinnerAdapter);
        productSpinnerAdapter = new ItemAdapter(getActivity(), allProducts);
        spProducts.setAdapter(productSpinnerAdapter);
        zoneAdapter = new ZoneAdapter(getActivity(), zones, company);
        spZones.setAdapter(zoneAdapter);
        spZones.setOnItemSelectedListener(onZoneSelectedListener);
        paymentTermAdapter = new PaymentTermAdapter(getActivity(), paymentMethodList, company);
        spPaymentTerm.setAdapter(paymentTermAdapter);
        // Preselects the second entry of paymentMethodList, which assumes at least two payment
        // terms.
        spPaymentTerm.setSelection(1);

        imgScan = view.findViewById(R.id.scan_icon);
        imgScan.setOnClickListener(this);
        txtScan = view.findViewById(R.id.txt_scan);
        cvScanDataHolder = view.findViewById(R.id.cvScanDataHolder);
        etScanData = view.findViewById(R.id.et_scan_data);
        mlsSection = view.findViewById(R.id.ml_section);
        cvNotes = view.findViewById(R.id.cvNotes);
        etNotes = view.findViewById(R.id.et_notes);
        txtHeadPrice = view.findViewById(R.id.txt_head_price);
        txtHeadAdditional = view.findViewById(R.id.txt_head_additional);
        txtHeadDestination = view.findViewById(R.id.txt_head_destination);
        txtHeadVat = view.findViewById(R.id.txt_head_vat);
        txtHeadDeclare = view.findViewById(R.id.txt_head_declare);
        txtValuePrice = view.findViewById(R.id.txt_value_price);
        txtValueAdditional = view.findViewById(R.id.txt_value_additional);
        txtVAlueDestination = view.findViewById(R.id.txt_vale_destination);
        txtValueVat = view.findViewById(R.id.txt_value_vat);
        txtDeclareVal = view.findViewById(R.id.txt_declare_val);
        tvAddHead = view.findViewById(R.id.tv_add_head);
        tvDestHead = view.findViewById(R.id.tv_dest_head);
        tvInsuHead = view.findViewById(R.id.tv_insu_head);
        txtAdditionVal = view.findViewById(R.id.txt_additional_value);
        txtDestinatioVal = view.findViewById(R.id.txt_destination_value);
        txtInsulationVal = view.findViewById(R.id.txt_insu_value);
        ll_products.setVisibility(View.GONE);
        ll_carProducts.setVisibility(View.GONE);
        ll_moreProducts.setVisibility(View.GONE);
        cvPickupExpandable = view.findViewById(R.id.cvPickupExpandable);
        cvPickupExpandable.setOnClickListener(this);
        cvDeliverExpandable = view.findViewById(R.id.cvDeliverExpandable);
        cvDeliverExpandable.setOnClickListener(this);
        txt_expandable = view.findViewById(R.id.txt_pickup_expandable);
        txt_expandable2 = view.findViewById(R.id.txt_deliver_expandable);
        ll_ScanID = view.findViewById(R.id.ll_object_scan);
        ll_ScanID.setOnClickListener(this);
        ll_ScanBarCode = view.findViewById(R.id.ll_barcode_scan);
        ll_ScanBarCode.setOnClickListener(this);
        imgScanID = view.findViewById(R.id.object_scan_icon);
        imgScanBarCode = view.findViewById(R.id.barcode_scan_icon);
        ll_ScanClose = view.findViewById(R.id.ll_scan_section);
        txt_expandable3 = view.findViewById(R.id.txt_scan_expandable);
        txt_expandable4 = view.findViewById(R.id.txt_object_scan);
        ScanBarCode = view.findViewById(R.id.txt_barcode_scan);
        cvScanExpandable = (CardView) view.findViewById(R.id.cvScanExpandable);
        cvScanExpandable.setOnClickListener(this);
        txt_expandable5 = view.findViewById(R.id.txt_category_expandable);
        cvCategoryExpandable = (CardView) view.findViewById(R.id.cvCategoryExpandable);
        cvCategoryExpandable.setOnClickListener(this);
        txt_expandable6 = view.findViewById(R.id.txt_product_expandable);
        cvProductExpandable = (CardView) view.findViewById(R.id.cvProductExpandable);
        cvProductExpandable.setOnClickListener(this);
        ll_Product_Detail = view.findViewById(R.id.ll_orderdetail);
        txt_expandable7 = view.findViewById(R.id.txt_OrderDetail_expandable);
        cvOrderDetailExpandable = (CardView) view.findViewById(R.id.cvOrderDetailExpandable);
        cvOrderDetailExpandable.setOnClickListener(this);
        txt_expandable8 = view.findViewById(R.id.txt_vehicle_expandable);
        cvVehiclelExpandable = (CardView) view.findViewById(R.id.cvVehiclelExpandable);
        cvVehiclelExpandable.setOnClickListener(this);
        tvSkipScan = view.findViewById(R.id.tvSkipScan);
        cvSkipScan = view.findViewById(R.id.cvSkipScan);
        cvSkipScan.setOnClickListener(this);
        setupSectionViews(view);
        // The presence of product_id alone selects the preset-product path. promo_id and
        // promo_price are read without their own checks, so a missing key yields 0 or null.
        if (getArguments() != null && getArguments().containsKey("product_id")) {
            product_id = getArguments().getLong("product_id");
            promo_id = getArguments().getLong("promo_id");
            product_price = getArguments().getString("promo_price");
            // loaded is set before the task is started.
            loaded = true;
            new ProductSetupTask().execute();
        } else {
            // Without a preset product, the brand and product rows are kept hidden here.
            loadProductsForBrand();
            ll_carProducts.setVisibility(View.GONE);
            ll_moreProducts.setVisibility(View.GONE);
        }
        styleViews(view);

        customer_mapView = view.findViewById(R.id.map_view_customer);
        // MapView needs the host lifecycle forwarded to it. This onCreate must be matched by the
        // other lifecycle calls for the maps to render.
        customer_mapView.onCreate(savedInstanceState);
        pickup_map = view.findViewById(R.id.map_pickup_customer);
        pickup_map.onCreate(savedInstanceState);

        try {
            // A failure here is only printed; both maps are still requested below.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The ready callback runs asynchronously, so customerMap stays null until it arrives.
        customer_mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                customerMap = googleMap;
                try {
                    boolean success = customerMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));
                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }

                // The style is applied even without location permission. Only the marker is
                // skipped, and only when neither fine nor coarse location is granted.
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // The marker appears, at zoom 13, only if currentLocation is already known when
                // the map becomes ready.
                if (currentLocation != null)
                    showMarkerOnMap(customerMap, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 13.0F, "Current Location");
            }
        });

        pickup_map.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The map from pickup_map is stored in dropoffMap.
                dropoffMap = googleMap;
                try {
                    boolean success = dropoffMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));
                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }

                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                if (currentLocation != null)
                    showMarkerOnMap(dropoffMap, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 13.0F, "Current Location");


            }
        });

        spVehicleType = view.findViewById(R.id.sp_weight_spinner);

        setupWeightSpinner(view);
        setupDateTimeViews();
        setDefaultDates();
        loadBidOrderNumber();
        // This runs last, so none of the default setup calls above can overwrite the values it
        // sets.
        loadCachedOrder();
    }

}
