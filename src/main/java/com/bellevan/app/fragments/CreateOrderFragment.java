package com.bellevan.app.fragments;

import android.graphics.Typeface;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.View;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.merchant.caresgateservice.R;
import com.bellevan.app.airwaybills.BrandListAdapter;
import com.bellevan.app.airwaybills.BrandSpinnerAdapter;
import com.bellevan.app.airwaybills.CategoryAdapter;
import com.bellevan.app.airwaybills.CategoryCoverFlowAdapter;
import com.bellevan.app.airwaybills.CategoryListAdapter;
import com.bellevan.app.airwaybills.CategorySpinnerAdapter;
import com.bellevan.app.airwaybills.ChargeCityAdapter;
import com.bellevan.app.airwaybills.CityAdapter;
import com.bellevan.app.airwaybills.CouponBookAdapter;
import com.bellevan.app.airwaybills.ItemAdapter;
import com.bellevan.app.airwaybills.OrderItemsAdapter;
import com.bellevan.app.airwaybills.PaymentMethodAdapter;
import com.bellevan.app.airwaybills.ProductListAdapter;
import com.bellevan.app.airwaybills.ProductPickerAdapter;
import com.bellevan.app.airwaybills.TimeSlotAdapter;
import com.bellevan.app.airwaybills.UnitSpinnerAdapter;
import com.bellevan.app.airwaybills.VehicleSpinnerAdapter;
import com.bellevan.app.airwaybills.ZoneAdapter;
import com.bellevan.app.base.ui.views.QuantityView;
import com.bellevan.app.core.BaseFragment;
import com.bellevan.app.core.helpers.AppPreferences;
import com.bellevan.app.core.helpers.DatePickerHelper;
import com.bellevan.app.interfaces.LabelRepository;
import com.bellevan.app.interfaces.OnAddressListener;
import com.bellevan.app.interfaces.OnAddressSelectedListener;
import com.bellevan.app.interfaces.OnAddressSelectedListener2;
import com.bellevan.app.interfaces.OnCardSelectedListener;
import com.bellevan.app.interfaces.OnCategoryChangeListener;
import com.bellevan.app.interfaces.OnDateListener;
import com.bellevan.app.interfaces.OnDeliveryChangedListener;
import com.bellevan.app.interfaces.OnLocationListener;
import com.bellevan.app.interfaces.OnPaymentChangedListener;
import com.bellevan.app.models.BID;
import com.bellevan.app.models.Brand;
import com.bellevan.app.models.ChargCities;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.CouponBook;
import com.bellevan.app.models.Customer;
import com.bellevan.app.models.DeliveryTimeSlots;
import com.bellevan.app.models.Gateway;
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.MeasurementUnit;
import com.bellevan.app.models.MerchantCategory;
import com.bellevan.app.models.ObjectMeasures;
import com.bellevan.app.models.Order;
import com.bellevan.app.models.OrderItem;
import com.bellevan.app.models.PaymentMethods;
import com.bellevan.app.models.Product;
import com.bellevan.app.models.SpecialPrices;
import com.bellevan.app.models.TimeSlots;
import com.bellevan.app.models.VehicleType;
import com.bellevan.app.models.Zones;
import com.bellevan.app.models.ZonesPrices;
import com.bellevan.app.square.PaymentHandler;
import com.bellevan.app.utils.LabelUtils;

import io.realm.RealmList;
import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that builds an Order from pickup, delivery, item, payment and confirmation input. It
 * acts as the listener for many of its own views and adapters.
 */
public class CreateOrderFragment extends BaseFragment implements View.OnClickListener, OnLocationListener, OnAddressListener,
        OnAddressSelectedListener, OnCategoryChangeListener, OnDeliveryChangedListener, OnPaymentChangedListener,
        GoogleApiClient.OnConnectionFailedListener, OnDateListener, DatePickerHelper.OnSlotSelectedListener,
        TextWatcher, LabelRepository, OnAddressSelectedListener2, CategoryAdapter.OnCategoryClickListener, ProductPickerAdapter.OnProductPickedListener, ru.slybeaver.slycalendarview.k_2.a,
        CompoundButton.OnCheckedChangeListener, CityAdapter.OnSlotSelectedListener, OnCardSelectedListener {

    /**
     * Callback for customer selection: either onCancel or onCustomerSelected with the chosen
     * customer.
     */
    public interface CustomerListener
    {
        void onCancel();

        void onCustomerSelected(Customer customer);
    }

    /**
     * These static fields belong to the class, not to one fragment. Their values outlive a single
     * instance and are seen by every CreateOrderFragment.
     */
    public static ArrayList<View> viewList = new ArrayList<>();
    public static ObjectMeasures defaultMeasures = new ObjectMeasures();
    public static int previousId = 0;
    public static int previousSiblingId = 0;

    public static String paymentKey = "YOUR_PAYPAL_CLIENT_ID";

    public static String paymentProfileId = "";
    public static String paymentRegion = "";
    private static String paymentEnvironment = "sandbox";
    /**
     * Static, so this flag is shared across instances rather than reset for each new fragment.
     */
    private static boolean isPaymentReady = false;
    private static boolean isBidReady = false;
    public static long lastSelectedTime = 0L;

    private BrandListAdapter brandListAdapter;
    private CardView pickupCard;
    private EditText pickupApartmentInput;
    private CountryCodePicker countryCodePicker;
    private ImageView cardImage;
    private TextView addressLabel;
    private CardView deliveryStartCard;
    private OrderItemsAdapter itemAdapter;
    private CardView deliveryCard;
    private EditText deliveryApartmentInput;
    private TextView cardText;
    private CardView deliveryEndCard;
    private LinearLayout pickupLayout;
    private TextView pickupAddressText;
    private TextView cashLabelText;
    private CardView fromDayCard;
    private LinearLayout deliveryLayout;
    private String pickupCountryCode;
    private TextView deliveryAddressText;
    private CardView creditCardOption;
    private CardView toDayCard;
    private GoogleMap pickupMap;
    private String deliveryCountryCode;
    private TextView pickupDateText;
    private CardView cashOption;
    private TextView fromSlotLabel;
    private TextView headerTitleText;
    private List<MerchantCategory> merchantCategories;
    private MapView pickupMapView;
    private CardView mapPreviewCard;
    private TextView pickupTimeText;
    private CardView partialPaymentCard;
    private TextView toSlotLabel;
    private long productId;
    private List<Brand> brands;
    private GoogleMap dropoffMap;
    private LinearLayout homeAddressLayout;
    private TextView deliveryDateText;
    private CardView fullPaymentCard;
    private long promoId;
    private List<Brand> allBrands;
    private MapView dropoffMapView;
    private LinearLayout deliveryAddressLayout;
    private TextView deliveryTimeText;
    private CardView couponCard;
    private TextView datePromoText;
    private List<DeliveryTimeSlots> deliverySlotsFrom;
    private List<MeasurementUnit> measurementUnits;
    private TextView pinsDistanceText;
    private LinearLayout mapLayout;
    private TextView dateText;
    private CardView confirmationCard;
    private TextView timePromoText;
    private List<DeliveryTimeSlots> deliveryFromSlotsAlt;
    private List<MeasurementUnit> allMeasurementUnits;
    private FusedLocationProviderClient fusedLocationClient;
    private LinearLayout distanceLayout;
    private TextView timeText;
    private CardView priceCard;
    private TextView productPromoText;
    private List<DeliveryTimeSlots> deliveryToSlotsAlt;
    private String pickupDate;
    private List<VehicleType> vehicleTypes;
    private Location deviceLocation;
    private LinearLayout quoteLayout;
    private TextView dayText;
    private CardView pricingCard;
    private TextView cartPromoText;
    private List<DeliveryTimeSlots> deliveryEndSlots;
    private List<ChargCities> chargCitiesList;
    private Location pickupLocation;
    private LinearLayout receiverDetailsLayout;
    private TextView fromDayText;
    private TextView vatPriceText;
    private TextView costPromoText;
    private TimeSlotAdapter deliveryStartAdapter;
    private int itemCount;
    private List<Gateway> gateways;
    private Location destinationLocation;
    private LinearLayout paymentCardLayout;
    private TextView fromDateText;
    private TextView totalPriceText;
    private TextView promoValueText;
    private TimeSlotAdapter pickupStartAdapter;
    private List<BID> bidList;
    private Location currentLocation;
    private TextView categoryText;
    private TextView fromTimeText;
    private TextView vatLabel;
    private DateFormat dateFormat;
    private TimeSlotAdapter deliveryEndAdapter;
    private Customer customer;
    private String addressLine;
    private TextView productText;
    private TextView toTimeText;
    private TextView priceApproximateLabel;
    private DateFormat timeFormat;
    private TimeSlotAdapter pickupEndAdapter;
    private List<SpecialPrices> specialPrices;
    private String cityName;
    private TextView codAmountText;
    private TextView deliverTimeFromText;
    private TextView priceEarlyChargeText;
    private DateFormat dateFormatAlt;
    private Spinner deliverSlotFromSpinner;
    private TextView vehicleText;
    private LatLng selectedLatLng;
    private TextView declareValueText;
    private TextView deliverTimeToText;
    private TextView priceDestinationChargeText;
    private DateFormat displayTimeFormat;
    private Spinner deliverSlotToSpinner;
    private TextView currentLocationText;
    private TextView changeLocationText;
    private CardView addressCard;
    private TextView pickupFromSlotText;
    private TextView priceAdditionalPriceText;
    private SwitchCompat switchSame;
    private Spinner pickupFromSpinner;
    private TextView workLocationText;
    private String areaName;
    private CardView addressHintCard;
    private TextView pickupEndSlotText;
    private FloatingActionButton pickupNextButton;
    private LinearLayout pickupDateRowPay;
    private Spinner pickupEndSlotSpinner;
    private TextView pickupToText;
    private LinearLayout categoriesLayout;
    private String addressValue;
    private CardView headerCard;
    private TextView deliveryFromLabel;
    private FloatingActionButton deliveryNextButton;
    private LinearLayout pickupTimeRowPay;
    private LinearLayout pickupSlotLayout;
    private TextView addressText;
    private LinearLayout brandsLayout;
    private String addressLineAlt;
    private CardView iconCard;
    private TextView deliveryToLabel;
    private FloatingActionButton itemsNextButton;
    private LinearLayout deliveryDateRowPay;
    private LinearLayout deliverSlotLayout;
    private TextView pickupFromText;
    private LinearLayout productsLayout;
    private TextView merchantAddressNoteText;
    private CardView barcodeScanCard;
    private ImageView fromTimeIcon;
    private FloatingActionButton paymentNextButton;
    private LinearLayout deliveryTimeRowPay;
    private LinearLayout pickupSlotAdditionalLayout;
    private ImageView currentLocationLogo;
    private LinearLayout itemLayout;
    private TextView addressHeadText;
    private CardView pickupDateCard;
    private ImageView pickupFromIcon;
    private FloatingActionButton confirmNextButton;
    private TextView priceDistanceText;
    private LinearLayout deliverySlotsLayout;
    private Spinner addressSpinner;
    private LinearLayout bikeOptionLayout;
    private TextView receiverStatusText;
    private CardView brandCard;
    private ImageView pickupToIcon;
    private FloatingActionButton previousButton;
    private TextView priceDistanceLabel;
    private AutoCompleteTextView addressSuggestInput;
    private List<CouponBook> couponBooks;
    private LinearLayout carOptionLayout;
    private TextView pickupTimeAddText;
    private CardView categoryCard;
    private FloatingActionButton addItemFab;
    private TextView destinationDistanceText;
    private RecyclerView booksList;
    private LinearLayout amountLayout;
    private TextView pickupLabelTimeText;
    private CardView cardPayments;
    private TextView couponText;
    private String subtotalText;
    private CouponBookAdapter couponBookAdapter;
    private LinearLayout additionalChargesLayout;
    private TextView pickupHeadingText;
    private CardView cardScanDataHolder;
    private PaymentHandler paymentHandler;
    private TextView priceOfConfirmDelivery;
    private String discountText;
    private TextView couponSubtotalText;
    private LinearLayout closeLayout;
    private TextView deliveryHeadingText;
    private CardView cardSkipScan;
    private View googlePayButton;
    private TextView requestDriverLabel;
    private LinearLayout deliveryDateLayout;
    private CardView receiverCard;
    private LinearLayout iconLayout;
    private TextView itemsHeadingText;
    private CardView addItemButtonCard;
    private ImageView creditCardRadio;
    private TextView driverConfirmText;
    private LinearLayout deliveryTimeLayout;
    private LinearLayout fromDateLayout;
    private ImageView homeIconImage;
    private CardView brandSetCard;
    private TextView prepaidLabel;
    private TextView messageText;
    private LinearLayout pickupDateLayout;
    private Spinner categorySpinner;
    private LinearLayout receiverAddressLayout;
    private ImageView workIconImage;
    private CardView categoryCard2;
    private EditText receivedAmountField;
    private TextView codAmountLabel;
    private RecyclerView timeSlotsRecycler;
    private Spinner brandSpinner;
    private TextView pickupTimeHeaderText;
    private ImageView infoIcon;
    private CardView cardDeclareAmount;
    private EditText notesEdit;
    private TextView declareValueLabelText;
    private Spinner productSpinner;
    private TextView deliveryDateLabel;
    private TextView paymentHeadingText;
    private TextView declaredLabel;
    private EditText promoInput;
    private AppPreferences dataRepository;
    private Spinner unitSpinner;
    private TextView deliveryFromHeader;
    private TextView confirmHeadingText;
    private TextInputLayout cardAmountInputLayout;
    private EditText declaredAmountEdit;
    private ToggleSwitch partyToggle;
    private Spinner vehicleSpinner;
    private TextView deliveryToHeader;
    private TextView summaryHeadingText;
    private TextInputLayout receivedAmountInputLayout;
    private CardView cardWeight;
    private ToggleSwitch dayToggle;
    private Spinner chargeCitySpinner;
    private TextView pickupNoteText;
    private ImageView calendarIcon;
    private EditText senderNameEdit;
    private CardView deliverTimeFromCard;
    private Spinner bookSpinner;
    private NestedScrollView scrollView;
    private ImageView deliveryCalendarIcon;
    private EditText senderPhoneEdit;
    private LinearLayout pickupPayeeLayout;
    private TextView partTimeLabel;
    private CardView timeFromCard;
    private ItemAdapter productSpinnerAdapter;
    private Typeface headingTypeface;
    private ImageView pickupDateIcon;
    private EditText receiverNameEdit;
    private LinearLayout paymentTermLayout;
    private TextView priceEarlyChargeLabel;
    private CardView timeToCard;
    private CategorySpinnerAdapter categorySpinnerAdapter;
    private Typeface bodyTypeface;
    private TextView bookServiceLabel;
    public Company company;
    private LinearLayout codAmountLayout;
    private TextView priceDestinationChargeLabel;
    private ZoneAdapter zoneAdapter;
    private BrandSpinnerAdapter brandSpinnerAdapter;
    private FloatingActionButton currentLocationButton;
    private TextView additionPriceLabel;
    private LinearLayout declareAmountLayout;
    private TextView priceOtherChargeLabel;
    private PaymentMethodAdapter paymentMethodAdapter;
    private UnitSpinnerAdapter unitSpinnerAdapter;
    private TextView additionValueText;
    private TextView cashOnDeliveryLabel;
    private TextView earlyChargeValueText;
    private Spinner zoneSpinner;
    private VehicleSpinnerAdapter vehicleSpinnerAdapter;
    private LinearLayout dateLayout;
    private TextView pickupOrderText;
    private TextView destinationChargeValueText;
    private Spinner subZoneSpinner;
    private ChargeCityAdapter chargeCityAdapter;
    private LinearLayout timeLayout;
    private EditText amountCurrencyField;
    private TextView additionalChargeValueText;
    private Spinner paymentSpinner;
    private ImageView addBookButton;
    private LinearLayout deliveryDateLayout2;
    private ImageView cashRadio;
    private TextView summaryTotalText;
    private QuantityView quantityView;
    private LinearLayout deliveryTimeLayout2;
    private ImageView itemImage;
    private TextView summaryVatText;
    private RecyclerView categoryList;
    private CardView bikeOptionCard;
    private String receiverName;
    private LinearLayout pickupDateLayout2;
    private TextView summaryPickupDateText;
    private RecyclerView brandList;
    private CardView carOptionCard;
    private String receiverPhone;
    private LinearLayout pickupTimeLayout2;
    private TextView summaryPickupTimeText;
    private CardView deliveryConfirmCard;
    private RecyclerView productList;
    private CardView currentLocationCard;
    private String receiverAddress;
    private FeatureCoverFlow coverFlow;
    private LinearLayout deliveryDateLayout3;
    private TextView summaryDeliveryDateText;
    private EditText goodsTypeEdit;
    private RecyclerView brandListRecyclerView;
    private CardView pickupDateCard2;
    private TextView bidAddressText;
    private CategoryCoverFlowAdapter cardAdapter;
    private LinearLayout deliveryTimeLayout3;
    private TextView summaryDeliveryTimeText;
    private ImageView pickupCalendarIcon;
    private RecyclerView productListRecyclerView;
    private CardView pickupTimeCard;
    private CategoryAdapter adapterMain;
    private LinearLayout earlyChargesLayout;
    private TextView selectedProductInfoText;
    private ImageView deliverySlotIcon;
    private CategoryListAdapter categoryListAdapter;
    private CardView timePickerCard;
    private ProductPickerAdapter bidAdapter;
    private LinearLayout destinationChargeLayout;
    private TextView customerDetailsLabel;
    private CardView pickupSlotCard;
    private ProductListAdapter productListAdapter;
    private CardView partTimePickerCard;
    private EditText receiverPhoneField;
    private CityAdapter adapterSquare;
    private ImageView vehicleFeatureIcon;
    private TextView vehicleFeatureText;
    private CardView deliverySlotCard;
    private int selectedUnitId = 0;
    private int vehicleType = 0;
    private int quantity = 0;
    private String barcode = "";
    private double discountAmount = 0.0;
    private List<Product> products = new ArrayList<>();
    private List<Product> allProducts = new ArrayList<>();
    private List<MerchantCategory> allCategories = new ArrayList<>();
    private String fromAddress = "";
    private String toAddress = "";
    private String orderNotes = "";
    private int addressType = 0;
    private double basePrice = 0.0;
    private double itemSizePrice = 0.0;
    private double approximateWeightPrice = 0.0;
    private double priorityAmount = 0.0;
    private boolean editingItem = false;
    private int promoApplied = 0;
    private int gatewayIndex = 0;
    private double amountAed = 0.0;
    private String transactionId = "";
    private String paymentToken = "";
    private String cardSecurityCode = "";
    /**
     * Currency code used until something replaces it.
     */
    private String currencyCode = "AED";
    private double amount = 0.0;
    private int deliveryMode = 1;
    private boolean loaded = false;
    /**
     * Runs posted work on the main thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int bidPickupType = 0;
    private String languageCode = "";
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0L;
    private String searchAddressLabel = "Search Address";
    private String confirmAddressLabel = "Confirm Address";
    private MerchantCategory selectedCategory = null;
    private List<Zones> zones = new ArrayList<>();
    private List<ZonesPrices> zonePrices = new ArrayList<>();
    private List<Zones> subZones = new ArrayList<>();
    private List<PaymentMethods> paymentMethods = new ArrayList<>();
    private long selectedZoneId = 0L;
    private long selectedSlotId = 0L;
    /**
     * Starts at 2.
     */
    private int deliveryDayCount = 2;
    private List<TimeSlots> timeSlotList = new ArrayList<>();

    // Keeps the typed receiver details when a saved address is picked
    private AdapterView.OnItemSelectedListener receiverSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                receiverName = receiverNameEdit.getText().toString();
                receiverPhone = receiverPhoneField.getText().toString();
                receiverAddress = addressText.getText().toString();
            }
            // The receiver layouts and card are hidden for every position, 0 included. Only the
            // copying of the typed fields is skipped for position 0.
            receiverDetailsLayout.setVisibility(View.GONE);
            receiverAddressLayout.setVisibility(View.GONE);
            receiverCard.setVisibility(View.GONE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    private AdapterView.OnItemSelectedListener gatewaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The spinner position indexes straight into gateways, so the spinner must be built
            // from this same list in the same order.
            String gatewayName = gateways.get(position).getGateway_name();
            // The name match ignores case. A name not in this chain leaves gatewayIndex at its
            // previous value.
            if (gatewayName.equalsIgnoreCase("PayTabs")) {
                gatewayIndex = 0;
            } else if (gatewayName.equalsIgnoreCase("PayPal")) {
                gatewayIndex = 1;
            } else if (gatewayName.equalsIgnoreCase("BrainTree")) {
                gatewayIndex = 2;
            } else if (gatewayName.equalsIgnoreCase("Square")) {
                gatewayIndex = 3;
            } else if (gatewayName.equalsIgnoreCase("Paystack")) {
                gatewayIndex = 4;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    private AdapterView.OnItemSelectedListener unitSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The quote UI is refreshed before either branch, so it updates on every unit pick,
            // including the one used to restore an edited item.
            updateQuoteUi(true);
            if (!editingItem) {
                // A normal pick reads the filtered measurementUnits list by spinner position.
                // Editing reads allMeasurementUnits through unitIndex instead, so the two lists
                // must not be mixed up.
                int unitId = (int) measurementUnits.get(position).getId();
                filterProductsByMeasurementUnit(unitId);
            } else {
                // While editing, the spinner is forced back to the unit stored for the item, so
                // the user's pick does not replace it.
                unitSpinner.setSelection(findUnitIndex(selectedUnitId));
                // Bring the stored index back into the range of the unit list
                if (allMeasurementUnits.size() == 1) {
                    unitIndex = 0;
                } else if (unitIndex >= allMeasurementUnits.size()) {
                    // For example, with three units a stored index of 4 becomes 1. A single-unit
                    // list always maps to index 0, whatever index was stored.
                    unitIndex = unitIndex - allMeasurementUnits.size();
                }
                int unitId = (int) allMeasurementUnits.get(unitIndex).getId();
                showProductsForMeasurementUnit(unitId);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    private AdapterView.OnItemSelectedListener zoneSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Old sub zones are cleared before the new zone's sub zones load, so entries from the
            // previous zone do not stay in the list.
            selectedZoneId = zones.get(position).getId();
            if (subZones != null) {
                subZones.clear();
            }
            loadDeliveryZones(selectedZoneId);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    private int categoryIndex = 0;
    private int brandIndex = 0;
    private int unitIndex = 0;
    private int currentItemIndex = 0;
    private int currentSlotIndex = 0;
    private int deliveryAddressType = 0;
    private boolean applyMeasures = true;
    private String payee = "R";
    /**
     * order holds the items being entered. quoteOrder is a separate Order instance.
     */
    private Order order = new Order();
    private Order quoteOrder = new Order();

    /**
     * The constructor resets the static defaultMeasures on every new instance, so all instances
     * share the measures of the most recent one. The order also gets empty RealmLists here, so
     * addOrUpdateOrderItem can call getOrderItems() without a null check.
     */
    public CreateOrderFragment(){
        defaultMeasures = new ObjectMeasures();

        order.setOrderItems(new RealmList<>());

        order.setCouponBooks(new RealmList<>());
    }

    /**
     * Replaces both lists with new ones, each holding a single prompt entry with id -1. The label
     * text comes from languageLabels, so the labels should be loaded before this runs.
     */
    private void initDefaultPickupSlots(){

        DeliveryTimeSlots timeSlots = new DeliveryTimeSlots();
        timeSlots.setId(-1L);
        timeSlots.setDeliver_time(LabelUtils.getLabel("From Time", languageLabels));
        deliveryFromSlotsAlt = new ArrayList<>();
        deliveryFromSlotsAlt.add(timeSlots);

        DeliveryTimeSlots timeSlots2 = new DeliveryTimeSlots();
        timeSlots2.setId(-1L);
        timeSlots2.setDeliver_time(LabelUtils.getLabel("To Time", languageLabels));
        deliveryEndSlots = new ArrayList<>();
        deliveryEndSlots.add(timeSlots2);

    }

    /**
     * Any exception thrown during the checks, such as a view or adapter not yet created, is caught
     * and treated as invalid input.
     */
    private boolean validateOrderInput(boolean checkQuantity) {
        try {
            // The selected position is read but not used. This call only throws if categorySpinner
            // is not yet bound, and that exception is caught below.
            categorySpinner.getSelectedItemPosition();
            // The quantity check runs only when checkQuantity is true. Zero or a negative quantity
            // is rejected.
            if (checkQuantity && quantityView.getQuantity() <= 0.0) {
                Toast.makeText(getActivity(), getString(R.string.error_enter_quantity), Toast.LENGTH_SHORT).show();
                return false;
            }
            // Both an empty product list and an adapter with no entries stop validation, each with
            // the same message.
            if (products.size() == 0) {
                Toast.makeText(getActivity(), "Please select product", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (productSpinnerAdapter.getCount() == 0) {
                Toast.makeText(getActivity(), "Please select product", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Same pattern for the delivery slot lists: each becomes a new list with one id -1 prompt
     * entry, labelled from languageLabels.
     */
    private void initDefaultDeliverySlots(){

        DeliveryTimeSlots timeSlots = new DeliveryTimeSlots();
        timeSlots.setId(-1L);
        timeSlots.setDeliver_time(LabelUtils.getLabel("From Time", languageLabels));
        deliverySlotsFrom = new ArrayList<>();
        deliverySlotsFrom.add(timeSlots);

        DeliveryTimeSlots timeSlots2 = new DeliveryTimeSlots();
        timeSlots2.setId(-1L);
        timeSlots2.setDeliver_time(LabelUtils.getLabel("To Time", languageLabels));
        deliveryToSlotsAlt = new ArrayList<>();
        deliveryToSlotsAlt.add(timeSlots2);

    }

    /**
     * Dismisses the dialog first, then hides the keyboard.
     */
    private void dismissDialogAndRefresh(BottomSheetDialog dialog, View bottomSheet) {
        dialog.dismiss();
        hideKeyboard();
    }

    private void addOrUpdateOrderItem(final OrderItem orderItem) {
        // A null order or item returns before anything changes, so no adapter refresh or
        // TotalsTask runs for it.
        if (order == null || orderItem == null) {
            return;
        }

        // An item already in the order is replaced at the same index, so its position in the list
        // and adapter stays stable. Any other item is appended at the end.
        int existingIndex = order.getOrderItems().indexOf(orderItem);
        if (existingIndex >= 0) {
            order.getOrderItems().remove(existingIndex);
            order.getOrderItems().add(existingIndex, orderItem);
        } else {
            order.getOrderItems().add(orderItem);
        }

        // The adapter is notified before TotalsTask starts, so the list shows the change even
        // while totals are still being worked out.
        if (itemAdapter != null) itemAdapter.notifyDataSetChanged();
        new TotalsTask().execute();
    }

    /**
     * Gateways are filled only when a company is set and its is_credit_card flag is 1. The
     * gateways list must already exist. Entries are added to whatever it already holds, since it
     * is not cleared here.
     */
    private void loadPaymentGateways() {
        if (company != null && company.getIs_credit_card() == 1) {
            // With more than one gateway, a prompt entry goes in at index 0 so the spinner opens
            // on it. That shifts every real gateway one position down. A single gateway is added
            // without a prompt.
            if (company.getGateway().size() > 1) {
                Gateway g = new Gateway();
                g.setGateway_name(LabelUtils.getLabel("Select Payment Method", languageLabels));
                gateways.add(0,g);
                gateways.addAll(company.getGateway());
            } else {
                gateways.addAll(company.getGateway());
            }
        }

    }

    /**
     * Dismisses the dialog, then hides the loading indicator.
     */
    private void dismissDialogAndReload(BottomSheetDialog dialog, View bottomSheet) {
        dialog.dismiss();
        hideLoading();
    }

}
