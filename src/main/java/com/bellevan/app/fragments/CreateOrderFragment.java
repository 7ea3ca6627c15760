/*
 * Builds and saves an order on one screen: pickup and receiver addresses, dates or time slots, a
 * category, brand, product and unit pick, payment terms and a payment method. initViews binds
 * views, loads catalog, zone, slot and payment data, builds adapters and maps, then restores any
 * order being edited. Product picks pass through addProductToOrder and addOrUpdateOrderItem to
 * TotalsTask and updateTotals. The quote card saves a quote (submitOrder mode 2), and
 * showOrderSummary shows the server's prices. The submit card saves cash orders directly or starts
 * a gateway whose result ends in submitPayment and submitOrder(1). Static fields and AppUtils
 * lists hold shared state that onDestroy partly resets.
 */
package com.bellevan.app.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import co.paystack.android.Paystack;
import co.paystack.android.PaystackSdk;
import co.paystack.android.Transaction;
import co.paystack.android.model.Card;
import co.paystack.android.model.Charge;
import com.app.akplacepicker.models.AddressData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.maps.DistanceMatrixApi;
import com.google.maps.GeoApiContext;
import com.google.maps.errors.ApiException;
import com.google.maps.model.DistanceMatrix;
import com.google.maps.model.TravelMode;
import com.hbb20.CountryCodePicker;
import com.merchant.caresgateservice.R;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.shawnlin.preferencesmanager.PreferencesManager;
import com.bellevan.app.BaseApplication;
import com.bellevan.app.adapters.CategoryTabAdapter;
import com.bellevan.app.adapters.MeasurementUnitAdapter;
import com.bellevan.app.airwaybills.ApiService;
import com.bellevan.app.airwaybills.BrandListAdapter;
import com.bellevan.app.airwaybills.BrandSelection;
import com.bellevan.app.airwaybills.BrandSpinnerAdapter;
import com.bellevan.app.airwaybills.CategoryAdapter;
import com.bellevan.app.airwaybills.CategoryCoverFlowAdapter;
import com.bellevan.app.airwaybills.ChargeCityAdapter;
import com.bellevan.app.airwaybills.CityAdapter;
import com.bellevan.app.airwaybills.CouponBookAdapter;
import com.bellevan.app.airwaybills.CustomerSuggestionAdapter;
import com.bellevan.app.airwaybills.ItemAdapter;
import com.bellevan.app.airwaybills.OrderItemsAdapter;
import com.bellevan.app.airwaybills.PaymentGatewayAdapter;
import com.bellevan.app.airwaybills.PaymentTermAdapter;
import com.bellevan.app.airwaybills.ProductListAdapter;
import com.bellevan.app.airwaybills.ProductPickerAdapter;
import com.bellevan.app.airwaybills.TimeSlotAdapter;
import com.bellevan.app.airwaybills.VehicleSpinnerAdapter;
import com.bellevan.app.airwaybills.ZoneAdapter;
import com.bellevan.app.base.BaseFragment;
import com.bellevan.app.base.api.ApiCallback;
import com.bellevan.app.base.helpers.AppPreferences;
import com.bellevan.app.base.helpers.DatePickerHelper;
import com.bellevan.app.base.ui.views.QuantityView;
import com.bellevan.app.core.network.NetworkUtil;
import com.bellevan.app.core.utils.KeyboardUtils;
import com.bellevan.app.data.helpers.PermissionHelper;
import com.bellevan.app.gotrove.activities.CreateOrderActivity;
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
import com.bellevan.app.mlkitnew.LiveObjectDetectionActivity;
import com.bellevan.app.mltext.StillImageActivity;
import com.bellevan.app.models.BID;
import com.bellevan.app.models.MerchantBrand;
import com.bellevan.app.models.Category;
import com.bellevan.app.models.ChargCities;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.Coupon;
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
import com.bellevan.app.models.PricingConfig;
import com.bellevan.app.models.Product;
import com.bellevan.app.models.Route;
import com.bellevan.app.models.Sizes;
import com.bellevan.app.models.SpecialPrices;
import com.bellevan.app.models.TSlots;
import com.bellevan.app.models.TimeSlots;
import com.bellevan.app.models.VehicleType;
import com.bellevan.app.models.Zones;
import com.bellevan.app.models.ZonesPrices;
import com.bellevan.app.models.dto.OrderDTO;
import com.bellevan.app.models.dto.OrderItemDTO;
import com.bellevan.app.paytabs.PayTabsActivity;
import com.bellevan.app.paytabs.PayTabsClient;
import com.bellevan.app.square.PaymentHandler;
import com.bellevan.app.square.PaymentUtils;
import com.bellevan.app.utils.AppPrefs;
import com.bellevan.app.utils.AppUtils;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import io.realm.RealmList;
import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import ru.slybeaver.slycalendarview.SlyCalendarDialog;
import sqip.CardEntry;
import sqip.CardEntryActivityResult;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that builds an Order from pickup, delivery, item, payment and confirmation input. It
 * acts as the listener for many of its own views and adapters.
 *
 * Order-creation screen covering pickup and receiver addresses, dates and time slots, distance,
 * and payment by gateway.
 *
 * Screen for creating or updating an order. It handles its own clicks, address, date, category,
 * payment and item callbacks, so they all update this instance's fields.
 *
 * Screen for building an order step by step: pickup, delivery, items, category, product, details
 * and vehicle. It receives callbacks from pickers, adapters and dialogs through the interfaces it
 * implements.
 *
 * Screen for building an order: pickup and delivery dates and slots, zones, receiver details, the
 * price summary and the payment result.
 *
 * Fragment that builds and submits orders: item entry, address and delivery choices,
 * slot pickers and payment options.
 *
 * Order-creation screen. It acts as the listener for location, address, category, product, date,
 * slot, payment and card events, so every picker reports back into this one fragment.
 *
 * Order-entry screen. The fragment is itself the listener for clicks, text changes, toggles, map
 * and adapter callbacks, so most interaction ends up in methods of this class.
 *
 * Order-creation screen. It picks the category, brand, product, quantity and measurement unit,
 * totals the order with its coupon books, and pays by card token before submitting. It implements
 * many listener interfaces, so the same instance receives most of the screen's callbacks.
 */
public class CreateOrderFragment extends BaseFragment implements
        View.OnClickListener,
        OnLocationListener,
        OnAddressListener,
        OnAddressSelectedListener,
        OnCategoryChangeListener,
        OnDeliveryChangedListener,
        OnPaymentChangedListener,
        GoogleApiClient.OnConnectionFailedListener,
        OnDateListener,
        DatePickerHelper.OnSlotSelectedListener,
        TextWatcher,
        LabelRepository,
        OnAddressSelectedListener2,
        CategoryAdapter.OnCategoryClickListener,
        ProductPickerAdapter.OnProductPickedListener,
        SlyCalendarDialog.Callback,
        CompoundButton.OnCheckedChangeListener,
        CityAdapter.OnSlotSelectedListener,
        OnCardSelectedListener {

    /**
     * These static fields belong to the class, not to one fragment. Their values outlive a single
     * instance and are seen by every CreateOrderFragment.
     *
     * Static, so the list is shared by every instance of this fragment and outlives each one.
     */
    public static ArrayList<View> viewList = new ArrayList<>();

    /**
     * This is static, so it is shared by every instance of this fragment and outlives any single
     * one; permission action 2 sets it to null.
     *
     * Static, so it is shared by every instance of this fragment. loadEditingOrder replaces it once
     * per loaded item.
     *
     * These static fields are shared by every instance. position and selectedProductId together
     * key the stored object measures.
     */
    public static ObjectMeasures defaultMeasures = new ObjectMeasures();
    public static int previousId = 0;
    public static int previousSiblingId = 0;
    public static String paymentKey = "YOUR_PAYPAL_CLIENT_ID";
    public static String paymentProfileId = "";
    public static String paymentRegion = "";
    private static String paymentEnvironment = "sandbox";

    private static boolean isPaymentReady = false;
    private static boolean isBidReady = false;
    public static long lastSelectedTime = 0L;
    private BrandListAdapter brandListAdapter;
    private CardView pickupCard;
    private EditText pickupApartmentInput;
    private CountryCodePicker countryCodePicker;
    private ImageView cardImage;
    private TextView addressLabel;
    private CardView deliveryToSlotCard;
    private OrderItemsAdapter itemAdapter;
    private CardView deliveryCard;
    private EditText deliveryApartmentInput;
    private TextView cardText;
    private CardView deliveryFromSlotCard;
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
    private TextView fromMonthText;
    private CardView partialPaymentCard;
    private TextView toSlotLabel;

    private long productId;
    private List<MerchantBrand> brands;
    private GoogleMap dropoffMap;
    private LinearLayout homeAddressLayout;
    private TextView deliveryDateText;
    private CardView fullPaymentCard;
    private long promoId;
    private List<MerchantBrand> allBrands;
    private MapView dropoffMapView;
    private LinearLayout deliveryAddressLayout;
    private TextView toMonthText;
    private CardView couponCard;
    private TextView datePromoText;
    private List<DeliveryTimeSlots> pickupFromSlots;
    private List<MeasurementUnit> measurementUnits;
    private TextView pinsDistanceText;
    private LinearLayout mapLayout;
    private TextView dateText;
    private CardView confirmationCard;
    private TextView timePromoText;
    private List<DeliveryTimeSlots> deliveryFromSlots;
    private List<MeasurementUnit> allMeasurementUnits;
    private FusedLocationProviderClient fusedLocationClient;
    private LinearLayout distanceLayout;
    private TextView timeText;
    private CardView priceCard;
    private TextView productPromoText;
    private List<DeliveryTimeSlots> pickupToSlots;
    private String pickupDate;
    private List<VehicleType> vehicleTypes;
    private Location deviceLocation;
    private Location defaultLocation;
    private LinearLayout quoteLayout;
    private TextView endTimeText;
    private CardView pricingCard;
    private TextView cartPromoText;
    private List<DeliveryTimeSlots> deliveryToSlots;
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
    private DateFormat dayFormat;
    private TimeSlotAdapter pickupEndAdapter;
    private List<SpecialPrices> specialPrices;
    private String enteredReceiverPhone;
    private TextView codAmountText;
    private TextView deliverTimeFromText;
    private TextView priceEarlyChargeText;
    private DateFormat monthYearFormat;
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
    private CardView pickupDateExpandCard;
    private TextView pickupFromSlotText;
    private TextView priceAdditionalPriceText;
    private SwitchCompat switchSame;
    private Spinner pickupFromSpinner;
    private TextView workLocationText;
    private String enteredReceiverName;
    private CardView quoteCard;
    private TextView pickupEndSlotText;
    private FloatingActionButton pickupNextButton;
    private LinearLayout receiverDateRow;
    private Spinner pickupEndSlotSpinner;
    private TextView pickupToText;
    private LinearLayout categoriesLayout;
    private String enteredReceiverAddress;
    private CardView headerCard;
    private TextView deliveryFromLabel;
    private FloatingActionButton deliveryNextButton;
    private LinearLayout receiverFromTimeRow;
    private LinearLayout pickupSlotLayout;
    private TextView addressText;
    private LinearLayout brandsLayout;
    private String addressLineAlt;
    private CardView iconCard;
    private TextView deliveryToLabel;
    private FloatingActionButton itemsNextButton;
    private LinearLayout receiverToTimeRow;
    private LinearLayout pickupNormalTimeLayout;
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
    private Spinner pickupZoneSpinner;
    private LinearLayout categoryListLayout;
    private TextView receiverStatusText;
    private CardView pickupExpandableCard;
    private ImageView pickupToIcon;
    private FloatingActionButton previousButton;
    private TextView priceDistanceLabel;
    private AutoCompleteTextView search_mobile;
    private List<CouponBook> couponBooks;
    private LinearLayout productListLayout;
    private TextView pickupTimeAddText;
    private CardView categoryCard;
    private FloatingActionButton addItemFab;
    private TextView destinationDistanceText;
    private RecyclerView booksList;
    private LinearLayout amountLayout;
    private TextView pickupLabelTimeText;
    private CardView cardPayments;
    private TextView couponText;
    private CouponBookAdapter couponBookAdapter;
    private LinearLayout additionalChargesLayout;
    private TextView pickupHeadingText;
    private CardView orderDetailExpandableCard;
    private PaymentHandler paymentHandler;
    private TextView priceOfConfirmDelivery;
    private String discountText;
    private TextView couponSubtotalText;
    private LinearLayout scanSectionLayout;
    private TextView deliveryHeadingText;
    private CardView cvSkipScan;
    private View googlePayButton;
    private TextView requestDriverLabel;
    private LinearLayout deliveryDateLayout;
    private CardView receiverCard;
    private LinearLayout iconLayout;
    private TextView itemsHeadingText;
    private CardView changeLocationCard;
    private ImageView creditCardRadio;
    private TextView driverConfirmText;
    private LinearLayout deliveryTimeLayout;
    private LinearLayout rec_from_date_time;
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
    private ToggleSwitch toggle_shipingType;
    private Spinner vehicleSpinner;
    private TextView deliveryToHeader;
    private TextView summaryHeadingText;
    private TextInputLayout receivedAmountInputLayout;
    private CardView cardWeight;
    private ToggleSwitch toggle_delivery;
    private Spinner sp_charg_city;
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
    private TextView additionValueText;
    private TextView cashOnDeliveryLabel;
    private TextView earlyChargeValueText;
    private Spinner zoneSpinner;
    private VehicleSpinnerAdapter vehicleSpinnerAdapter;
    private LinearLayout ll_schedule_layout;
    private TextView pickupOrderText;
    private TextView destinationChargeValueText;
    private Spinner subZoneSpinner;
    private ChargeCityAdapter chargeCityAdapter;
    private LinearLayout timeLayout;
    private EditText receivedAmountInput;
    private TextView additionalChargeValueText;
    private Spinner sp_payment;
    private ImageView addBookButton;
    private LinearLayout deliveryDateLayout2;
    private ImageView cashRadio;
    private TextView summaryTotalText;
    private QuantityView quantityView;
    private LinearLayout deliveryTimeLayout2;
    private ImageView itemImage;
    private TextView summaryVatText;
    private RecyclerView rv_category_avialable_list;
    private CardView categoryExpandableCard;
    private String receiverName;
    private LinearLayout pickupDateLayout2;
    private TextView summaryPickupDateText;
    private RecyclerView rv_brand_avialable_list;
    private CardView productExpandableCard;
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
    private CategoryCoverFlowAdapter coverFlowAdapter;
    private LinearLayout deliveryTimeLayout3;
    private TextView summaryDeliveryTimeText;
    private ImageView pickupCalendarIcon;
    private RecyclerView productListRecyclerView;
    private CardView pickupTimeCard;
    private CategoryAdapter adapterMain;
    private LinearLayout earlyChargesLayout;
    private TextView selectedProductInfoText;
    private ImageView deliverySlotIcon;
    private CardView timePickerCard;
    private ProductPickerAdapter bidAdapter;
    private LinearLayout destinationChargeLayout;
    private TextView customerDetailsLabel;
    private CardView pickupSlotCard;
    private ProductListAdapter productListAdapter;
    private CardView partTimePickerCard;
    private EditText receiverPhoneField;
    private CityAdapter vehicleTypeAdapter;
    private ImageView vehicleFeatureIcon;
    private TextView vehicleFeatureText;
    private CardView deliverySlotCard;

    /**
     * Unit id of the preselected product, set by ProductSetupTask. In edit mode the unit spinner
     * is moved back to it through findUnitIndex.
     */
    private int selectedUnitId = 0;

    /**
     * 0 means no vehicle type is chosen. The quote views depend on this value.
     *
     * 0 means no vehicle chosen, which blocks the request submit.
     */
    private int vehicleType = 0;
    private int quantity = 0;
    /**
     * Last barcode from the live scan screen (result type "1"). It is also copied into itemInput.
     */
    private String barcode = "";
    /**
     * Products currently offered for the chosen brand and unit. The methods here refill this same
     * list with clear and add and then notify productAdapter and bidAdapter.
     * products.get(selectedProductIndex) is what a pick adds to the order.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Every merchant category from the database, before loadCatalogData narrows merchantCategories
     * for service companies.
     */
    private List<MerchantCategory> allCategories = new ArrayList<>();
    private String fromAddress = "";
    private String toAddress = "";
    private String orderNotes = "";
    private double basePrice = 0.0;
    private double itemSizePrice = 0.0;
    private double approximateWeightPrice = 0.0;
    private double priorityAmount = 0.0;
    /**
     * When true, the unit spinner restores the stored unit and product instead of filtering by the
     * chosen unit.
     */
    private boolean editingItem = false;
    private int promoApplied = 0;
    /**
     * Amount charged through a gateway. updateTotals sets it equal to amount; PayTabs and PayPal
     * read it, and PaymentTask sends it as the charge amount.
     */
    private double amountAed = 0.0;
    /**
     * Gateway reference sent with the order. It is set from the PayTabs trans_ref extra, from the
     * transaction_id the server returns in submitPayment, or from PaymentTask's response.
     * submitOrder empties it for cash orders.
     */
    private String transactionId = "";
    /**
     * Stored-card token for PayTabs, taken from the customer record or the PayTabs screen. The
     * value "NA" marks a customer with no stored token.
     */
    private String paymentToken = "";
    /**
     * Stored-card password for PayTabs from the customer record. It is "NA" when none is stored,
     * which sends the user to the PayTabs screen instead of PaymentTask.
     */
    private String customerPassword = "";

    /**
     * Currency of the gateway payment. The PayTabs card sets "AED" and the PayPal card "USD".
     * submitOrder sends it as payment_currency only for online payments, and startPayPalPayment
     * bills in it.
     */
    private String currencyCode = "AED";

    /**
     * 1 when the first toggle_delivery position is checked, 0 for the second. It is sent as
     * is_p2p, and it decides whether submitOrder takes deliver_on and the time window from the
     * pickup views (1) or from the receiver views (0).
     */
    private int deliveryMode = 1;
    private boolean loaded = false;

    /**
     * Main-looper handler. onCardEntryResult uses it to reopen the payment sheet after the
     * card-entry screen's exit animation.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pickup source for bid orders in submitOrder: 0 with hidden address fields uses the home
     * address; with visible fields, 1 is home, 2 is work and 3 is destinationLocation.
     */
    private int bidPickupType = 0;
    private String languageCode = "";
    private long languageId = 0L;

    /**
     * Title and button text passed to the place picker. applyLabels replaces them with translated
     * labels when any are loaded.
     */
    private String searchAddressLabel = "Search Address";
    private String confirmAddressLabel = "Confirm Address";
    /**
     * Category of the current pick, null until one is chosen. Its is_bid flag switches the product
     * list to the horizontal bid picker, skips the quote copy in submitOrder and makes submitOrder
     * send bid dates and addresses.
     */
    private MerchantCategory selectedCategory = null;
    private List<Zones> zones = new ArrayList<>();
    private List<ZonesPrices> zonePrices = new ArrayList<>();
    private List<PaymentMethods> paymentMethods = new ArrayList<>();
    /**
     * Id of the pickup zone chosen in pickupZoneSpinner. The delivery zones are derived from it.
     */
    private long selectedZoneId = 0L;
    private long selectedSlotId = 0L;

    private int deliveryDayCount = 2;
    /**
     * Slots per weekday from the database. updateTimeSlots picks an entry by comparing getDay,
     * ignoring case, with a lower-case weekday name such as "monday".
     */
    private List<TimeSlots> timeSlotList = new ArrayList<>();

    // Keeps the typed receiver details when a saved address is picked
    private AdapterView.OnItemSelectedListener receiverSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // sp_charg_city uses this listener. Position 0 is the "Select City" placeholder that
            // addSelectCityOption put first, so the typed receiver details are kept only when a
            // real city is picked.
            if (position != 0) {
                receiverName = receiverNameEdit.getText().toString();
                receiverPhone = receiverPhoneField.getText().toString();
                receiverAddress = addressText.getText().toString();
            }
            // These three receiver views are hidden after every selection, the placeholder
            // included.
            receiverDetailsLayout.setVisibility(View.GONE);
            receiverAddressLayout.setVisibility(View.GONE);
            receiverCard.setVisibility(View.GONE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * Listener for sp_payment, which lists gateways. It turns the chosen gateway name into
     * gatewayIndex.
     */
    private AdapterView.OnItemSelectedListener gatewaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // When loadPaymentGateways put a placeholder first, its label matches none of the five
            // names, so choosing it leaves gatewayIndex as it was.
            String gatewayName = gateways.get(position).getGateway_name();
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
    /**
     * Listener for the unit spinner. MeasurementUnitLoadTask attaches it after it sets a new unit
     * adapter.
     */
    private AdapterView.OnItemSelectedListener unitSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A new unit makes the items built so far invalid. updateQuoteUi(true) clears them and
            // hides the price content before products are filtered again.
            updateQuoteUi(true);
            if (!editingItem) {
                // measurementUnits holds each unit once, in the order MeasurementUnitLoadTask
                // first met it, so position indexes it directly.
                int unitId = (int) measurementUnits.get(position).getId();
                filterProductsByMeasurementUnit(unitId);
            } else {
                // In edit mode the spinner is moved back to the stored unit. The product list is
                // then rebuilt from allMeasurementUnits, which has one entry per product, using
                // unitIndex.
                unitSpinner.setSelection(findUnitIndex(selectedUnitId));
                // Bring the stored index back into the range of the unit list
                if (allMeasurementUnits.size() == 1) {
                    unitIndex = 0;
                } else if (unitIndex >= allMeasurementUnits.size()) {
                    unitIndex = unitIndex - allMeasurementUnits.size();
                }
                // For example, with three entries a stored unitIndex of 4 becomes 1.
                int unitId = (int) allMeasurementUnits.get(unitIndex).getId();
                showProductsForMeasurementUnit(unitId);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * Listener for pickupZoneSpinner. Each pickup zone choice rebuilds the delivery zone list.
     */
    private AdapterView.OnItemSelectedListener zoneSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // zones is the list behind pickupZoneSpinner, so position maps directly to a zone.
            selectedZoneId = zones.get(position).getId();
            // The list is cleared here because loadDeliveryZones only appends. Without this, zones
            // paired with the previous pickup zone would stay in the delivery spinner.
            if (deliveryZones != null) {
                deliveryZones.clear();
            }
            loadDeliveryZones(selectedZoneId);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    /**
     * Positions in merchantCategories and brands that loadProductsForBrand reads.
     * ProductSetupTask, loadBrandsForCategory and onBrandSelected set them.
     */
    private int categoryIndex = 0;
    private int brandIndex = 0;
    private int unitIndex = 0;
    /**
     * 0 for cash, 1 for card. selectPaymentStep sets 1, while the cash card and loadEditingOrder
     * set 0. The submit click and submitOrder branch on it.
     */
    private int onlinePayment = 0;
    private int currentSlotIndex = 0;
    /**
     * While true, each new item stores the last pick's dimensions, and submitOrder sends pickup
     * coordinates, address and times with ispickup 1.
     */
    private boolean applyMeasures = true;
    /**
     * "R" or "S", set from toggle_shipingType positions 1 and 0, and sent to the server as payee.
     */
    private String payee = "R";

    /**
     * order holds the items being entered. quoteOrder is a separate Order instance.
     * quoteOrder is null until a quote is asked for; then it holds the quoted items.
     *
     * A new empty order is used when creating, and it is replaced by the shared editing order in
     * edit mode.
     */
    private Order order = new Order();
    private Order quoteOrder;
    /**
     * Request code for live object detection. onActivityResult handles it in its 1001 branch.
     */
    private static final int REQUEST_LIVE_SCAN = 1001;
    /**
     * Request code for the PayPal payment screen. Its result is read in onActivityResult.
     */
    private static final int REQUEST_PAYPAL_PAYMENT = 1003;

    //view
    private LinearLayout contentLayout;
    private EditText barcodeEdit;
    private EditText postCodeInput;
    private CardView cartCard;
    private RecyclerView itemsRecycler;
    private LinearLayout orderItemsDetailsLayout;
    private TextView receiverAddressText;
    private CardView vehicleCard;
    private ProductListAdapter productAdapter;
    private BrandListAdapter brandAdapter;
    private LinearLayout brandLayout;
    /**
     * Promo price text from the "promo_price" argument. addProductToOrder parses it with
     * Double.parseDouble, so it must be a number whenever the promoted product is added.
     */
    private String promoPriceValue;
    /**
     * Receiver coordinates, written in place by the pickers, the location cards and loaded data.
     * initViews creates it, so it exists before any of those run. The quote check reads 0.0 values
     * as no location.
     */
    private Location receiverLocation;
    /**
     * Index into products of the product being added. Each pick sets it before addProductToOrder
     * reads it.
     */
    private int selectedProductIndex = 0;
    /**
     * Flat amount taken once from each new item's final price, not once per unit.
     */
    private double discountAmount = 0;
    /**
     * Primary colour cached by styleViews for the card and text tints used by the click handlers.
     */
    private int accentColor;
    /**
     * Receiver-side map, assigned in customerMapView's ready callback. It stays null until then.
     */
    private GoogleMap customerMap;
    private CardView pickupChangeLocationCard;

    /**
     * Holds -1 (none) or 0–4, assigned by gateway name in selectPaymentStep.
     *
     * -1 means no gateway chosen; 0 to 4 select the gateway branches in submit.
     */
    private int gatewayIndex = 0;
    /**
     * Order total shown to the user: the after-tax total plus destination charges, set by
     * updateTotals. A zero value stops any gateway payment in onClick.
     */
    private double amount = 0;
    private LinearLayout orderDetailLayout;

    /**
     * Whole kilometres from the last finished distance request. Because it is static, every
     * instance shares it and the last response to arrive wins.
     *
     * Static, so the value is shared by every instance of this fragment and outlives any single
     * view; initViews does not reset it.
     */
    public static long distanceKm = 0;

    /**
     * Static flag that gates loadBidOrderNumber. While it is false, no stored bid number is read.
     *
     * Static, so the bid-order lock holds across instances until it is changed.
     */
    private static boolean hasBidOrder = false;
    private EditText codInput;
    private ImageView barcodeScanIcon;
    private TextView objectScanText;
    private TextView paytabsLabel;
    private TextView barcodeScanLabel;
    private CardView cardPaytabs;
    private TextView destinationPriceLabel;
    private CardView deliverySectionCard;
    private TextView headVatText;
    private TextView decValueLabel;
    private CardView orderSectionCard;
    private TextView unitPriceValueText;
    private CardView itemsSectionCard;
    private LinearLayout cardOptionsLayout;
    private TextView additionalChargesText;
    private TextView destinationChargesText;
    private TextView vatValueText;
    private TextView pickupExpandableText;
    private TextView addHeadText;
    private TextView deliverExpandableText;
    private TextView destHeadText;
    private TextView scanExpandableText;
    private TextView cashLabel;
    private TextView categoryExpandableText;
    private TextView paymentLabel;
    private TextView destinationValueText;
    private TextView productExpandableText;
    private TextView paypalLabel;
    private TextView declaredValueLabelText;
    private TextView orderDetailExpandableText;
    private CardView cardTabsInner;
    private TextView headPriceText;
    private TextView vehicleExpandableText;
    private FloatingActionButton stepOneButton;
    private LinearLayout createOptionsLayout;
    private CardView paypalCard;
    private FloatingActionButton stepTwoButton;
    private FloatingActionButton stepThreeButton;
    private TextView orderIdText;
    private CardView cardRegistered;
    private FloatingActionButton stepFourButton;
    private CardView cardCardInner;
    private FloatingActionButton stepFiveButton;
    private CardView cardCash;
    private ImageView prepaidRadio;
    private FloatingActionButton stepSixButton;
    private CardView cardCashInner;
    private FloatingActionButton stepSevenButton;
    private TextView headerLabel;
    private TextView stepOneText;
    private TextView stepTwoText;
    private CardView cardDeliverExpandable;
    private TextView stepThreeText;
    private CardView cardChargeCity;
    private TextView stepFourText;
    private LinearLayout zonesLayout;
    private CardView cardAmount;
    private TextView cartTitleText;
    private TextView stepFiveText;
    private LinearLayout progressLayout;
    private CardView cardReceivedAmount;
    private TextView stepSixText;
    private TextView detailText;
    private CardView cardDeliveryExpandable;
    private TextView stepSevenText;
    private TextView unitPriceText;
    private TextView deliveryExpandableText;
    private TextView totalVatText;
    private TextView addPriceText;
    private TextView destinationPriceText;
    private CardView cardZones;
    private CardView zonePricesCard;
    private ImageView toTimeIcon;
    private TextView homeLocationText;
    private CardView cardPaymentTerm;
    private FloatingActionButton moveNextButton;
    private TextView homeLabel;
    private Spinner paymentTermSpinner;
    private ImageView scanIcon;
    private TextView pWorkLocationText;
    private TextView pCurrentLocationText;
    private CardView homeLocationCard;
    private TextView pChangeLocationText;
    private CardView workLocationCard;
    private TextView dateTimeText;
    private CardView pickupHomeLocationCard;
    private TextView brandText;
    private CardView pickupWorkLocationCard;
    private CardView pickupCurrentLocationCard;
    private ImageView objectScanIcon;
    /**
     * Zone price pairs from the database. loadDeliveryZones and the zones-layout check in
     * styleViews read this list.
     */
    private List<ZonesPrices> zonesPrices = new ArrayList<>();

    /**
     * Total item quantity as text, from TotalsTask. The value "0" makes updateTotals hide the
     * summary and the submit card.
     */
    private String quantityText = "";
    private CardView submitCard;
    private SwitchCompat merchantAddressSwitch;
    /**
     * Height and width of the last product pick. submitOrder packs these same two values into
     * every item's order_item_size.
     */
    private double itemHeight = 0;
    private double itemWidth = 0;
    /**
     * Parts of the text from onTextParsed, sent as locality (delivery) and sublocality (pickup).
     */
    private String deliveryNote, pickupNote;
    private LinearLayout addressFields;

    /**
     * Payment term sent with the order: 2 for the cash radio (the default), 3 for the credit-card
     * radio, 1 for the prepaid radio.
     */
    private int paymentTermId = 2;

    public static int position = 0;
    private LinearLayout cardPaymentLayout;
    private LinearLayout cardButtonsLayout;
    private LinearLayout pickupSectionLayout;
    private Spinner deliveryZoneSpinner;
    /**
     * Delivery date in dateFormat. setDefaultDates and the calendar callback set it together with
     * pickupDate, and bid orders send it as deliver_on.
     */
    private String deliverOn;
    private CardView pickupFromSlotCard;
    private CardView pickupToSlotCard;
    private Spinner deliverFromSpinner;
    private TextView toDayText;
    private TextView deliveryEndDateText;
    private DateFormat timeOfDayFormat;
    /**
     * Delivery zones paired with the chosen pickup zone. zoneSelectedListener clears it and
     * loadDeliveryZones refills it.
     */
    private List<Zones> deliveryZones = new ArrayList<>();
    public static int selectedProductId = 0;
    /**
     * Translated labels passed to AppUtils.getLabel. The list stays empty unless loadLabels finds
     * a non-English language.
     */
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<LanguageLabels>();
    /**
     * Copies of the date, from-time and to-time texts taken in afterTextChanged.
     */
    private String enteredDate, enteredFromTime, enteredToTime;
    private CardView cvScanExpandable;
    private LinearLayout vehicleLayout;
    private CardView paypalInnerCard;
    private LinearLayout ll_mapLayout;
    private EditText cardAmountInput;
    private LinearLayout deliveryAddressSectionLayout;
    private TextView deliverDateText;
    private LinearLayout receiverAvailabilityLayout;
    private ImageView cashImage;
    private LinearLayout objectScanLayout;
    private LinearLayout barcodeScanLayout;
    private CardView deliveryDateCard;
    private int receiverAddressType = 0; // 0: none, 1: home, 2: work, 3: current location
    private int pickupAddressType = 0; // 0: none, 1: home, 2: work, 3: current location
    /**
     * Set once a category is chosen. Until then the cover flow's scroll callback loads nothing, so
     * the first scroll does not pick a category.
     */
    private boolean categorySelected = false;
    private TextView skipScanLabel;
    private LinearLayout ll_pickuNotes;
    private TextView lblNo_product_id;
    private MapView customerMapView;
    private MapView mapViewAlt;
    private LinearLayout selectedItemPriceLayout;
    private List<BID> allBookings;
    private TextView orderSubtotalText;
    private TextView itemCountText;
    private TextView itemAmountText;
    private TextView creditCardOptionLabel;
    private LinearLayout to_Date_layout;
    private LinearLayout alternateAddressLayout;
    private LinearLayout bidDetailsLayout;
    private LinearLayout deliveryNormalTimeLayout;
    private Spinner sp_books;
    private TextView txt_merchant;
    private RecyclerView bookOptionListView;
    private TextView txt_selectedVehicle;
    private CardView cvMobilePhone;
    private LinearLayout ll_pickup_address;
    private TextView pickupDateLabel;
    private TextView emptyBooksText;
    private LinearLayout pick_half;
    private LinearLayout llDriverBids;
    private LinearLayout ll_time_layout;
    private TextView txtScan;
    private EditText itemInput;
    private RecyclerView bidsRecycler;
    private Spinner spProducts;
    private Spinner spBrands;
    private Spinner spVehicles;
    private CardView cvScanDataHolder;
    private MeasurementUnitAdapter unitAdapter;
    /**
     * Unfiltered products of the current brand. The unit filters rebuild products from it.
     */
    private List<Product> allProducts = new ArrayList<Product>();
    /**
     * Item after-tax subtotal text from TotalsTask, shown in orderSubtotalText.
     */
    private String subtotalText = "";
    private CategoryTabAdapter categoryTabAdapter;
    private ImageView addItemButton;
    private TextView getQuoteLabel;
    private double itemSize = 0, itemWeight = 0;
    private LinearLayout mlKitLayout;
    private ImageView slotCalendarIcon;
    private RecyclerView rv_item_avialable_list;
    private CardView cvNotes;
    private TextView txt_distance_lbl;
    private PaymentGatewayAdapter paymentGatewayAdapter;
    private PaymentTermAdapter paymentTermAdapter;
    private PricingConfig pricingConfig;

    /**
     * Callback given to CustomerSuggestionAdapter. onCustomerSelected replaces this fragment's
     * customer and fills the receiver fields from it.
     */
    public interface CustomerListener
    {
        void onCancel();

        void onCustomerSelected(Customer customer);
    }

    /**
     * Each new instance resets the shared defaultMeasures and gives its order empty item and
     * coupon-book lists. The methods that call order.getOrderItems() and order.getCouponBooks()
     * therefore have a list to work on from the start.
     */
    public CreateOrderFragment(){
        defaultMeasures = new ObjectMeasures();

        order.setOrderItems(new RealmList<>());

        order.setCouponBooks(new RealmList<>());
    }

    /**
     * Replaces both delivery slot lists with new lists that hold only an id -1 prompt entry.
     * updateTimeSlots appends real slots after it, and the quote card rejects a selected id of -1
     * as not chosen.
     */
    private void initDefaultDeliverySlots(){

        DeliveryTimeSlots timeSlots = new DeliveryTimeSlots();
        timeSlots.setId(-1L);
        timeSlots.setDeliver_time(AppUtils.getLabel("From Time", languageLabels));
        deliveryFromSlots = new ArrayList<>();
        deliveryFromSlots.add(timeSlots);

        DeliveryTimeSlots timeSlots2 = new DeliveryTimeSlots();
        timeSlots2.setId(-1L);
        timeSlots2.setDeliver_time(AppUtils.getLabel("To Time", languageLabels));
        deliveryToSlots = new ArrayList<>();
        deliveryToSlots.add(timeSlots2);

    }

    /**
     * Guard for the add-item button. It returns false with a toast when checkQuantity is set and
     * the quantity is zero or less, or when products or the product spinner's adapter is empty.
     * Any exception, such as one from an unbound view or a null adapter, is logged and also
     * returns false.
     */
    private boolean validateOrderInput(boolean checkQuantity) {
        try {
            categorySpinner.getSelectedItemPosition();
            if (checkQuantity && quantityView.getQuantity() <= 0.0) {
                Toast.makeText(getActivity(), getString(R.string.error_enter_quantity), Toast.LENGTH_SHORT).show();
                return false;
            }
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
     * Same pattern for the pickup slot lists: each becomes a new list with one id -1 prompt
     * entry, labelled from languageLabels.
     */
    private void initDefaultPickupSlots(){

        DeliveryTimeSlots timeSlots = new DeliveryTimeSlots();
        timeSlots.setId(-1L);
        timeSlots.setDeliver_time(AppUtils.getLabel("From Time", languageLabels));
        pickupFromSlots = new ArrayList<>();
        pickupFromSlots.add(timeSlots);

        DeliveryTimeSlots timeSlots2 = new DeliveryTimeSlots();
        timeSlots2.setId(-1L);
        timeSlots2.setDeliver_time(AppUtils.getLabel("To Time", languageLabels));
        pickupToSlots = new ArrayList<>();
        pickupToSlots.add(timeSlots2);

    }

    /**
     * Closes the payment sheet and hides the keyboard before the card-entry screen starts.
     */
    private void dismissDialogAndHideKeyboard(BottomSheetDialog dialog, View bottomSheet) {
        dialog.dismiss();
        hideKeyboard();
    }

    /**
     * Replaces an item that indexOf finds, keeping its position, or appends a new one; OrderItem's
     * equals decides what counts as the same item. It then refreshes the item list and starts
     * TotalsTask, which recomputes the order totals in the background and updates the summary
     * views afterwards. A null order or item changes nothing.
     */
    private void addOrUpdateOrderItem(final OrderItem orderItem) {
        if (order == null || orderItem == null) {
            return;
        }

        int existingIndex = order.getOrderItems().indexOf(orderItem);
        if (existingIndex >= 0) {
            order.getOrderItems().remove(existingIndex);
            order.getOrderItems().add(existingIndex, orderItem);
        } else {
            order.getOrderItems().add(orderItem);
        }

        if (itemAdapter != null) itemAdapter.notifyDataSetChanged();
        // Totals are recomputed after every add or replace, so the shown amount follows the item
        // list.
        new TotalsTask().execute();
    }

    /**
     * Fills gateways only when the company allows credit cards. With two or more gateways a
     * placeholder labelled "Select Payment Method" goes first, so the spinner starts on it. With
     * one gateway there is no placeholder, so selectPaymentStep can read gateways.get(0) as the
     * real gateway. Each call appends, and initViews is its only caller.
     */
    private void loadPaymentGateways() {
        if (company != null && company.getIs_credit_card() == 1) {
            if (company.getGateway().size() > 1) {
                Gateway g = new Gateway();
                g.setGateway_name(AppUtils.getLabel("Select Payment Method", languageLabels));
                gateways.add(0,g);
                gateways.addAll(company.getGateway());
            } else {
                gateways.addAll(company.getGateway());
            }
        }

    }

    /**
     * Closes the payment sheet before the Google Pay screen starts.
     */
    private void dismissDialogAndHideLoading(BottomSheetDialog dialog, View bottomSheet) {
        dialog.dismiss();
        hideLoading();
    }

    /**
     * Shows the brands of the category at index, which must be a valid position in
     * merchantCategories. It empties the brand and unit lists, rebuilds brands with
     * getBrandsForCategory, then selects the first brand and loads its products. With exactly one
     * brand the product list opens at once. With several, the brand list is shown and products
     * wait for onBrandSelected. With none, a toast says no product was found.
     */
    private void loadBrandsForCategory(int index) {
        brands.clear();
        measurementUnits.clear();
        allMeasurementUnits.clear();
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        if (bidAdapter != null) {
            bidAdapter.notifyDataSetChanged();
        }
        brands = getBrandsForCategory(index);
        if (brands.size() > 0) {
            categoryListLayout.setVisibility(View.GONE);
            brandIndex = 0;
            categoryIndex = index;
            // categoryIndex is set before loadProductsForBrand, which reads both indexes.
            loadProductsForBrand();
            brandLayout.setVisibility(View.GONE);
            productListLayout.setVisibility(View.GONE);
            // -1 clears the brand highlight kept in the shared BrandSelection field.
            BrandSelection.selectedPosition = -1;
            brandAdapter.notifyDataSetChanged();
            if (brands.size() == 1) {
                // a single brand is selected right away
                brandLayout.setVisibility(View.GONE);
                brandIndex = 0;
                loadProductsForBrand();
                if (products.size() == 0) {
                    productExpandableCard.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
                } else {
                    // allProducts keeps this brand's full product list for the unit filters.
                    allProducts.clear();
                    allProducts.addAll(products);
                    productExpandableCard.setVisibility(View.VISIBLE);
                    productListLayout.setVisibility(View.VISIBLE);
                    // -1 clears any product highlight left from an earlier category.
                    ProductListAdapter.selectedPosition = -1;
                    // Bid categories use the horizontal ProductPickerAdapter and other categories
                    // the vertical ProductListAdapter, both over the same products list.
                    if (selectedCategory != null && selectedCategory.getIs_bid() == 1) {
                        productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        productList.setAdapter(bidAdapter);
                        bidAdapter.notifyDataSetChanged();
                    } else {
                        productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        productList.setAdapter(productAdapter);
                        productAdapter.notifyDataSetChanged();
                    }
                    // Rebuilds the unit spinner from the new products. The task also hides the
                    // product list until it finishes.
                    new MeasurementUnitLoadTask().execute();
                }
            } else if (brands.size() != 0) {
                // A new BrandListAdapter is built on the new brands list and the user must tap a
                // brand; onBrandSelected then loads the products.
                brandLayout.setVisibility(View.VISIBLE);
                brandAdapter = new BrandListAdapter(brands, this);
                rv_brand_avialable_list.setAdapter(brandAdapter);
                Toast.makeText(getActivity(), "Please select brand to move next.", Toast.LENGTH_SHORT).show();
            } else {
                brandLayout.setVisibility(View.GONE);
                productExpandableCard.setVisibility(View.GONE);
            }
        } else {
            brandLayout.setVisibility(View.GONE);
            productExpandableCard.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when any item's product has is_bid 1; an empty order gives false. Every item must have
     * a product, since each one is dereferenced.
     */
    private boolean hasBidItems() {
        boolean hasBids = false;
        if (order.getOrderItems().size() > 0) {
            for (int i = 0; i < order.getOrderItems().size(); i++) {
                if (order.getOrderItems().get(i).getProduct().getIs_bid() == 1) {
                    hasBids = true;
                }
            }
        }

        return hasBids;
    }

    /**
     * For a company type named "On Demand", only service categories are offered and brands come
     * from the service-brand store. Any other type, or a null company, offers every category and
     * uses the normal brand store.
     */
    private void loadCatalogData() {
        allCategories = getDatabase().getMerchantCategories();
        allBrands = dataRepository.getServiceBrands();

        merchantCategories = new ArrayList<>();

        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
            if (allCategories.size() > 0) {
                for (int i = 0; i < allCategories.size(); i++) {
                    if (allCategories.get(i).isIs_service()) {
                        merchantCategories.add(allCategories.get(i));
                    }
                }
            }
        } else {
            merchantCategories = getDatabase().getMerchantCategories();
            allBrands = dataRepository.getBrands();
        }
    }

    /**
     * Handles the Square card-entry result (request 51789). On success it shows the server-not-set
     * message when the payment server is not configured, and the success toast otherwise. A cancel
     * reopens the payment sheet after the card-entry animation time, so the sheet appears once
     * that screen has gone.
     */
    private void onCardEntryResult(CardEntryActivityResult result) {
        if (result.isSuccess()) {
            if (!PaymentUtils.isServerConfigured()) {
                showServerNotSetMessage();
            } else {
                showOrderSuccess();
            }
        } else if (result.isCanceled()) {
            int duration = getResources().getInteger(R.integer.card_entry_activity_animation_duration_ms);
            mainHandler.postDelayed(this::showPaymentSheet, duration);
        }
    }

    /**
     * From Android 13 (TIRAMISU) only CAMERA is requested; older versions also ask for
     * WRITE_EXTERNAL_STORAGE. Once permission is granted, action 1 opens live object detection
     * under REQUEST_LIVE_SCAN, answered in onActivityResult, and action 2 only clears
     * defaultMeasures. Nothing in this handler runs when permission is refused.
     */
    private void requestCameraPermission(int action) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        Permissions.check(getActivity(), permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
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
        LatLng point = new LatLng(lat, lng);
        int index = 0;
        if (zones.size() > 0) {
            for (int i = 0; i < zones.size(); i++) {
                Zones zone = zones.get(i);
                if (zone.getGeofence().size() > 0) {
                    // Geofence points are copied into map LatLng values in their stored order,
                    // which isPointInPolygon walks as consecutive edges.
                    ArrayList<LatLng> geofences = new ArrayList<>();
                    for (int j = 0; j < zone.getGeofence().size(); j++) {
                        LatLng geofence = new LatLng(zone.getGeofence().get(j).getLat(), zone.getGeofence().get(j).getLng());
                        geofences.add(geofence);
                    }
                    if (isPointInPolygon(point, geofences)) {
                        index = i;
                    }
                }
            }
        }

        return index;
    }

    /**
     * Moves the camera and adds a marker without clearing earlier markers, unlike
     * placeLocationOnMap. mMap must be ready: customerMap and dropoffMap stay null until their
     * getMapAsync callbacks run.
     */
    private void showMarkerOnMap(GoogleMap mMap, LatLng latLng, float zoom, String title) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        mMap.addMarker(new MarkerOptions().position(latLng).title(title));
    }

    /**
     * Resets the stored customer in the local database. onCreate calls it before the labels load.
     */
    private void resetCustomerState() {
        getDatabase().resetCustomer();
    }

    /**
     * Centres and clears the map, adds one marker titled with the address and keeps the point in
     * selectedLatLng. It copies the point into map_loc, which is receiverLocation or
     * pickupLocation updated in place, so the field sees it. The title goes into the TextView
     * parameter, which is named pickupLocation even on the receiver side. A NullPointerException
     * from the marker step onward is logged and skips the rest; moveCamera runs before the try.
     */
    private void placeLocationOnMap(GoogleMap mMap, LatLng latLng, float zoom, String title, TextView pickupLocation, Location map_loc) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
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

    /**
     * Creates the order on the server when it has no id yet (-1), then saves its details.
     * createOrder gets the tracking number, the receiver name, both phones and the receiver's
     * coordinates and address. On success the returned id goes into this order and
     * submitOrder(paymentMode) sends the full details. On failure the server message is shown,
     * using its "msg" field when the message is JSON.
     */
    private void submitOrder(final Customer customer, final int paymentMode) {

        String apartmentPrefix = "";
        String apartment = deliveryApartmentInput.getText().toString();
        // With apartment "12B" and address text "Main Road", the address sent is "12B | Main
        // Road".
        if (!TextUtils.isEmpty(apartment)) {
            apartmentPrefix = apartment + " | ";
        }
        String customerName = "";
        String customerPhone = "";
        String alternatePhone = "";
        String customerlat = "";
        String customerlng = "";
        String customerAddress = "";

        // Both branches build the same fields except the name, which comes from the customer when
        // one is given and from the receiver field otherwise. receiverLocation must be set before
        // this runs.
        if (customer != null) {
            customerName = customer.getName();
            customerPhone = postCodeInput.getText().toString();
            // Country code plus local number: "+44" and "7700900000" give "+447700900000".
            alternatePhone = countryCodePicker.getSelectedCountryCodeWithPlus() + receiverPhoneField.getText().toString();
            // receiverLocation is created in initViews, so these values are 0.0 until a location
            // is chosen.
            customerlat = receiverLocation.getLatitude() + "";
            customerlng = receiverLocation.getLongitude() + "";
            customerAddress = apartmentPrefix + receiverAddressText.getText().toString();
        } else {
            customerName = receiverNameEdit.getText().toString();
            customerPhone = postCodeInput.getText().toString();
            alternatePhone = countryCodePicker.getSelectedCountryCodeWithPlus() + receiverPhoneField.getText().toString();
            customerlat = receiverLocation.getLatitude() + "";
            customerlng = receiverLocation.getLongitude() + "";
            customerAddress = apartmentPrefix + receiverAddressText.getText().toString();
        }
        showProgressDialog(getString(R.string.submitting_request), false);
        getApiService().createOrder(false, customer, barcodeEdit.getText().toString().trim(), customerName, alternatePhone, customerPhone, customerlat, customerlng, customerAddress, 1, new ApiCallback<Order>() {
            @Override
            public void onResult(Order order, boolean result, String message) {
                hideProgressDialog();
                if (result) {
                    if (order != null) {
                        // Writes the id into the fragment's order, not into the callback parameter
                        // of the same name, so the follow-up submitOrder saves against it.
                        CreateOrderFragment.this.order.setId(order.getId());
                        submitOrder(paymentMode);
                    }
                } else {
                    // An empty message becomes a fixed retry text. A message that is not JSON
                    // stays as it is, because the JSONException is caught.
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

    /**
     * Does nothing when AppPrefs reports no connection. Otherwise a new DatePickerHelper, built
     * with this fragment, looks up the address for the point; nothing is returned here.
     */
    private void requestAddressFromLatLng(final double lat, final double lng) {
        if (AppPrefs.getInstance().isConnected()) {
            DatePickerHelper addressHelper = new DatePickerHelper(CreateOrderFragment.this);
            addressHelper.fetchAddress(new com.google.maps.model.LatLng(lat, lng));
        }
    }

    /**
     * Builds a form-encoded PayTabs body and posts it through PayTabsClient, returning the
     * response text. The body takes the order's customer name, the order id, phone, amount, stored
     * token and password, plus fixed title, product, email, billing and shipping fields. Each
     * value goes through URLEncoder, so a space becomes "+": "A B" becomes "A+B". It is called
     * from PaymentTask's doInBackground, off the main thread, and order.getCustomer() must not be
     * null.
     */
    private String createPaytabsRequest(String orderId, String amountText, String token, String phoneNumber, String password) {

        PayTabsClient payTabs = new PayTabsClient(getActivity());
        try {
            String postParameters = "&title=" + URLEncoder.encode("Order Detail", "UTF-8") +
                    "&cc_first_name=" + URLEncoder.encode(order.getCustomer().getName(), "UTF-8") +
                    "&cc_last_name=" + URLEncoder.encode(" ", "UTF-8") +
                    "&order_id=" + URLEncoder.encode(orderId, "UTF-8") +
                    "&product_name=" + URLEncoder.encode("Product 1", "UTF-8") +
                    "&customer_email=" + URLEncoder.encode("customer@payments.example", "UTF-8") +
                    "&phone_number=" + URLEncoder.encode(phoneNumber, "UTF-8") +
                    "&amount=" + URLEncoder.encode(amountText, "UTF-8") +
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

                    "&pt_token=" + URLEncoder.encode(token, "UTF-8") +
                    "&pt_customer_email=" + URLEncoder.encode("customer@payments.example", "UTF-8") +
                    "&pt_customer_password=" + URLEncoder.encode(password, "UTF-8");

            String response = "";
            // Any post or parse failure returns an empty string, so callers treat "" as failure.
            try {
                response = payTabs.post(postParameters);
                // the response must be valid JSON
                JSONObject jObject = new JSONObject(response);

                return response;
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An encoding failure falls through to here and also yields an empty string.
        return "";
    }

    /**
     * Called with a stored bid order number; it only shows the submitting progress dialog.
     */
    private void showSubmittingProgress(long Order_id) {
        showProgressDialog(getString(R.string.submitting_request), false);
    }

    /**
     * Adds products.get(selectedProductIndex) to the order. The item gets that product's stored
     * measures, a price chosen from special price, promo and list price, totals and tax, and the
     * last pick's dimensions. It is then replaced or appended through addOrUpdateOrderItem, the
     * item list is rebuilt, and either the vehicle step or the quote card is shown. index goes to
     * the OrderItem constructor, and callers pass the pick's count.
     */
    private void addProductToOrder(int index) {

        OrderItem orderItem = new OrderItem(index, products.get(selectedProductIndex));
        // Special price for this customer and product, or 0.0 when there is none.
        double finalPrice = getSpecialPrice((int) orderItem.getProduct().getId());

        orderItem.setProduct(products.get(selectedProductIndex));

        //product measures
        RealmList<Sizes> sizeList = new RealmList<>();
        // Each measures entry stored for this product id, at any position, becomes one Sizes
        // entry, so a product scanned at two positions gets two sizes.
        ArrayList<ObjectMeasures> measuresList = getMeasuresForProduct(orderItem.getProduct().getId());
        if (measuresList.size() > 0) {
            for (int i = 0; i < measuresList.size(); i++) {

                ObjectMeasures measures = measuresList.get(i);
                Sizes size = new Sizes();

                size.setHeight(measures.getDb_height());
                size.setWeight(measures.getDb_weight());
                size.setWidth(measures.getDb_width());
                size.setLength(measures.getDb_length());

                sizeList.add(size);
            }
        }
        orderItem.setSizes(sizeList);

        // Only the promoted product takes the promo price, parsed from promoPriceValue. With
        // special price 50: promo 40 gives 40; promo 60 keeps 50 but still records the promo id;
        // promo 50 records no promo id. With no special price (0), a promo of 40 gives 40.
        if (orderItem.getProduct().getId() == productId) {
            double promoPrice = Double.parseDouble(promoPriceValue);
            if (promoPrice < finalPrice) {
                finalPrice = promoPrice;
                orderItem.setPromoID((int) promoId);
            } else if (promoPrice > finalPrice) {
                if (finalPrice == 0) {
                    finalPrice = promoPrice;
                }
                orderItem.setPromoID((int) promoId);

            } else {
                orderItem.setPromoID(0);
            }
        } else {
            // A nonzero special price wins over the list price and gives the item no promo id; only
            // a zero special price falls back to the product's list price.
            if (finalPrice != 0) {
                orderItem.setPromoID(0);
            } else {
                finalPrice = orderItem.getProduct().getPrice();
            }

        }

        // Products not multiplied by quantity are priced once. Unit price 20 and quantity 3 give
        // 20 here, but 60 when the flag is set.
        if (orderItem.getProduct().getIsUnitMultipleByQty() == 0) {
            orderItem.setTotalPrice(finalPrice);
            orderItem.setFinalPrice(finalPrice);
        } else {
            orderItem.setTotalPrice(orderItem.getQuantity() * finalPrice);
            orderItem.setFinalPrice(orderItem.getQuantity() * finalPrice);
        }

        orderItem.setUnitPrice(finalPrice);
        // The discount is taken once from the final price, not once per unit.
        orderItem.setDiscountAmount(discountAmount);

        orderItem.setFinalPrice(orderItem.getFinalPrice() - discountAmount);

        orderItem.setTax(products.get(selectedProductIndex).getTax());
        // Tax is a percentage of the total price before discount, added to the discounted final
        // price. Total 60, discount 5 and tax 5 give 55 + 3 = 58.
        orderItem.setAfterTax((orderItem.getFinalPrice() + ((products.get(selectedProductIndex).getTax() * orderItem.getTotalPrice()) / 100)));

        if (applyMeasures) {
            orderItem.setItemSize(itemSize);
            orderItem.setItemWeight(itemWeight);
            orderItem.setItemWidth(itemWidth);
            orderItem.setItemHeight(itemHeight);
        }

        addOrUpdateOrderItem(orderItem);

        itemAdapter = new OrderItemsAdapter(order.getOrderItems(), this);
        itemsRecycler.setAdapter(itemAdapter);
        // BaseApplication.showItemList decides whether the item list is visible; the adapter is
        // set either way.
        if (BaseApplication.showItemList) {
            itemsRecycler.setVisibility(View.VISIBLE);
        } else {
            itemsRecycler.setVisibility(View.GONE);
        }

        orderItemsDetailsLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        // When the company shows vehicle choice, the user picks a vehicle in the vehicle card and
        // onVehicleTypeSelected reveals the quote. Otherwise the default vehicle is used and the
        // quote card appears at once.
        if (company != null && company.getIsVehicleVisible() == 1) {
            vehicleCard.setVisibility(View.VISIBLE);
        } else {
            vehicleCard.setVisibility(View.GONE);
            vehicleType = (int) defaultVehicleId();
            quoteLayout.setVisibility(View.VISIBLE);
            quoteCard.setVisibility(View.VISIBLE);
            Log.d("DistanceSection", "-------------------Distance: " + orderItem.getProduct().getIsDistance());
        }
    }

    /**
     * First category with the id, or null when none has it.
     */
    private MerchantCategory findCategoryById(long id) {
        for (int i = 0; i < merchantCategories.size(); i++) {
            if (merchantCategories.get(i).getId() == id) {
                return merchantCategories.get(i);
            }
        }
        return null;
    }

    // Ray-casting step: whether a ray from the point crosses the edge a-b.
    private boolean rayCrossesSegment(LatLng point, LatLng a, LatLng b) {
        // Latitude acts as x and longitude as y. The ray runs from the point toward greater
        // longitude.
        double pax = a.latitude,
                pbx = b.latitude,
                pay = a.longitude,
                pby = b.longitude,
                pcx = point.latitude,
                pcy = point.longitude,
                slope;
        // Edges entirely above or below the point's latitude, or entirely at smaller longitude,
        // cannot meet the ray.
        if ((pax > pcx && pbx > pcx) || (pax < pcx && pbx < pcx) || (pay < pcy && pby < pcy)) {
            return false;
        }
        // Change in latitude per unit of longitude along the edge; equal longitudes make it
        // infinite.
        slope = (pax - pbx) / (pay - pby);
        // An edge along one longitude (infinite slope) is crossed when it lies east of the point.
        if (Double.isInfinite(slope)) {
            return pay > pcy;
        }
        // Solves the edge line x = pax + slope·(y − pay) for y at x = pcx, which is the edge's
        // longitude at the point's latitude, and counts a crossing when that lies beyond the
        // point. For edge (0,1)–(2,3) and point (1,0): slope 1 and y = 2 > 0, so it crosses.
        return (pcx - (-pay * slope + pax)) / slope > pcy;
    }

    /**
     * Rebuilds products from allProducts, keeping those whose unit id equals measurementUnitId;
     * products with no unit are left out. The unit spinner uses it outside edit mode.
     */
    private void filterProductsByMeasurementUnit(int measurementUnitId) {
        products.clear();
        for (int i = 0; i < allProducts.size(); i++) {
            if (allProducts.get(i).getMeasurementUnit() != null && allProducts.get(i).getMeasurementUnit().getId() == measurementUnitId) {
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

    /**
     * A brand matches when any category in its list has the category's id. A brand with an empty
     * list is matched through its single getCategory() instead. index must be a valid position in
     * merchantCategories.
     */
    private List<MerchantBrand> getBrandsForCategory(int index) {
        MerchantCategory category = merchantCategories.get(index);
        List<MerchantBrand> brandsList = new ArrayList<>();
        for (int i = 0; i < allBrands.size(); i++) {
            MerchantBrand brand = allBrands.get(i);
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

    /**
     * Loads from the database the products of the category at categoryIndex and the brand at
     * brandIndex. Both indexes must be valid for merchantCategories and brands. With no
     * categories, products stays empty.
     */
    private void loadProductsForBrand() {
        products.clear();
        if (merchantCategories != null && merchantCategories.size() > 0) {
            products.addAll(getDatabase().getProducts(merchantCategories.get(categoryIndex).getId(), brands.get(brandIndex).getId()));
        }
    }

    /**
     * Edit-mode unit filter. It rebuilds products like filterProductsByMeasurementUnit and also
     * picks the highlighted row: the promoted product's position when it is in the list, otherwise
     * the last matching product, and 0 when only one product matches. With matches at positions
     * 0–2 and the promoted product at 1, row 1 is highlighted; without it, row 2. The promo price
     * is passed to the adapter too.
     */
    private void showProductsForMeasurementUnit(int measurementUnitId) {
        products.clear();
        int index = 0;

        for (int i = 0; i < allProducts.size(); i++) {
            if (allProducts.get(i).getMeasurementUnit() != null && allProducts.get(i).getMeasurementUnit().getId() == measurementUnitId) {
                products.add(allProducts.get(i));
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
            if (products.size() == 1) {
                productAdapter.setSelectedIndex(0);
            } else {
                productAdapter.setSelectedIndex(index);
            }
            productAdapter.setPromoPrice(promoPriceValue);
            productAdapter.notifyDataSetChanged();
        }

        if (bidAdapter != null) {
            bidAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Position of the first category with the id, or 0 when none matches, so an unknown id falls
     * back to the first category.
     */
    private int findCategoryIndex(long id) {
        int index = 0;
        for (int i = 0; i < merchantCategories.size(); i++) {
            if (merchantCategories.get(i).getId() == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Opens a range calendar (setSingle(false)) from today to two days later. This fragment is the
     * callback, so the chosen range and time arrive in onDataSelected.
     */
    private void showCalendarDialog() {
        Calendar start = Calendar.getInstance();
        Date today = start.getTime();
        start.add(Calendar.DAY_OF_YEAR, 2);
        Date twoDaysAfter = start.getTime();

        SlyCalendarDialog calendarDialog = new SlyCalendarDialog()
                .setSingle(false)
                .setFirstMonday(false)
                .setStartDate(today)
                .setEndDate(twoDaysAfter)
                .setBackgroundColor(Color.parseColor("#ffffff"))
                .setHeaderColor(getPrimaryColor())
                .setHeaderTextColor(getSecondaryTextColor())
                .setTextColor(getSecondaryTextColor())
                .setSelectedColor(getPrimaryColor())
                .setCallback(this);
        calendarDialog.show(getBaseActivity().getSupportFragmentManager(), "TAG_SLYCALENDAR");
    }

    /**
     * Shows the customer's saved pickup address. A default of "w" selects work; any other value,
     * null included, selects home. pickupAddressType drops to 0 first and becomes 2 (work) or 1
     * (home) only when that address exists, so with no address calculateDistance uses
     * pickupLocation as it stands.
     */
    private void restoreSavedAddress() {
        if (customer != null) {
            if (customer.getDefault_address() != null && customer.getDefault_address().equalsIgnoreCase("w")) {
                pickupAddressType = 0;
                pickupHomeLocationCard.setCardBackgroundColor(Color.WHITE);
                pickupWorkLocationCard.setCardBackgroundColor(accentColor);
                pickupCurrentLocationCard.setCardBackgroundColor(Color.WHITE);
                homeAddressLayout.setVisibility(View.GONE);
                pickupChangeLocationCard.setVisibility(View.GONE);
                if (customer != null) {
                    if (customer.getWork_address() != null && customer.getWork_address().length() != 0 &&
                            !customer.getWork_address().equalsIgnoreCase("null")) {
                        pickupAddressType = 2;
                        pickupAddressText.setVisibility(View.VISIBLE);
                        String addressText = customer.getWork_address().replace
                                ("\n", " ");
                        pickupAddressText.setText(addressText);
                        // Work coordinates are stored as text and parsed here; a non-numeric value
                        // throws NumberFormatException.
                        pickupLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                        pickupLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
                        // Asks for the address of the saved point. The zone spinner is then moved
                        // to the zone that contains it, and the spinner's listener rebuilds the
                        // delivery zones.
                        requestAddressFromLatLng(pickupLocation.getLatitude(), pickupLocation.getLongitude());
                        pickupZoneSpinner.setSelection(findZoneIndex(pickupLocation.getLatitude(), pickupLocation.getLongitude()));
                    } else {
                        pickupAddressText.setVisibility(View.VISIBLE);
                        pickupAddressText.setText("No Address Found.");
                        Toast.makeText(getActivity(), "Work address not set. Please select other option.",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                pickupAddressType = 0;
                pickupHomeLocationCard.setCardBackgroundColor(accentColor);
                pickupWorkLocationCard.setCardBackgroundColor(Color.WHITE);
                pickupCurrentLocationCard.setCardBackgroundColor(Color.WHITE);
                homeAddressLayout.setVisibility(View.GONE);
                pickupChangeLocationCard.setVisibility(View.GONE);
                if (customer != null) {
                    if (customer.getAddress() != null && customer.getAddress().length() != 0 &&
                            !customer.getAddress().equalsIgnoreCase("null")) {
                        pickupAddressType = 1;
                        pickupAddressText.setVisibility(View.VISIBLE);
                        String addressText = customer.getAddress().replace
                                ("\n", " ");
                        pickupAddressText.setText(addressText);
                        pickupLocation.setLatitude(customer.getLatitude());
                        pickupLocation.setLongitude(customer.getLongitude());
                        requestAddressFromLatLng(pickupLocation.getLatitude(), pickupLocation.getLongitude());
                        pickupZoneSpinner.setSelection(findZoneIndex(pickupLocation.getLatitude(), pickupLocation.getLongitude()));
                    } else {
                        pickupAddressText.setVisibility(View.VISIBLE);
                        pickupAddressText.setText(AppUtils.getLabel("No Address Found", languageLabels));
                        Toast.makeText(getActivity(), "Home address not set. Please select other option.",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * startPaystackPayment runs only when isValid() returns true. Otherwise the user gets a toast
     * and no payment starts.
     */
    private void payWithCard(String cardNumber, int expMonth, int expYear, String cvv, String accessCode) {
        Card cardDetails = new Card(cardNumber, expMonth, expYear, cvv);
        if (cardDetails.isValid()) {
            startPaystackPayment(cardDetails, accessCode);
        } else {
            Toast.makeText(getActivity(), "Your credit card information is invalid. Please try again with valid information.", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadCompany() {
        company = dataRepository.getCompany();
    }

    /**
     * colorPrimary must be text that Color.parseColor accepts, such as "#RRGGBB"; an empty value
     * leaves the card unchanged.
     */
    private void applyCompanyCardColor(CardView card) {
        if (company != null && company.getColorPrimary().length() > 0)
            card.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
    }

    private void applyCompanyTextColor(TextView textView) {
        if (company != null && company.getColorPrimary().length() > 0)
            textView.setTextColor(Color.parseColor(company.getColorPrimary()));
    }

    /**
     * Square bottom sheet (gateway 3) showing the customer's name, address and the total. The card
     * button opens the Square card-entry screen under 51789, and the Google Pay button opens its
     * screen under 3001; onActivityResult routes both. customer must be set. Once the sheet shows,
     * its peek height is set to the content height so the whole content is visible.
     */
    private void showPaymentSheet() {
        final BottomSheetDialog paymentSheet = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sheet_order, null);
        View close_sheet_button = view.findViewById(R.id.close_sheet_button);
        TextView name = view.findViewById(R.id.name);
        TextView address = view.findViewById(R.id.address);
        TextView price = view.findViewById(R.id.price);
        name.setText(customer.getName());
        address.setText(customer.getAddress());
        price.setText(amount + "");
        view.findViewById(R.id.pay_with_card_button).setOnClickListener(view1 -> {
            dismissDialogAndHideKeyboard(paymentSheet, view1);
            startActivityForResult(new Intent(getActivity(), sqip.CardEntryActivity.class), 51789);
        });
        googlePayButton = view.findViewById(R.id.pay_with_google_button);
        googlePayButton.setOnClickListener(view1 -> {
            dismissDialogAndHideLoading(paymentSheet, view1);
            startActivityForResult(new Intent(getActivity(), com.google.android.gms.wallet.GooglePayActivity.class), 3001);
        });
        close_sheet_button.setOnClickListener(view1 -> paymentSheet.dismiss());
        paymentSheet.setContentView(view);
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        paymentSheet.setOnShowListener(dialogInterface -> mBehavior.setPeekHeight(view.getHeight()));
        paymentSheet.setCancelable(true);
        paymentSheet.show();
    }

    /**
     * Chooses card payment: onlinePayment becomes 1 and the card tile is highlighted over cash.
     * gatewayIndex is reset to -1. With several gateways the gateway card is shown and the spinner
     * sets the index; a single gateway is mapped by name here. A name outside the five known ones
     * keeps -1, and submit then asks for a payment method.
     */
    private void selectPaymentStep() {
        onlinePayment = 1;
        applyCompanyCardColor(cardCardInner);
        cardText.setTextColor(getResources().getColor(R.color.white));
        cardCashInner.setCardBackgroundColor(getResources().getColor(R.color.white));
        ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(getResources().getColor(R.color.white)));
        ImageViewCompat.setImageTintList(cashImage, ColorStateList.valueOf(accentColor));
        applyCompanyTextColor(cashLabel);
        gatewayIndex = -1;
        if (gateways.size() > 1) {
            cardPayments.setVisibility(View.VISIBLE);
        } else {
            Gateway gateway_selected = gateways.get(0);
            String name = gateway_selected.getGateway_name();
            if (name.equalsIgnoreCase("PayTabs"))
                gatewayIndex = 0;
            else if (name.equalsIgnoreCase("PayPal"))
                gatewayIndex = 1;
            else if (name.equalsIgnoreCase("BrainTree"))
                gatewayIndex = 2;
            else if (name.equalsIgnoreCase("Square"))
                gatewayIndex = 3;
            else if (name.equalsIgnoreCase("Paystack"))
                gatewayIndex = 4;
        }
        // Posted so the scroll happens after the views shown above are laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void applySecondaryTextColor(TextView textView) {
        if (company != null && company.getSecondaryTextColour().length() > 0)
            textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    /**
     * Collapses every step section. The step cards call it before toggling their own section, so
     * only that section can be open.
     */
    private void hideAllSections() {
        pickupSectionLayout.setVisibility(View.GONE);
        deliveryAddressSectionLayout.setVisibility(View.GONE);
        scanSectionLayout.setVisibility(View.GONE);
        categoryListLayout.setVisibility(View.GONE);
        productListLayout.setVisibility(View.GONE);
        orderDetailLayout.setVisibility(View.GONE);
        vehicleLayout.setVisibility(View.GONE);
        bidDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * Puts today's date as dd-MM-yyyy into both slot date views and loads today's slots into the
     * pickup (type 1) or delivery (type 2) spinners. The weekday name is lower case in the default
     * locale, such as "monday". Any exception is logged, and the views keep whatever was already
     * written.
     */
    private void setupDates(int type) {
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            String pickUpDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
            String toDay = new SimpleDateFormat("EEEE").format(date).toLowerCase();
            pickupDateText.setText(pickUpDate);
            deliveryDateText.setText(pickUpDate);
            updateTimeSlots(toDay, type);
        } catch (Exception e) {
            Log.d("TimeSlots", "Exception---------------: " + e.getLocalizedMessage());
        }
    }

    /**
     * Fills the receiver side from the saved address. Unlike restoreSavedAddress, home is used
     * only for an explicit "h". Null or any other default leaves the receiver text and
     * receiverLocation unchanged.
     */
    private void showSavedAddress() {
        if (customer != null) {
            if (customer.getDefault_address() != null && customer.getDefault_address().equalsIgnoreCase("w")) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0 &&
                        !customer.getWork_address().equalsIgnoreCase("null")) {
                    receiverAddressText.setText(customer.getWork_address());
                    receiverLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    receiverLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
                }
            } else {
                if (customer.getDefault_address() != null && customer.getDefault_address().equalsIgnoreCase("h")) {
                    if (customer.getAddress() != null && customer.getAddress().length() != 0 &&
                            !customer.getAddress().equalsIgnoreCase("null")) {
                        receiverAddressText.setText(customer.getAddress());
                        receiverLocation.setLatitude(customer.getLatitude());
                        receiverLocation.setLongitude(customer.getLongitude());
                    }
                }
            }
        }
    }

    /**
     * Pickup defaults to now and delivery to two days later, the same range the calendar offers.
     * pickupDate and deliverOn use dateFormat and are what bid orders send; the card views use the
     * day, month-year and time formats. The method also shows the zones card.
     */
    private void setDefaultDates() {
        final Calendar c = Calendar.getInstance();
        Date pickupDay = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 2);
        Date deliveryDay = c.getTime();
        pickupDate = dateFormat.format(pickupDay.getTime());
        deliverOn = dateFormat.format(deliveryDay.getTime());
        fromDayText.setText(dayFormat.format(pickupDay.getTime()));
        fromMonthText.setText(monthYearFormat.format(pickupDay.getTime()));
        fromTimeText.setText(timeOfDayFormat.format(pickupDay.getTime()));
        toDayText.setText(dayFormat.format(deliveryDay.getTime()));
        toMonthText.setText(monthYearFormat.format(deliveryDay.getTime()));
        deliveryEndDateText.setText(timeOfDayFormat.format(pickupDay.getTime()));
        cardZones.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the PayTabs screen for this order and amount under request code 4001. onActivityResult
     * reads the result extras "result", "token" and "trans_ref" and submits on success.
     */
    private void openPayTabs(double amount) {
        if (company != null) {
            findGateway("paytabs");
        }
        Intent intent = new Intent(getActivity(), PayTabsActivity.class);
        intent.putExtra("Orderid", order.getId());
        intent.putExtra("profile_id", "YOUR_PAYTABS_PROFILE_ID");
        intent.putExtra("server_key", "YOUR_PAYTABS_SERVER_KEY");
        intent.putExtra("client_key", "YOUR_PAYTABS_CLIENT_KEY");
        intent.putExtra("order_amount", amount);
        startActivityForResult(intent, 4001);
    }

    private void applyCompanyFabColor(FloatingActionButton fab) {
        if (company != null && company.getColorPrimary().length() > 0)
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(company.getColorPrimary())));
    }

    /**
     * Id of the first vehicle type marked default_value 1, or 1234 when none is marked.
     * submitOrder sends 1234 as vehicle type 0.
     */
    private long defaultVehicleId() {
        long vehicleId = 1234;
        if (vehicleTypes.size() > 0) {
            for (int j = 0; j < vehicleTypes.size(); j++) {
                VehicleType type = vehicleTypes.get(j);
                if (type.getDefault_value() == 1)
                    return type.getId();
            }
        }
        return vehicleId;
    }

    /**
     * Requests the fused provider's last known location. On success, mapSource 1 copies the
     * current-address text into addressLine and marks the position on customerMap; any other value
     * uses addressLineAlt and dropoffMap. The answer arrives later, after the calling click
     * handler has already read lastLocation and LocationStrings. A missing location permission
     * raises SecurityException, which is logged.
     */
    private void fetchCurrentLocation(int mapSource) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        try {
            fusedLocationClient.getLastLocation().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    deviceLocation = task.getResult();
                    if (deviceLocation != null) {
                        // The picker and the distance fallback start from a fixed point, not the device position
                        defaultLocation = new Location("");
                        defaultLocation.setLatitude(25.089578);
                        defaultLocation.setLongitude(55.152872);
                    }
                    if (mapSource == 1) {
                        addressLine = LocationStrings
                                .currentAddress;
                        if (deviceLocation != null)
                            showMarkerOnMap(customerMap, new LatLng(deviceLocation.getLatitude(), deviceLocation
                                    .getLongitude()), 13, "Current Location");
                    } else {
                        addressLineAlt = LocationStrings
                                .currentAddress;
                        if (deviceLocation != null)
                            showMarkerOnMap(dropoffMap, new LatLng(deviceLocation.getLatitude(), deviceLocation
                                    .getLongitude()), 13, "Current Location");
                    }
                }
            });
        } catch (SecurityException e) {
            Log.e("PlaceLocation", "getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }

    /**
     * flag comes back as the request code in onActivityResult. defaultLocation must be set first,
     * and the location answer comes after the first tap: until then the fixed point is set here.
     */
    private void openPlacePicker(int flag) {
        if (defaultLocation == null) {
            defaultLocation = new Location("");
            defaultLocation.setLatitude(25.089578);
            defaultLocation.setLongitude(55.152872);
        }
        startActivityForResult(new com.app.akplacepicker.utilities.b()
                .e(getString(R.string.map_key))
                .f(defaultLocation.getLatitude(), defaultLocation.getLongitude())
                .g(19)
                .b(true)
                .h(R.color.reject)
                .d(R.color.black)
                .c(getPrimaryColor())
                .i(R.color.white)
                .k(R.color.white)
                .j(searchAddressLabel)
                .l(confirmAddressLabel)
                .a(getActivity()), flag);
    }

    /**
     * Starts a background Distance Matrix request from origin to destination and returns null at
     * once; the answer is handled in onPostExecute. There the first element's metres become whole
     * kilometres in distanceKm by integer division, so 12,900 m gives 12, and the value goes to
     * productAdapter, which is redrawn. A failed request yields null and leaves distanceKm
     * unchanged; a response without the element is only logged.
     */
    private DistanceMatrix requestDistance(final com.google.maps.model.LatLng origin, final com.google.maps.model.LatLng destination, final TravelMode mode) {
        try {
            new AsyncTask<Void, Void, DistanceMatrix>() {
                @Override
                protected DistanceMatrix doInBackground(Void... voids) {
                    try {
                        return
                                DistanceMatrixApi.newRequest(createGeoApiContext())
                                        .mode(mode)
                                        .origins(origin)
                                        .destinations(destination)
                                        .await();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(DistanceMatrix distanceMatrix) {
                    super.onPostExecute(distanceMatrix);
                    if (distanceMatrix != null) {
                        try {
                            long meters = distanceMatrix.rows[0].elements[0].distance.inMeters;
                            distanceKm = meters / 1000;
                            Log.d("Distance", "-----------Total Distance : " + distanceKm);
                            if (productAdapter != null) {
                                productAdapter.setDistance(String.valueOf(distanceKm));
                                productAdapter.notifyDataSetChanged();
                            }
                            Log.d("Distance", "-----------Update Complete: ");
                        } catch (Exception e) {
                            Log.d("Exception", "-----------JP: " + e.getMessage());
                        }
                    }
                }
            }.execute();
            return null;
        } catch (Exception e) {
            hideProgressDialog();
            Toast.makeText(getActivity(), "Error occured while loading map", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the Paystack SDK the public key of the company's Paystack gateway. initViews calls it
     * only when such a gateway exists.
     */
    private void setupPaystack() {
        if (company != null) {
            Gateway paystack_gateway = findGateway("Paystack");
            if (paystack_gateway != null) {
                PaystackSdk.setPublicKey(paystack_gateway.getPublic_key());
            }
        }
    }

    /**
     * pickupPoint is the pickup end, chosen by pickupAddressType; receiverPoint is the receiver
     * end, chosen by receiverAddressType. The returned 0 is not the distance, which arrives later
     * in distanceKm.
     */
    private double calculateDistance() {
        // A Location whose coordinates are never set stays at 0,0, so a null pickupLocation,
        // receiverLocation or defaultLocation sends the request to 0,0.
        Location pickupPoint = new Location("");
        Location receiverPoint = new Location("");
        // Types 1 and 2 read the customer's saved home or work coordinates, so customer must be
        // set; work coordinates are parsed from text.
        if (receiverAddressType == 1) {///Home
            receiverPoint.setLatitude(customer.getLatitude());
            receiverPoint.setLongitude(customer.getLongitude());
        } else if (receiverAddressType == 2) {///Work
            receiverPoint.setLatitude(Double.parseDouble(customer.getWork_latitude()));
            receiverPoint.setLongitude(Double.parseDouble(customer.getWork_longitude()));
        } else if (receiverAddressType == 3) {
            if (receiverLocation != null) {
                receiverPoint.setLatitude(receiverLocation.getLatitude());
                receiverPoint.setLongitude(receiverLocation.getLongitude());
            }
        } else {
            if (defaultLocation != null) {
                receiverPoint.setLatitude(defaultLocation.getLatitude());
                receiverPoint.setLongitude(defaultLocation.getLongitude());
            }
        }
        if (pickupAddressType == 1) {///Home
            pickupPoint.setLatitude(customer.getLatitude());
            pickupPoint.setLongitude(customer.getLongitude());
        } else if (pickupAddressType == 2) {///Work
            pickupPoint.setLatitude(Double.parseDouble(customer.getWork_latitude()));
            pickupPoint.setLongitude(Double.parseDouble(customer.getWork_longitude()));
        } else if (pickupAddressType == 3) {
            if (pickupLocation != null) {
                pickupPoint.setLatitude(pickupLocation.getLatitude());
                pickupPoint.setLongitude(pickupLocation.getLongitude());
            }
        } else {////0-No Address
            if (pickupLocation != null) {
                pickupPoint.setLatitude(pickupLocation.getLatitude());
                pickupPoint.setLongitude(pickupLocation.getLongitude());
            }
        }
        // afterTextChanged calls this whenever receiver name, phone and address are all filled, so
        // a new request goes out on each such edit.
        requestDistance(new com.google.maps.model.LatLng(pickupPoint.getLatitude(), pickupPoint.getLongitude()),
                new com.google.maps.model.LatLng(receiverPoint.getLatitude(), receiverPoint.getLongitude()),
                TravelMode.DRIVING);
        return 0;
    }

    /**
     * Fills the plain date and time fields. The pickup date is today, pickup runs from now plus 2
     * hours to now plus 4, the receiver window runs from now plus 4 to now plus 8, and the
     * receiver date is tomorrow. At 09:30 this gives pickup 11:30–13:30 and receiver 13:30–17:30.
     * When the company has ML Kit enabled, the scan section replaces the plain item field.
     */
    private void setupDateTimeViews() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String pickUpDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
        dateText.setText(pickUpDate);
        SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(
                "HH:mm");
        final Calendar pickupCalendar = Calendar.getInstance();
        int hrs = 2;
        pickupCalendar.add(Calendar.HOUR, hrs);
        String pickupTime = hourMinuteFormat.format(pickupCalendar.getTime());
        timeText.setText(pickupTime);
        final Calendar deliveryCalendar = Calendar.getInstance();
        int dHrs = hrs + 2;
        deliveryCalendar.add(Calendar.HOUR, dHrs);
        String deliveryTime = hourMinuteFormat.format(deliveryCalendar.getTime());
        endTimeText.setText("" + deliveryTime);
        deliverTimeFromText.setText("" + deliveryTime);
        deliveryCalendar.add(Calendar.HOUR, 4);
        String deliveryTime2 = hourMinuteFormat.format(deliveryCalendar.getTime());
        deliverTimeToText.setText("" + deliveryTime2);
        String tomorrow = getTomorrowDate();
        if (!TextUtils.isEmpty(deliveryTime2)) {
            if (deliveryTime2.substring(0, 2).equalsIgnoreCase("01") ||
                    deliveryTime2.substring(0, 2).equalsIgnoreCase("02") ||
                    deliveryTime2.substring(0, 2).equalsIgnoreCase("03")) {
                deliverDateText.setText(tomorrow);
            } else {
                deliverDateText.setText(tomorrow);
            }
        } else {
            deliverDateText.setText(tomorrow);
        }
        if (company != null) {
            if (company.getIsMLKitenable() == 1) {
                itemLayout.setVisibility(View.GONE);
                mlKitLayout.setVisibility(View.VISIBLE);
            } else {
                itemLayout.setVisibility(View.VISIBLE);
                mlKitLayout.setVisibility(View.GONE);
            }
            resetCardFields();
        }
    }

    /**
     * True when any company gateway has the name, ignoring case; false with no company.
     */
    private boolean hasGateway(String name) {
        boolean has_gateway = false;
        if (company != null) {
            List<Gateway> gateways = company.getGateway();
            for (int x = 0; x < gateways.size(); x++) {
                Gateway gateway = gateways.get(x);
                if (gateway.getGateway_name().equalsIgnoreCase(name))
                    has_gateway = true;
            }
        }
        return has_gateway;
    }

    /**
     * Last company gateway whose name matches, ignoring case. It never returns null: with no match
     * or no company it returns a new empty Gateway.
     */
    private Gateway findGateway(String name) {
        Gateway gateway = new Gateway();
        if (company != null) {
            List<Gateway> gateways = company.getGateway();
            for (int x = 0; x < gateways.size(); x++) {
                Gateway g = gateways.get(x);
                if (g.getGateway_name().equalsIgnoreCase(name))
                    gateway = g;
            }
        }
        return gateway;
    }

    /**
     * Applies the company colors and fonts. Many fields used here, such as orderIdText, the location
     * cards and the radios, are not looked up in this method, so they must be bound before it runs.
     * accentColor is set first because the rest of the method reads it.
     */
    private void styleViews(View v) {
        accentColor = getPrimaryColor();
        int secondaryTextColor = getSecondaryTextColor();

        // Both fonts are loaded from the app's assets each time this runs.
        headingTypeface = Typeface.createFromAsset(getResources().getAssets(), "FredokaOne-Regular.ttf");
        bodyTypeface = Typeface.createFromAsset(getResources().getAssets(), "DidactGothic-Regular.ttf");

        dateTimeText = v.findViewById(R.id.tvDateTime);
        dateTimeText.setTextColor(secondaryTextColor);
        dateTimeText.setTypeface(bodyTypeface);

        vehicleText = v.findViewById(R.id.tv_vehicle);
        vehicleText.setTextColor(secondaryTextColor);
        vehicleText.setTypeface(bodyTypeface);

        categoryText = v.findViewById(R.id.tvCategory);
        categoryText.setTextColor(secondaryTextColor);
        categoryText.setTypeface(bodyTypeface);

        brandText = v.findViewById(R.id.tvBrand);
        brandText.setTextColor(secondaryTextColor);
        brandText.setTextColor(secondaryTextColor);
        brandText.setTypeface(bodyTypeface);

        productText = v.findViewById(R.id.tvProduct);
        productText.setTextColor(secondaryTextColor);
        productText.setTypeface(bodyTypeface);

        orderIdText.setBackgroundColor(accentColor);
        ((CardView) v.findViewById(R.id.cvOrderId)).setCardBackgroundColor(accentColor);

        ((CardView) v.findViewById(R.id.cvAddItem)).setCardBackgroundColor(accentColor);

        ((CardView) v.findViewById(R.id.cvSubmit)).setCardBackgroundColor(accentColor);
        ((CardView) v.findViewById(R.id.cvVehicleType)).setCardBackgroundColor(accentColor);
        ImageViewCompat.setImageTintList(cashRadio, ColorStateList.valueOf(getPrimaryColor()));
        ImageViewCompat.setImageTintList(creditCardRadio, ColorStateList.valueOf(getPrimaryColor()));
        ImageViewCompat.setImageTintList(prepaidRadio, ColorStateList.valueOf(getPrimaryColor()));
        homeLocationCard.setCardBackgroundColor(Color.WHITE);
        workLocationCard.setCardBackgroundColor(Color.WHITE);
        currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        changeLocationCard.setCardBackgroundColor(accentColor);
        pickupHomeLocationCard.setCardBackgroundColor(Color.WHITE);
        pickupWorkLocationCard.setCardBackgroundColor(Color.WHITE);
        pickupCurrentLocationCard.setCardBackgroundColor(Color.WHITE);
        pickupChangeLocationCard.setCardBackgroundColor(accentColor);

        detailText = v.findViewById(R.id.txt_detail);
        detailText.setTextColor(accentColor);
        detailText.setTypeface(bodyTypeface);

        addressText = v.findViewById(R.id.tvAddress);
        addressText.setTextColor(secondaryTextColor);
        addressText.setTypeface(bodyTypeface);

        homeLocationText = v.findViewById(R.id.tvHomeLocation);
        homeLocationText.setTextColor(accentColor);
        homeLocationText.setTypeface(bodyTypeface);

        workLocationText = v.findViewById(R.id.tvWorkLocation);
        workLocationText.setTextColor(accentColor);
        workLocationText.setTypeface(bodyTypeface);

        currentLocationText = v.findViewById(R.id.tvCurrentLocation);
        currentLocationText.setTypeface(bodyTypeface);

        requestDriverLabel = v.findViewById(R.id.tvSubmit);
        requestDriverLabel.setTypeface(bodyTypeface);

        changeLocationText = v.findViewById(R.id.tvChangeLocation);
        changeLocationText.setTypeface(bodyTypeface);

        homeLabel = v.findViewById(R.id.tvpHomeLocation);
        homeLabel.setTextColor(accentColor);
        homeLabel.setTypeface(bodyTypeface);

        pWorkLocationText = v.findViewById(R.id.tvPWorkLocation);
        pWorkLocationText.setTextColor(accentColor);
        pWorkLocationText.setTypeface(bodyTypeface);

        pCurrentLocationText = v.findViewById(R.id.tvPCurrentLocation);
        pCurrentLocationText.setTextColor(accentColor);
        pCurrentLocationText.setTypeface(bodyTypeface);

        pChangeLocationText = v.findViewById(R.id.tvPChangeLocation);
        pChangeLocationText.setTypeface(bodyTypeface);

        headerLabel.setTextColor(secondaryTextColor);
        headerLabel.setTypeface(bodyTypeface);
        dateText.setTextColor(secondaryTextColor);
        dateText.setTypeface(bodyTypeface);
        timeText.setTextColor(secondaryTextColor);
        timeText.setTypeface(bodyTypeface);
        pickupFromText.setTextColor(accentColor);
        pickupToText.setTextColor(accentColor);
        pickupDateLabel.setTextColor(accentColor);
        ImageViewCompat.setImageTintList(pickupFromIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(pickupToIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(pickupDateIcon, ColorStateList.valueOf(accentColor));

        deliveryDateLabel.setTextColor(accentColor);
        deliveryFromLabel.setTextColor(accentColor);
        deliveryToLabel.setTextColor(accentColor);

        ImageViewCompat.setImageTintList(calendarIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(fromTimeIcon, ColorStateList.valueOf(accentColor));

        ImageViewCompat.setImageTintList(toTimeIcon, ColorStateList.valueOf(accentColor));

        endTimeText.setTextColor(secondaryTextColor);
        endTimeText.setTypeface(bodyTypeface);

        receiverAddressText.setTextColor(secondaryTextColor);
        receiverAddressText.setTypeface(bodyTypeface);

        unitPriceText.setTextColor(accentColor);
        unitPriceText.setTypeface(bodyTypeface);
        totalVatText.setTextColor(accentColor);
        totalVatText.setTypeface(bodyTypeface);
        destinationPriceText.setTextColor(accentColor);
        destinationPriceText.setTypeface(bodyTypeface);

        addPriceText.setTextColor(accentColor);

        addPriceText.setTypeface(bodyTypeface);

        paytabsLabel.setTextColor(accentColor);
        paytabsLabel.setTypeface(bodyTypeface);
        additionPriceLabel.setTextColor(accentColor);
        additionPriceLabel.setTypeface(bodyTypeface);
        destinationPriceLabel.setTextColor(accentColor);
        destinationPriceLabel.setTypeface(bodyTypeface);
        headVatText.setTextColor(accentColor);
        headVatText.setTypeface(bodyTypeface);
        decValueLabel.setTextColor(accentColor);
        decValueLabel.setTypeface(bodyTypeface);
        unitPriceValueText.setTextColor(accentColor);
        unitPriceValueText.setTypeface(bodyTypeface);
        additionalChargesText.setTextColor(accentColor);
        additionalChargesText.setTypeface(bodyTypeface);
        destinationChargesText.setTextColor(accentColor);
        destinationChargesText.setTypeface(bodyTypeface);
        vatValueText.setTextColor(accentColor);
        vatValueText.setTypeface(bodyTypeface);
        declareValueText.setTextColor(accentColor);
        declareValueText.setTypeface(bodyTypeface);
        addHeadText.setTextColor(accentColor);
        addHeadText.setTypeface(bodyTypeface);
        destHeadText.setTextColor(accentColor);
        destHeadText.setTypeface(bodyTypeface);
        additionValueText.setTextColor(accentColor);
        additionValueText.setTypeface(bodyTypeface);
        destinationValueText.setTextColor(accentColor);
        destinationValueText.setTypeface(bodyTypeface);
        declaredValueLabelText.setTextColor(accentColor);
        declaredValueLabelText.setTypeface(bodyTypeface);

        headPriceText.setTextColor(accentColor);
        headPriceText.setTypeface(bodyTypeface);

        receiverPhoneField.setTypeface(bodyTypeface);

        countryCodePicker.setTypeFace(bodyTypeface);

        cartTitleText.setTextColor(accentColor);
        cartTitleText.setTypeface(bodyTypeface);

        ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(accentColor));

        // set card color
        cartCard.setCardBackgroundColor(accentColor);

        ImageView imgPHome = v.findViewById(R.id.img_phome);
        ImageView imgPoffice = v.findViewById(R.id.img_poffice);
        ImageView imgPCurrent = v.findViewById(R.id.img_pcurrent);
        ImageView imgpickupDate = v.findViewById(R.id.img_pickup_date);
        ImageViewCompat.setImageTintList(imgPHome, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgPoffice, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgPCurrent, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgpickupDate, ColorStateList.valueOf(accentColor));
        ImageView imgHome = v.findViewById(R.id.img_home);
        ImageView imgOffice = v.findViewById(R.id.img_office);
        ImageView imgCurrent = v.findViewById(R.id.img_current);
        ImageViewCompat.setImageTintList(imgHome, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgOffice, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgCurrent, ColorStateList.valueOf(accentColor));

        pickupOrderText.setTextColor(secondaryTextColor);
        pickupOrderText.setTypeface(bodyTypeface);

        codAmountText.setTextColor(secondaryTextColor);
        codAmountText.setTypeface(bodyTypeface);

        // edit text
        codInput.setTypeface(bodyTypeface);
        declaredAmountEdit.setTypeface(bodyTypeface);

        pickupApartmentInput.setTypeface(bodyTypeface);
        deliveryApartmentInput.setTypeface(bodyTypeface);
        postCodeInput.setTypeface(bodyTypeface);
        barcodeEdit.setTypeface(bodyTypeface);

        applySecondaryTextColor(pickupApartmentInput);
        applySecondaryTextColor(deliveryApartmentInput);
        applySecondaryTextColor(postCodeInput);
        applySecondaryTextColor(codInput);
        applySecondaryTextColor(declaredAmountEdit);
        applySecondaryTextColor(notesEdit);
        applySecondaryTextColor(receiverNameEdit);
        applySecondaryTextColor(receiverPhoneField);
        applySecondaryTextColor(search_mobile);
        applySecondaryTextColor(barcodeEdit);

        // icons
        tintIcon(2131231665, (ImageView) v.findViewById(R.id.ivCategoryLeft));
        tintIcon(2131231758, (ImageView) v.findViewById(R.id.ivCategoryRight));
        tintIcon(2131231665, (ImageView) v.findViewById(R.id.ivProductLeft));
        tintIcon(2131231758, (ImageView) v.findViewById(R.id.ivProductRight));
        tintIcon(2131231665, (ImageView) v.findViewById(R.id.ivBrandyLeft));
        tintIcon(2131231758, (ImageView) v.findViewById(R.id.ivBrandyRight));

        // option text views
        pickupExpandableText.setTypeface(bodyTypeface);
        deliverExpandableText.setTypeface(bodyTypeface);
        scanExpandableText.setTypeface(bodyTypeface);
        categoryExpandableText.setTypeface(bodyTypeface);
        productExpandableText.setTypeface(bodyTypeface);
        orderDetailExpandableText.setTypeface(bodyTypeface);
        vehicleExpandableText.setTypeface(bodyTypeface);

        objectScanText.setTypeface(bodyTypeface);

        objectScanText.setTextColor(accentColor);

        barcodeScanLabel.setTypeface(bodyTypeface);
        barcodeScanLabel.setTextColor(accentColor);

        stepOneText.setTypeface(headingTypeface);
        stepTwoText.setTypeface(headingTypeface);
        stepThreeText.setTypeface(headingTypeface);
        stepFourText.setTypeface(headingTypeface);
        stepFiveText.setTypeface(headingTypeface);
        stepSixText.setTypeface(headingTypeface);
        stepSevenText.setTypeface(headingTypeface);

        ImageViewCompat.setImageTintList(objectScanIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(barcodeScanIcon, ColorStateList.valueOf(accentColor));

        applyCompanyTextColor(cashLabel);
        applyCompanyTextColor(cardText);
        applyCompanyTextColor(paymentLabel);
        applyCompanyTextColor(paypalLabel);

        applyCompanyFabColor(stepOneButton);
        applySecondaryTextColor(pickupExpandableText);

        applyCompanyFabColor(stepTwoButton);
        applySecondaryTextColor(deliverExpandableText);

        applyCompanyFabColor(stepThreeButton);
        applySecondaryTextColor(scanExpandableText);

        applyCompanyFabColor(stepFourButton);
        applySecondaryTextColor(categoryExpandableText);

        applyCompanyFabColor(stepFiveButton);
        applySecondaryTextColor(productExpandableText);

        applyCompanyFabColor(stepSixButton);
        applySecondaryTextColor(orderDetailExpandableText);

        applyCompanyFabColor(stepSevenButton);
        applySecondaryTextColor(vehicleExpandableText);

        applyCompanyCardColor(cardPayments);
        applyCompanyCardColor(cardDeliverExpandable);
        applyCompanyCardColor(cardChargeCity);
        applyCompanyCardColor(cardWeight);
        applyCompanyCardColor(zonePricesCard);
        applyCompanyCardColor(cardZones);
        applyCompanyCardColor(cardPaymentTerm);
        applyCompanyCardColor(cardCash);
        applyCompanyCardColor(cardRegistered);
        applyCompanyCardColor(cardCashInner);
        applyCompanyCardColor(cardReceivedAmount);
        applyCompanyCardColor(cardAmount);
        applyCompanyCardColor(barcodeScanCard);
        applyCompanyCardColor(cardDeliveryExpandable);
        deliveryExpandableText.setTypeface(bodyTypeface);
        applyCompanyCardColor(cardTabsInner);
        applyCompanyCardColor(paypalCard);

        // The merchant-address switch starts tinted as checked.
        updateSwitchTint(true);
        cashLabel.setTextColor(getResources().getColor(R.color.white));
        cardCardInner.setCardBackgroundColor(getResources().getColor(R.color.white));

        applyCompanyTextColor(cardText);
        ImageViewCompat.setImageTintList(scanIcon, ColorStateList.valueOf(accentColor));

        // The card option fields start hidden, while declareAmountLayout is shown.
        cardOptionsLayout.setVisibility(View.GONE);

        moveNextButton = v.findViewById(R.id.img_move_next);
        moveNextButton.setColorFilter(accentColor);

        declareAmountLayout.setVisibility(View.VISIBLE);

        // The zone section is shown only when both zones and zone prices were loaded.
        if (zones.size() > 0 && zonesPrices.size() > 0) {
            this.zonesLayout.setVisibility(View.VISIBLE);
        } else {
            this.zonesLayout.setVisibility(View.GONE);
        }

        // Runs after accentColor and the pickup location cards are set, since it recolours those
        // cards.
        restoreSavedAddress();
    }

    /**
     * Null when the fragment is detached. The base URL comes from a stored preference and falls
     * back to the maps_api_url string. Queries are limited to 3 per second, with 60-second
     * connect, read and write timeouts.
     */
    private GeoApiContext createGeoApiContext() {
        if (getActivity() == null) return null;
        return new GeoApiContext.Builder()
                .apiKey(getActivity().getResources().getString(R.string.map_key))
                .baseUrlOverride(PreferencesManager.getString(DatePickerHelper.MAPS_URL_PREF, getActivity().getString(R.string.maps_api_url)))
                .queryRateLimit(3)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Acts only while hasBidOrder is true. A stored "bid_order_number" is parsed with
     * Long.parseLong, which throws on non-numeric text, and the result only opens the progress
     * dialog.
     */
    private void loadBidOrderNumber() {
        if (hasBidOrder) {
            String number = PreferencesManager.getString("bid_order_number");
            if (!TextUtils.isEmpty(number) && number.length() > 0) {
                showSubmittingProgress(Long.parseLong(number));
            }
        }
    }

    /**
     * Company primary colour, or white when none is set. The slot calendar icons use it.
     */
    private int getPrimaryColorOrWhite() {
        return (company != null && company.getColorPrimary().length() > 0) ? Color.parseColor(company.getColorPrimary()) : Color.parseColor("#FFFFFF");
    }

    /**
     * Restores the screen from BaseApplication.editingOrder when BaseApplication.isEditingOrder is
     * set. It fills addresses, receiver fields, amounts and notes, each item's measures, the
     * category of the first item, the item list, the price summary and the payment term. It runs
     * last in initViews because it needs the views, lists and adapters built there.
     */
    private void loadEditingOrder() {
        // Restore the form from the order being edited
        if (BaseApplication.isEditingOrder) {
            // order is now the shared editingOrder object itself, so edits made here change it
            // too; the setters below copy its own values back onto it.
            order = BaseApplication.editingOrder;
            order.setId(BaseApplication.editingOrder.getId());
            order.setOrderItems(BaseApplication.editingOrder.getOrderItems());
            order.setReceiver_address(BaseApplication.editingOrder.getReceiver_address());

            // An edited order starts on cash; choosing card again goes through selectPaymentStep.
            onlinePayment = 0;

            // Barcode
            barcodeEdit.setText(order.getTracking_no());

            // Edit mode shows the order, items, PayTabs, delivery, order-detail and vehicle cards
            // and hides the create options.
            orderSectionCard.setVisibility(View.VISIBLE);
            createOptionsLayout.setVisibility(View.GONE);
            itemsSectionCard.setVisibility(View.VISIBLE);
            cardPaytabs.setVisibility(View.VISIBLE);
            deliverySectionCard.setVisibility(View.VISIBLE);
            orderDetailExpandableCard.setVisibility(View.VISIBLE);
            vehicleCard.setVisibility(View.VISIBLE);

            // Pickup
            pickupAddressType = 3;
            pickupAddressText.setText(order.getPickup_address());
            // The stored coordinates are strings. Double.parseDouble throws on a null or
            // non-numeric value, and pickupLocation and receiverLocation must already exist before
            // this runs.
            pickupLocation.setLatitude(Double.parseDouble(order.getPickup_latitude()));
            pickupLocation.setLongitude(Double.parseDouble(order.getPickup_longitude()));
            requestAddressFromLatLng(pickupLocation.getLatitude(), pickupLocation.getLongitude());

            // Receiver
            // Address type 3 is used whenever the receiver address is loaded from a saved order.
            // Type and coordinates come first: the receiver texts below ask for the distance.
            receiverAddressType = 3;
            receiverLocation.setLatitude(Double.parseDouble(order.getReceiver_latitude()));
            receiverLocation.setLongitude(Double.parseDouble(order.getReceiver_longitude()));
            receiverNameEdit.setText(order.getReceiver_name());
            // Stored phones carry the country prefix. Removing the picker's current code leaves
            // the local part, so "+447700900000" with +44 selected becomes "7700900000". A
            // different prefix stays in the text.
            receiverPhoneField.setText(order.getReceiver_phone().replace(countryCodePicker.getSelectedCountryCodeWithPlus(), ""));
            receiverAddressText.setText(order.getReceiver_address());

            codInput.setText(order.getTo_be_received_cod());
            declaredAmountEdit.setText(order.getDeclared_amount());
            notesEdit.setText(order.getOrder_notes());

            postCodeInput.setText(order.getReceiver_postal_code());

            // The shared selection and measure lists are rebuilt from the items: one
            // ObjectMeasures per item, keyed by its product id and position i. addProductToOrder
            // and submitOrder then see the saved sizes.
            AppUtils.selectedProductIds.clear();
            AppUtils.measuresList.clear();
            defaultMeasures = new ObjectMeasures();

            if (order.getOrderItems().size() > 0) {

                // The first item's category becomes the category of the whole edited order.
                // CategoryAdapter.selectedPosition is set to the same index so the list highlights
                // it.
                int categoryIndex = CategoryAdapter.selectedPosition = findCategoryIndex(order.getOrderItems().get(0).getProduct().getCategory().getId());
                selectedCategory = merchantCategories.get(categoryIndex);
                loadBrandsForCategory(categoryIndex);

                itemCount = order.getOrderItems().size();

                for (int i = 0; i < itemCount; i++) {

                    AppUtils.selectedProductIds.add((int) order.getOrderItems().get(i).getProduct().getId());

                    // each item keeps its own measures entry
                    defaultMeasures = new ObjectMeasures();
                    defaultMeasures.setDb_height(order.getOrderItems().get(i).getItemHeight());
                    defaultMeasures.setDb_weight(order.getOrderItems().get(i).getItemWeight());
                    // The item's size value is stored as the measure's length.
                    defaultMeasures.setDb_length(order.getOrderItems().get(i).getItemSize());
                    defaultMeasures.setDb_width(order.getOrderItems().get(i).getItemWidth());
                    defaultMeasures.setProductID((int) order.getOrderItems().get(i).getProduct().getId());
                    defaultMeasures.setPosition(i);

                    AppUtils.measuresList.add(defaultMeasures);

                }

                itemAdapter = new OrderItemsAdapter(order.getOrderItems(), this);
                itemsRecycler.setAdapter(itemAdapter);
                itemsRecycler.setVisibility(View.VISIBLE);
            }

            // showOrderSummary reads the first item, so an edited order is expected to have at
            // least one.
            showOrderSummary();

            // Term ids start at 1 and spinner positions at 0, so term id 2 selects position 1.
            paymentTermSpinner.setSelection(order.getPayment_term_id() - 1);
            quoteLayout.setVisibility(View.GONE);

            contentLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);

            // The default vehicle is set so the quote and submit paths see a chosen vehicle.
            vehicleType = (int) defaultVehicleId();
            if (company != null && company.getIsVehicleVisible() == 1)
                vehicleCard.setVisibility(View.VISIBLE);
            else
                vehicleCard.setVisibility(View.GONE);

            requestDriverLabel.setText(AppUtils.getLabel("Update Order", languageLabels));
        }
    }

    /**
     * Index of the measures entry for this product id and position in AppUtils.measuresList, or -1
     * when there is none.
     */
    private int findMeasureIndex(int s_productId, int position) {
        int measurePos = -1;
        for (int i = 0; i < AppUtils.measuresList.size(); i++) {
            ObjectMeasures m = AppUtils.measuresList.get(i);
            if (m.getProductID() == s_productId && m.getPosition() == position) {
                measurePos = i;
                break;
            }
        }

        return measurePos;
    }

    private void showMerchantIdMissing() {
        String message = getString(R.string.merchant_id_not_set_message);
        Toast.makeText(getActivity(), Html.fromHtml(message), Toast.LENGTH_LONG).show();
    }

    /**
     * Position of the unit with this id in measurementUnits, skipping null entries. It returns 0
     * when the id is not found, which selects the first unit.
     */
    private int findUnitIndex(int unit) {
        int index = 0;

        for (int i = 0; i < measurementUnits.size(); i++) {
            MeasurementUnit measurementUnit = measurementUnits.get(i);
            if (measurementUnit == null) continue;
            int id = (int) measurementUnit.getId();
            if (id == unit) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Alert with a Cancel button and one positive button labelled labelText. clickType 1, used for
     * the bid warning, clears every item, resets the quote and adds the product at
     * selectedProductIndex with the itemCount the caller set. Other types only close the dialog.
     */
    private void showClearOrderDialog(String message, final int clickType, String labelText) {
        new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog)
                .setMessage(message)
                .setTitle("Alert!")
                .setPositiveButton(labelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (clickType == 1) {
                            //clear items
                            if (order.getOrderItems().size() > 0) {
                                order.getOrderItems().clear();
                            }
                            //resetViews
                            resetQuoteView(false);
                            addProductToOrder(itemCount);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Every measures entry for the product id, whatever its position, in list order; empty when
     * none exist.
     */
    private ArrayList<ObjectMeasures> getMeasuresForProduct(long productId) {
        ArrayList<ObjectMeasures> productMeasures = new ArrayList<>();
        if (AppUtils.measuresList.size() > 0) {
            for (int i=0; i<AppUtils.measuresList.size(); i++) {
                ObjectMeasures measure = AppUtils.measuresList.get(i);
                if (measure.getProductID() == productId) {
                    productMeasures.add(measure);
                }
            }
        }
        return productMeasures;
    }

    /**
     * Tomorrow as dd-MM-yyyy. Calendar.add carries into the month and year at their ends.
     */
    private String getTomorrowDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return dateFormat.format(cal.getTime());
    }

    /**
     * One description per line, with the last newline removed: "A" and "B" give "A\nB". The list
     * must not be empty, since lastIndexOf would then give -1 to deleteCharAt; submitOrder checks
     * the size first.
     */
    private String joinMeasureDescriptions(List<ObjectMeasures> objectMeasures){
        StringBuffer buffer = new StringBuffer();
        for (ObjectMeasures measures : objectMeasures) {
            buffer.append(measures.getDescription());
            buffer.append("\n");
        }
        buffer.deleteCharAt(buffer.lastIndexOf("\n"));
        return buffer.toString();
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * Company secondary text colour, or white when the company has none set.
     */
    private int getSecondaryTextColor() {
        int color = Color.parseColor("#FFFFFF"); //default
        if (company != null) {
            if (!company.getSecondaryTextColour().isEmpty()) {
                color = Color.parseColor(company.getSecondaryTextColour());
            }
        }
        return color;
    }

    /**
     * Binds the seven step buttons and their number texts, which styleViews and applyLabels use.
     */
    private void bindStepViews(View view) {
        stepOneButton = (FloatingActionButton) view.findViewById(R.id.step_one);
        stepTwoButton = (FloatingActionButton) view.findViewById(R.id.step_two);
        stepThreeButton = (FloatingActionButton) view.findViewById(R.id.step_three);
        stepFourButton = (FloatingActionButton) view.findViewById(R.id.step_four);
        stepFiveButton = (FloatingActionButton) view.findViewById(R.id.step_five);
        stepSixButton = (FloatingActionButton) view.findViewById(R.id.step_six);
        stepSevenButton = (FloatingActionButton) view.findViewById(R.id.step_seven);

        stepOneText = (TextView) view.findViewById(R.id.txt_step_one);
        stepTwoText = (TextView) view.findViewById(R.id.txt_step_two);
        stepThreeText = (TextView) view.findViewById(R.id.txt_step_three);
        stepFourText = (TextView) view.findViewById(R.id.txt_step_four);
        stepFiveText = (TextView) view.findViewById(R.id.txt_step_five);
        stepSixText = (TextView) view.findViewById(R.id.txt_step_six);
        stepSevenText = (TextView) view.findViewById(R.id.txt_step_seven);
    }

    /**
     * Acts only once a vehicle is chosen. It can clear the items, then shows the quote layout and
     * hides the price content and submit card, so a new quote is needed. With vehicleType 0
     * nothing changes, even when removeOrder is true.
     */
    private void resetQuoteView(boolean removeOrder) {
        if (vehicleType != 0) {
            if (removeOrder) {
                if (order.getOrderItems().size() > 0) {
                    order.getOrderItems().clear();
                }
            }
            quoteLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            submitCard.setVisibility(View.GONE);
        }
    }

    /**
     * The thumb gets the primary colour when checked and grey otherwise. The track gets grey when
     * checked and light grey otherwise. Both filters multiply over the drawables.
     */
    private void updateSwitchTint(boolean isChecked) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            merchantAddressSwitch.getThumbDrawable().setColorFilter(isChecked ? getPrimaryColor() : Color.GRAY , PorterDuff.Mode.MULTIPLY);
            merchantAddressSwitch.getTrackDrawable().setColorFilter(!isChecked ? getResources().getColor(R.color.gray_light) : Color.GRAY , PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Does nothing while BaseApplication.suppressQuoteReset is set. Otherwise it can clear the
     * items, shows the quote layout only once a vehicle is chosen, and hides the price content and
     * submit card. Unlike resetQuoteView, it still acts when no vehicle is chosen and then hides
     * the quote layout.
     */
    private void updateQuoteUi(boolean removeOrder) {
        if (!BaseApplication.suppressQuoteReset) {
            if (removeOrder) {
                if (order.getOrderItems().size() > 0) {
                    order.getOrderItems().clear();
                }
            }
            if (vehicleType == 0) {
                quoteLayout.setVisibility(View.GONE);
            }else {
                quoteLayout.setVisibility(View.VISIBLE);
            }
            Log.d("QuoteButton", "---------------Call on get Quote UI-------------------");
            contentLayout.setVisibility(View.GONE);
            submitCard.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the slot date cards and spinners, then fills them with today's slots (setupDates 1 and
     * 2), which needs those views bound first. With time slots enabled the slot layouts show;
     * otherwise both the slot and the plain time layouts start hidden.
     */
    private void bindSlotViews(View view) {
        pickupFromSlotCard = (CardView) view.findViewById(R.id.cvSlotFromTime);
        pickupToSlotCard = (CardView) view.findViewById(R.id.cvSlotToTime);
        pickupDateText = (TextView) view.findViewById(R.id.txt_slot_date);
        pickupFromSpinner = (Spinner) view.findViewById(R.id.sp_start_slot);// start end slot
        pickupEndSlotSpinner = (Spinner) view.findViewById(R.id.sp_end_slot);

        pickupDateCard = (CardView) view.findViewById(R.id.cvSlotDate);
        pickupDateCard.setOnClickListener(this);

        deliveryFromSlotCard = (CardView) view.findViewById(R.id.cvDeliverySlotFromTime);
        deliveryToSlotCard = (CardView) view.findViewById(R.id.cvDeliverySlotToTime);
        deliveryDateText = (TextView) view.findViewById(R.id.txt_delivery_slot_date);
        deliverFromSpinner = (Spinner) view.findViewById(R.id.sp_delivery_start_slot);// start end slot
        deliverSlotToSpinner = (Spinner) view.findViewById(R.id.sp_delivery_end_slot);

        deliveryDateCard = (CardView) view.findViewById(R.id.cvDeliverySlotDate);
        deliveryDateCard.setOnClickListener(this);

        slotCalendarIcon = (ImageView) view.findViewById(R.id.icon_slot_calender);
        deliveryCalendarIcon = (ImageView) view.findViewById(R.id.icon_delivery_slot_calender);
        slotCalendarIcon.setColorFilter(getPrimaryColorOrWhite());
        deliveryCalendarIcon.setColorFilter(getPrimaryColorOrWhite());

        setupDates(1);
        setupDates(2);

        pickupSlotLayout = (LinearLayout) view.findViewById(R.id.ll_pickup_time_slots);
        pickupNormalTimeLayout = (LinearLayout) view.findViewById(R.id.ll_pickup_normal_time);

        deliverySlotsLayout = (LinearLayout) view.findViewById(R.id.ll_delivery_time_slots);
        deliveryNormalTimeLayout = (LinearLayout) view.findViewById(R.id.ll_delivery_normal_time);

        if (company != null && company.getIsTimeSlots() == 1) {
            pickupSlotLayout.setVisibility(View.VISIBLE);
            pickupNormalTimeLayout.setVisibility(View.GONE);

            deliverySlotsLayout.setVisibility(View.VISIBLE);
            deliveryNormalTimeLayout.setVisibility(View.GONE);
        }else {
            pickupSlotLayout.setVisibility(View.GONE);
            pickupNormalTimeLayout.setVisibility(View.GONE);

            deliverySlotsLayout.setVisibility(View.GONE);
            deliveryNormalTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads translated labels only for a language other than English whose id is neither 0 nor -1;
     * otherwise languageLabels keeps its current contents. A null database also loads nothing.
     */
    private void loadLabels() {
        languageId = dataRepository.getLanguageId(getActivity());
        languageCode = dataRepository.getLanguageName(getActivity());
        if (!languageCode.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {
            if (getDatabase() != null) {
                if (languageLabels != null) {
                    languageLabels.clear();
                }
                languageLabels = getDatabase().getLanguageLabels("233", languageId);
            }
        }
    }

    /**
     * Shows the item count and the total. amount is the order's after-tax total passed through
     * AppUtils.roundAmount, plus destination charges when they parse to nonzero. A rounded 105.5
     * with charges "10" gives 115.5. The same value fills amountAed and both amount fields.
     * company must be set for the currency code.
     */
    private void updateTotals() {
        DecimalFormat deciformat = new DecimalFormat("#.00");
        itemCountText.setText(AppUtils.localizeDigits(quantityText , dataRepository.getLanguageName(getActivity())) + " " +AppUtils.getLabel("items", languageLabels));
        itemCountText.setTypeface(bodyTypeface);

        amount = Double.valueOf(AppUtils.roundAmount(String.valueOf(order.getAfterTax())));
        double destinationCharges = 0.0;
        if (order.getDestination_charges() != null) {
            destinationCharges = Double.parseDouble(order.getDestination_charges());
        }
        if (destinationCharges != 0.0) {
            amount = amount + destinationCharges;
        }

        itemAmountText.setText(AppUtils.getLabel("Total", languageLabels) + " "+ AppUtils.localizeDigits(String.valueOf(amount) , dataRepository.getLanguageName(getActivity())) + " " + this.company.getCompany_currency().getCurrencyCode());
        itemAmountText.setTypeface(headingTypeface);

        amountAed = amount;
        receivedAmountInput.setText(amount+"");
        cardAmountInput.setText(amount+"");
        if (quantityText.equalsIgnoreCase("0")) {
            orderItemsDetailsLayout.setVisibility(View.GONE);
            submitCard.setVisibility(View.GONE);
        }
    }

    /**
     * Customer's special price for the product, from the first matching entry. It returns 0.0 with
     * no customer, no list or no entry, and callers read 0.0 as no special price. It also replaces
     * the specialPrices field with the customer's list.
     */
    private double getSpecialPrice(int productId) {
        if (customer != null) {
            specialPrices = customer.getSpecialPrices();
            if (specialPrices != null) {
                for (int i=0; i<specialPrices.size(); i++) {
                    if (specialPrices.get(i).getProductId() == productId) {
                        return specialPrices.get(i).getPrice();
                    }
                }
            }
        }
        return 0.0;
    }

    /**
     * Runs on every onResume. Only when labels were loaded does it relabel toggles, headings,
     * hints and the place-picker strings and pass the step numbers through
     * AppUtils.localizeDigits.
     */
    private void applyLabels() {
        String languageCode = dataRepository.getLanguageName(getActivity());
        if (languageLabels != null) {
            if (languageLabels.size() > 0) {
                ArrayList<String> stringsA = new ArrayList<>();
                stringsA.add(AppUtils.getLabel("SAME DAY", languageLabels));
                stringsA.add(AppUtils.getLabel("NEXT DAY", languageLabels));
                toggle_delivery.setLabels(stringsA);

                ArrayList<String> stringsB = new ArrayList<>();
                stringsB.add(AppUtils.getLabel("SENDER", languageLabels));
                stringsB.add(AppUtils.getLabel("RECEIVER", languageLabels));
                toggle_shipingType.setLabels(stringsB);

                pickupExpandableText.setText(AppUtils.getLabel("Pickup Info", languageLabels));
                deliverExpandableText.setText(AppUtils.getLabel("Delivery Info", languageLabels));
                scanExpandableText.setText(AppUtils.getLabel("Scan your item", languageLabels));
                categoryExpandableText.setText(AppUtils.getLabel("Category", languageLabels));
                productExpandableText.setText(AppUtils.getLabel("Product / Services", languageLabels));
                orderDetailExpandableText.setText(AppUtils.getLabel("Order Detail ", languageLabels));
                vehicleExpandableText.setText(AppUtils.getLabel("Pickup Vehicle", languageLabels));
                pickupDateLabel.setText(AppUtils.getLabel("Date", languageLabels));
                pickupFromText.setText(AppUtils.getLabel("From", languageLabels));
                pickupToText.setText(AppUtils.getLabel("To", languageLabels));
                deliveryDateLabel.setText(AppUtils.getLabel("Date", languageLabels));
                deliveryFromLabel.setText(AppUtils.getLabel("From", languageLabels));
                deliveryToLabel.setText(AppUtils.getLabel("To", languageLabels));

                stepOneText.setText(AppUtils.localizeDigits(stepOneText.getText().toString(), languageCode));
                stepTwoText.setText(AppUtils.localizeDigits(stepTwoText.getText().toString(), languageCode));
                stepThreeText.setText(AppUtils.localizeDigits(stepThreeText.getText().toString(), languageCode));
                stepFourText.setText(AppUtils.localizeDigits(stepFourText.getText().toString(), languageCode));
                stepFiveText.setText(AppUtils.localizeDigits(stepFiveText.getText().toString(), languageCode));
                stepSixText.setText(AppUtils.localizeDigits(stepSixText.getText().toString(), languageCode));
                stepSevenText.setText(AppUtils.localizeDigits(stepSevenText.getText().toString(), languageCode));

                homeLabel.setText(AppUtils.getLabel("Home", languageLabels));
                pWorkLocationText.setText(AppUtils.getLabel("Work", languageLabels));
                pCurrentLocationText.setText(AppUtils.getLabel("Pickup", languageLabels));
                pCurrentLocationText.setText(AppUtils.getLabel("Pickup", languageLabels));

                receiverAddressText.setHint(AppUtils.getLabel("Select Delivery Address", languageLabels));
                currentLocationText.setText(AppUtils.getLabel("Deliver", languageLabels));
                receiverNameEdit.setHint(AppUtils.getLabel("Receiver Name", languageLabels));
                receiverPhoneField.setHint(AppUtils.getLabel("Receiver's Number", languageLabels));
                cardText.setText(AppUtils.getLabel("Credit Card", languageLabels));
                cashLabel.setText(AppUtils.getLabel("Cash", languageLabels));

                objectScanText.setText(AppUtils.getLabel("Object Scan", languageLabels));
                barcodeScanLabel.setText(AppUtils.getLabel("Barcode Scan", languageLabels));

                headPriceText.setText(AppUtils.getLabel("Unit Price", languageLabels));
                additionPriceLabel.setText(AppUtils.getLabel("Addition Price", languageLabels));
                destinationPriceLabel.setText(AppUtils.getLabel("Destination Price", languageLabels));
                headVatText.setText(AppUtils.getLabel("TAX", languageLabels));

                decValueLabel.setText(AppUtils.getLabel("Dec Value", languageLabels));
                detailText.setText(AppUtils.getLabel("Price Details", languageLabels));

                notesEdit.setHint(AppUtils.getLabel("Description or Notes (optional)", languageLabels));
                codInput.setHint(AppUtils.getLabel("Cash On Delivery (COD)", languageLabels));

                getQuoteLabel.setText(AppUtils.getLabel("Get Quote", languageLabels));
                requestDriverLabel.setText(AppUtils.getLabel("Request Driver", languageLabels));
                skipScanLabel.setText(AppUtils.getLabel("Skip Scan", languageLabels));

                searchAddressLabel = AppUtils.getLabel("Search Address", languageLabels);
                confirmAddressLabel = AppUtils.getLabel("Confirm Address", languageLabels);

                pickupApartmentInput.setHint(AppUtils.getLabel("Apartment / Office#", languageLabels));
                deliveryApartmentInput.setHint(AppUtils.getLabel("Apartment / Office#", languageLabels));
                barcodeEdit.setHint(AppUtils.getLabel("Enter tracking no", languageLabels));
                postCodeInput.setHint(AppUtils.getLabel("Post code", languageLabels));
                declaredAmountEdit.setHint(AppUtils.getLabel("Declared Value", languageLabels));
                cashLabelText.setText(AppUtils.getLabel("Cash", languageLabels));
                creditCardOptionLabel.setText(AppUtils.getLabel("Credit Card", languageLabels));
                prepaidLabel.setText(AppUtils.getLabel("PrePaid", languageLabels));
            }
        }
    }

    /**
     * Saves the order's full details through saveOrder. Mode 2 is a quote request (is_quote 1) and
     * any other mode a final save. It needs at least one item and a customer, and builds an
     * OrderDTO with items, coupon ids, addresses, times, payment and gateway data. On success it
     * replaces order with the server's copy: a quote then shows the price summary, and a final
     * save sets the activity result and goes back.
     */
    private void submitOrder(final int mode) {
        if (itemCount == 0) {
            Toast.makeText(getActivity(), AppUtils.getLabel("Please select items to place order", languageLabels),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (order == null) {
            return;
        }
        // Unless BaseApplication.keepQuoteSeparate is set, a quote keeps this order as quoteOrder,
        // and a later final save of a non-bid order continues from that quoted order.
        if (!BaseApplication.keepQuoteSeparate) {
            if (mode == 2) {
                quoteOrder = order;
            } else {
                if (selectedCategory == null || selectedCategory.getIs_bid() != 1) {
                    // Copy quote data
                    if (quoteOrder != null) {
                        order = quoteOrder;
                    }
                }

            }
        }

        // The dialog stays up until the saveOrder callback hides it.
        showProgressDialog(getString(R.string.submitting_request), false);

        OrderDTO orderDTO = new OrderDTO();
        orderDTO.setOrderId(order.getId());

        orderDTO.setRecurring(0);
        order.setRecurring(0);

        // One DTO per item, carrying product, quantity, an optional discount id, deposit, flags,
        // number of days, weight, size and sizes.
        for (OrderItem item : order.getOrderItems()) {
            OrderItemDTO itemDTO = new OrderItemDTO();

            itemDTO.setProductId(item.getProduct().getId());
            itemDTO.setQuantity(item.getQuantity());
            if (item.getDiscount() != null) {
                itemDTO.setDiscountId(item.getDiscount().getId());
            }
            itemDTO.setDepositAmount(item.getDepositAmount());
            itemDTO.setIs_extra(item.getIs_extra());
            itemDTO.setIs_temp(item.getIs_temp());

            itemDTO.setIs_regular(item.getIs_regular());
            itemDTO.setNo_of_days(item.getNo_of_days());
            itemDTO.setItemWeight(item.getItemWeight());
            itemDTO.setItemSize(item.getItemSize());
            itemDTO.setSizes(item.getSizes());

            // This packs three values into one field as "itemWidth:itemHeight:size". The doubles
            // print with a decimal point: itemWidth 12.5, itemHeight 0 and size "M" give
            // "12.5:0.0:M". Every item gets the same first two parts.
            itemDTO.setOrder_item_size(itemWidth + ":" + itemHeight + ":" + item.getItemSize());
            orderDTO.getItems().add(itemDTO);

        }

        // Coupon book and coupon ids are sent as JSON string arrays, for example ["3","7"].
        List<String> bookIds = new ArrayList<>();
        if (order.getCouponBooks() != null){
            for(CouponBook book : order.getCouponBooks()){
                bookIds.add(String.valueOf(book.getId()));
            }
        }
        List<String> couponIds = new ArrayList<>();
        if (order.getCoupons() != null){
            for(Coupon coupon : order.getCoupons()){
                couponIds.add(String.valueOf(coupon.getId()));
            }
        }

        Gson gSon = new Gson();
        String items = gSon.toJson(orderDTO.getItems());
        // Backslashes are removed from each JSON string before it is stored, including any
        // escaping inside values.
        items = items.replace("\\","");
        orderDTO.setItemsString(items);
        String booksString = gSon.toJson(bookIds);
        booksString = booksString.replace("\\","");
        orderDTO.setBooksJson(booksString);
        String couponsString = gSon.toJson(couponIds);
        couponsString = couponsString.replace("\\","");
        orderDTO.setCouponsJson(couponsString);

        // The receiver phone is sent with the picker's current country code in front.
        orderDTO.setReceiver_phone(countryCodePicker.getSelectedCountryCodeWithPlus() + receiverPhoneField.getText().toString());

        String pickupApartment = pickupApartmentInput.getText().toString();
        // The apartment prefix is "12B | " for a filled field and "" otherwise.
        pickupApartment = TextUtils.isEmpty(pickupApartment) ? "" : pickupApartment + " | ";

        String deliveryApartment = deliveryApartmentInput.getText().toString();
        deliveryApartment = TextUtils.isEmpty(deliveryApartment) ? "" : deliveryApartment + " | ";

        // is_p2p carries deliveryMode: 1 for the first delivery toggle position, 0 for the second.
        orderDTO.setIs_p2p(deliveryMode);
        // The receiver comes from the home (1) or work (2) address, receiverLocation (3), or
        // defaultLocation. When the chosen location is null, the receiver fields are left unset.
        if (receiverAddressType == 1) {
            orderDTO.setReceiver_latitude(customer.getLatitude() + "");
            orderDTO.setReceiver_longitude(customer.getLongitude() + "");
            orderDTO.setReceiver_address(deliveryApartment + customer.getAddress());
        } else if (receiverAddressType == 2) {
            orderDTO.setReceiver_latitude(customer.getWork_latitude() + "");
            orderDTO.setReceiver_longitude(customer.getWork_longitude() + "");
            orderDTO.setReceiver_address(deliveryApartment + customer.getWork_address());
        } else if (receiverAddressType == 3) {
            if (receiverLocation != null) {
                orderDTO.setReceiver_latitude(receiverLocation.getLatitude() + "");
                orderDTO.setReceiver_longitude(receiverLocation.getLongitude() + "");
                orderDTO.setReceiver_address(deliveryApartment + receiverAddressText.getText().toString());
            }
        } else {
            if (defaultLocation != null) {
                orderDTO.setReceiver_latitude(defaultLocation.getLatitude() + "");
                orderDTO.setReceiver_longitude(defaultLocation.getLongitude() + "");
                orderDTO.setReceiver_address(deliveryApartment + addressLine);
            }
        }

        // With applyMeasures set, the pickup side follows pickupAddressType as the receiver side
        // does, and create_* gets the same coordinates as pickup_*. Type 0 sends addressLineAlt as
        // the pickup address but the pickup text view as the create address.
        if (applyMeasures) {
            orderDTO.setIspickup(1);
            if (pickupAddressType == 1) {
                orderDTO.setPickup_latitude(customer.getLatitude() + "");
                orderDTO.setPickup_longitude(customer.getLongitude() + "");
                orderDTO.setPickup_address(pickupApartment + customer.getAddress());

                orderDTO.setCreate_latitude(customer.getLatitude() + "");
                orderDTO.setCreate_longitude(customer.getLongitude() + "");
                orderDTO.setCreate_address(pickupApartment + customer.getAddress());

            } else if (pickupAddressType == 2) {
                orderDTO.setPickup_latitude(customer.getWork_latitude() + "");
                orderDTO.setPickup_longitude(customer.getWork_longitude() + "");
                orderDTO.setPickup_address(pickupApartment + customer.getWork_address());

                orderDTO.setCreate_latitude(customer.getWork_latitude() + "");
                orderDTO.setCreate_longitude(customer.getWork_longitude() + "");
                orderDTO.setCreate_address(pickupApartment + customer.getWork_address());
            } else if (pickupAddressType == 3) {
                if (pickupLocation != null) {
                    orderDTO.setPickup_latitude(pickupLocation.getLatitude() + "");
                    orderDTO.setPickup_longitude(pickupLocation.getLongitude() + "");
                    orderDTO.setPickup_address(pickupApartment + pickupAddressText.getText().toString());

                    orderDTO.setCreate_latitude(pickupLocation.getLatitude() + "");
                    orderDTO.setCreate_longitude(pickupLocation.getLongitude() + "");
                    orderDTO.setCreate_address(pickupApartment + pickupAddressText.getText().toString());

                }
            } else {
                if (pickupLocation != null) {
                    orderDTO.setPickup_latitude(pickupLocation.getLatitude() + "");
                    orderDTO.setPickup_longitude(pickupLocation.getLongitude() + "");
                    orderDTO.setPickup_address(pickupApartment + addressLineAlt);

                    orderDTO.setCreate_latitude(pickupLocation.getLatitude() + "");
                    orderDTO.setCreate_longitude(pickupLocation.getLongitude() + "");
                    orderDTO.setCreate_address(pickupApartment + pickupAddressText.getText().toString());
                }
            }
            // Pickup date and times come from the plain date and time views, converted by
            // AppUtils.toServerFormat.
            orderDTO.setPickup_date(AppUtils.toServerFormat(dateText.getText().toString()));
            orderDTO.setPickup_time_from(AppUtils.toServerFormat(timeText.getText().toString()));
            // The pickup end time is read from endTimeText.
            orderDTO.setPickup_time_to(AppUtils.toServerFormat(endTimeText.getText().toString()));
        } else {
            // Without measures the order is marked as having no pickup, and the pickup fields are
            // sent empty.
            orderDTO.setIspickup(0);

            orderDTO.setPickup_latitude("");
            orderDTO.setPickup_longitude("");
            orderDTO.setPickup_address("");
        }

        // 1234 is defaultVehicleId's value for no default vehicle, and it is sent as 0.
        orderDTO.setVehicle_type((vehicleType == 1234) ? 0 : vehicleType);
        orderDTO.setReceiver_name(receiverNameEdit.getText().toString());

        // Id of the selected charge city as the adapter reports it. 0 for the placeholder means no
        // destination city.
        long chargeCityId = sp_charg_city.getSelectedItemId();
        if (chargeCityId != 0) {
            orderDTO.setDestination_city_id((int) chargeCityId);
        } else {
            orderDTO.setDestination_city_id(0);
        }
        orderDTO.setPayee(payee);

        // Empty COD and declared amounts are sent as "0".
        if (codInput.getText().toString() != null && !codInput.getText().toString().isEmpty()
                && codInput.getText().toString().length() > 0) {
            orderDTO.setTo_be_received_cod(codInput.getText().toString());
        } else {
            orderDTO.setTo_be_received_cod("0");
        }

        if (declaredAmountEdit.getText().toString() != null && !declaredAmountEdit.getText().toString().isEmpty()
                && declaredAmountEdit.getText().toString().length() > 0) {
            orderDTO.setDeclared_amt(declaredAmountEdit.getText().toString());
        } else {
            orderDTO.setDeclared_amt("0");
        }
        orderDTO.setLocality(deliveryNote);
        orderDTO.setSublocality(pickupNote);

        // Both zone ids are sent only when both zone spinners have a selection.
        Zones pickZone = (Zones) pickupZoneSpinner.getSelectedItem();
        Zones deliveryZone = (Zones) deliveryZoneSpinner.getSelectedItem();
        if (pickZone != null && deliveryZone != null) {
            orderDTO.setPickup_zone_id(pickZone.getId());
            orderDTO.setDelivery_zone_id(deliveryZone.getId());
        }

        PaymentMethods paymentMethods = (PaymentMethods) paymentTermSpinner.getSelectedItem();
        orderDTO.setReceiver_postal_code(postCodeInput.getText().toString());
        // The term id comes from the payment radios, not from paymentTermSpinner.
        orderDTO.setPayment_term_id(paymentTermId);
        // onlinePayment is also sent as is_online_payment. At 0 every card and transaction
        // field is cleared, and no currency is sent; the gateway's currency stays for a later card
        // payment. Otherwise a null, empty or literal "null" code or transaction id is sent as an
        // empty string.
        String paymentCurrency = currencyCode;
        if (onlinePayment == 0) {
            paymentToken = "";
            transactionId = "";
            customerPassword = "";
            paymentCurrency = "";
        } else {
            if (customerPassword == null || customerPassword.equalsIgnoreCase("null") || TextUtils.isEmpty(customerPassword)) {
                customerPassword = "";
            }
            if (transactionId == null || transactionId.equalsIgnoreCase("null") || TextUtils.isEmpty(transactionId)) {
                transactionId = "";
            }
        }

        orderDTO.setIs_online_payment(onlinePayment);

        // Gateway 0 (PayTabs) and every index other than 1 send the card fields. PayPal (1) blanks
        // them and sends its id as payment_paypal_transaction_id, together with the amount.
        if (gatewayIndex == 0) {

            orderDTO.setCustomer_password(customerPassword);
            orderDTO.setPayment_token(paymentToken);
            orderDTO.setPayment_currency(paymentCurrency);
            orderDTO.setTransaction_id(transactionId);

        } else if (gatewayIndex == 1) {

            orderDTO.setCustomer_password("");
            orderDTO.setPayment_token("");
            orderDTO.setPayment_currency("");
            orderDTO.setTransaction_id("");

            orderDTO.setPayment_paypal_transaction_id(transactionId);
            orderDTO.setAmount(amount + "");

        } else {

            orderDTO.setCustomer_password(customerPassword);
            orderDTO.setPayment_token(paymentToken);
            orderDTO.setPayment_currency(paymentCurrency);
            orderDTO.setTransaction_id(transactionId);

        }
        // When the screen was opened with a product argument, the promo id is decrypted with the
        // stored crypto key and sent. Integer.parseInt throws if the result is not a number.
        if (getArguments() != null && getArguments().containsKey("product_id")) {
            promoId = getArguments().getLong("promo_id");
            String promoIdKey = dataRepository.getCryptoKey(getActivity());
            promoId = Integer.parseInt(AppUtils.decrypt(promoId + "", promoIdKey));
            orderDTO.setPromoId((int) promoId);
        }

        String deliverOn, availableTimeFrom, availableTimeTo;
        // deliveryMode 1 takes the delivery date and window from the pickup views, 0 from the
        // receiver views. Only the date and the from-time pass through toServerFormat.
        if (deliveryMode == 1) {
            deliverOn = AppUtils.toServerFormat(dateText.getText().toString());
            availableTimeFrom = AppUtils.toServerFormat(timeText.getText().toString());
            availableTimeTo = endTimeText.getText().toString();
        } else {
            deliverOn = AppUtils.toServerFormat(deliverDateText.getText().toString());
            availableTimeFrom = AppUtils.toServerFormat(deliverTimeFromText.getText().toString());
            availableTimeTo = deliverTimeToText.getText().toString();
        }

        String fromTime = "00:00:00";
        String toTime = "00:00:00";

        // Only the text before the first space is kept, so "11:30 AM" becomes "11:30" and follows
        // the date in available_time_from. Empty texts keep "00:00:00".
        if (!availableTimeFrom.isEmpty()) {
            String temp[] = availableTimeFrom.split(" ");
            fromTime = temp[0];
        }

        if (!availableTimeTo.isEmpty()) {
            String temp[] = availableTimeTo.split(" ");
            toTime = temp[0];
        }

        orderDTO.setDeliver_on(deliverOn);
        orderDTO.setAvailable_time_from(deliverOn + " " + fromTime);
        orderDTO.setAvailable_time_to(deliverOn + " " + toTime);
        // With ML Kit enabled, the notes start with the joined measure descriptions, or the scan
        // text when no measures exist, followed by the typed notes. Otherwise only the typed notes
        // are used. Empty notes are not sent.
        String notes = "";
        if(company.getIsMLKitenable() == 1)
        {
            Log.d("RequiredBIt", "-------------ML Enter : " +AppUtils.measuresList.size());
            String measure ="";
            if(AppUtils.measuresList.size() > 0)
            {
                measure = joinMeasureDescriptions(AppUtils.measuresList);
            }
            else
            {
                measure = itemInput.getText().toString();
            }
            if(measure.length() > 0)
            {
                notes = measure + " " +notesEdit.getText().toString();
            }
            else{
                notes = notesEdit.getText().toString();
            }
        }
        else
        {
            notes = notesEdit.getText().toString();
            Log.d("RequiredBIt", "-------------ML No entry : " +AppUtils.measuresList.size());
        }
        if (!TextUtils.isEmpty(notes)) orderDTO.setNotes(notes);
        // customer must be set here. A route id is sent only when the customer has a route.
        Route route = this.customer.getRoute();
        if (route != null) {
            orderDTO.setRouteId(route.getId());
        }
        if (mode == 2) {
            orderDTO.setIs_quote(1);
        } else {
            orderDTO.setIs_quote(0);
        }

        // Both flags are sent with fixed values on every save.
        orderDTO.setIs_merchant_delivery(2);
        orderDTO.setIs_receiver(1);

        if (selectedCategory != null) {
            if (selectedCategory.getIs_bid() == 1) {
                // With hidden address fields, type 0 uses the home address. With visible fields,
                // type 1 uses home, 2 work and 3 the bid picker's destinationLocation, and pickup,
                // create and receiver all get that same point. Other combinations keep the
                // addresses set above.
                if (bidPickupType == 0 && addressFields.getVisibility() == View.GONE) {
                    orderDTO.setPickup_latitude(customer.getLatitude() + "");
                    orderDTO.setPickup_longitude(customer.getLongitude() + "");
                    orderDTO.setPickup_address(customer.getAddress());

                    orderDTO.setCreate_latitude(customer.getLatitude() + "");
                    orderDTO.setCreate_longitude(customer.getLongitude() + "");
                    orderDTO.setCreate_address(customer.getAddress());

                    orderDTO.setReceiver_latitude(customer.getLatitude() + "");
                    orderDTO.setReceiver_longitude(customer.getLongitude() + "");
                    orderDTO.setReceiver_address(customer.getAddress());
                } else if (bidPickupType > 0 && addressFields.getVisibility() == View.VISIBLE) {
                    if (bidPickupType == 1) {
                        orderDTO.setPickup_latitude(customer.getLatitude() + "");
                        orderDTO.setPickup_longitude(customer.getLongitude() + "");
                        orderDTO.setPickup_address(customer.getAddress());

                        orderDTO.setCreate_latitude(customer.getLatitude() + "");
                        orderDTO.setCreate_longitude(customer.getLongitude() + "");
                        orderDTO.setCreate_address(customer.getAddress());

                        orderDTO.setReceiver_latitude(customer.getLatitude() + "");
                        orderDTO.setReceiver_longitude(customer.getLongitude() + "");
                        orderDTO.setReceiver_address(customer.getAddress());
                    } else if (bidPickupType == 2) {
                        orderDTO.setPickup_latitude(customer.getWork_latitude() + "");
                        orderDTO.setPickup_longitude(customer.getWork_longitude() + "");
                        orderDTO.setPickup_address(customer.getWork_address());

                        orderDTO.setCreate_latitude(customer.getWork_latitude() + "");
                        orderDTO.setCreate_longitude(customer.getWork_longitude() + "");
                        orderDTO.setCreate_address(customer.getWork_address());

                        orderDTO.setReceiver_latitude(customer.getWork_latitude() + "");
                        orderDTO.setReceiver_longitude(customer.getWork_longitude() + "");
                        orderDTO.setReceiver_address(customer.getWork_address());
                    } else if (bidPickupType == 3) {
                        if (destinationLocation != null) {
                            orderDTO.setPickup_latitude(destinationLocation.getLatitude() + "");
                            orderDTO.setPickup_longitude(destinationLocation.getLongitude() + "");
                            orderDTO.setPickup_address(bidAddressText.getText().toString());

                            orderDTO.setCreate_latitude(destinationLocation.getLatitude() + "");
                            orderDTO.setCreate_longitude(destinationLocation.getLongitude() + "");
                            orderDTO.setCreate_address(bidAddressText.getText().toString());

                            orderDTO.setReceiver_latitude(destinationLocation.getLatitude() + "");
                            orderDTO.setReceiver_longitude(destinationLocation.getLongitude() + "");
                            orderDTO.setReceiver_address(bidAddressText.getText().toString());
                        }
                    }
                }
                // For bids the dates come from the deliverOn and pickupDate fields, not the
                // text views, and the times are the raw view text without toServerFormat.
                orderDTO.setDeliver_on(this.deliverOn);
                orderDTO.setAvailable_time_from(orderDTO.getDeliver_on() + " " + fromTimeText.getText().toString());
                orderDTO.setAvailable_time_to(orderDTO.getDeliver_on() + " " + deliveryEndDateText.getText().toString());

                orderDTO.setPickup_date(pickupDate);
                orderDTO.setPickup_time_from(fromTimeText.getText().toString());
                orderDTO.setPickup_time_to(deliveryEndDateText.getText().toString());

                orderDTO.setBid(1);

                // With time slots enabled, the slot spinners and slot date views replace those
                // dates and times. A prompt entry still selected, with text "From Time" or "To
                // Time", is sent as 00:00.
                if (company != null && company.getIsTimeSlots() == 1) {

                    DeliveryTimeSlots dTimeSlots = (DeliveryTimeSlots) pickupFromSpinner.getSelectedItem();
                    DeliveryTimeSlots eTimeSlots = (DeliveryTimeSlots) pickupEndSlotSpinner.getSelectedItem();
                    String currentDay, eventDay;

                    currentDay = dTimeSlots.getDeliver_time();
                    eventDay = eTimeSlots.getDeliver_time();

                    if (currentDay.equalsIgnoreCase("From Time")) {
                        currentDay = "00:00";
                    }

                    if (eventDay.equalsIgnoreCase("To Time")) {
                        eventDay = "00:00";
                    }

                    orderDTO.setPickup_date(pickupDateText.getText().toString());
                    orderDTO.setPickup_time_from(currentDay);
                    orderDTO.setPickup_time_to(eventDay);

                    DeliveryTimeSlots ddTimeSlots = (DeliveryTimeSlots) deliverFromSpinner.getSelectedItem();
                    DeliveryTimeSlots dedTimeSlots = (DeliveryTimeSlots) deliverSlotToSpinner.getSelectedItem();

                    String fromTimeDel, toTimeDel;

                    fromTimeDel = ddTimeSlots.getDeliver_time();
                    toTimeDel = dedTimeSlots.getDeliver_time();

                    if (fromTimeDel.equalsIgnoreCase("From Time")) {
                        fromTimeDel = "00:00";
                    }

                    if (toTimeDel.equalsIgnoreCase("To Time")) {
                        toTimeDel = "00:00";
                    }

                    orderDTO.setDeliver_on(deliveryDateText.getText().toString());
                    orderDTO.setAvailable_time_from(orderDTO.getDeliver_on() + " " + fromTimeDel);
                    orderDTO.setAvailable_time_to(orderDTO.getDeliver_on() + " " + toTimeDel);

                }
            }
        }

        // On success the add buttons are disabled and order becomes the server's copy. A failed
        // save re-enables only the add-item button.
        getApiService().saveOrder(orderDTO, order, new ApiCallback<Order>() {
            @Override
            public void onResult(Order response, boolean success, String message) {
                hideProgressDialog();

                if (success && response != null) {

                    addBookButton.setEnabled(false);
                    addItemButton.setEnabled(false);

                    order = response;

                    if (mode == 2) {
                        // Quote request
                        showOrderSummary();
                        // Companies that take cards are reminded to choose a payment method after
                        // a quote.
                        if (company != null && company.getIs_credit_card() == 1) {
                            Toast.makeText(getActivity(), AppUtils.getLabel("Please select payment method to complete the order", languageLabels),
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (AppPrefs.getInstance().isOnlineSave()) {
                            Toast.makeText(getActivity(), "Order save successfully.",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.order_saved_locally),
                                    Toast.LENGTH_LONG).show();
                        }

                        // orderSaved is set so onStop sees the order as saved. The activity then
                        // returns RESULT_OK with result "done" and goes back.
                        AppUtils.orderSaved = true;
                        Intent intent = new Intent();
                        intent.putExtra("result", "done");
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().onBackPressed();

                    }

                }else {
                    addItemButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Finds the slots for destDate, a lower-case weekday name, taking the first entry whose day
     * matches ignoring case. It then rebuilds the pickup (timeFlag 1) or delivery (2) lists as a
     * -1 prompt followed by each slot's start (from list) or end (to list), with ids 0, 1, 2…
     * matching across both lists. With no stored slots at all the lists are left as they were.
     * Slots 09:00–12:00 and 14:00–17:00 give [prompt, 09:00, 14:00] and [prompt, 12:00, 17:00].
     */
    private void updateTimeSlots(String destDate, int timeFlag) {
        TimeSlots currentTimeSlots = null;
        if (timeSlotList.size() > 0) {
            for (int i = 0; i < timeSlotList.size(); i++) {
                TimeSlots slot = timeSlotList.get(i);
                if (slot != null && slot.getDay().equalsIgnoreCase(destDate)) {
                    currentTimeSlots = slot;
                    break;
                }
            }
            if (timeFlag == 1) {
                pickupFromSlots.clear();
                pickupToSlots.clear();
                initDefaultPickupSlots();
                if (currentTimeSlots != null && currentTimeSlots.getTime_slots() != null && currentTimeSlots.getTime_slots().size() > 0) {
                    for (int i = 0; i < currentTimeSlots.getTime_slots().size(); i++) {
                        TSlots tSlots = currentTimeSlots.getTime_slots().get(i);
                        DeliveryTimeSlots deliveryTimeSlots = new DeliveryTimeSlots();
                        deliveryTimeSlots.setId(i);
                        deliveryTimeSlots.setDeliver_time(tSlots.getStart());
                        pickupFromSlots.add(deliveryTimeSlots);

                        DeliveryTimeSlots deliveryTimeSlots2 = new DeliveryTimeSlots();
                        deliveryTimeSlots2.setId(i);
                        deliveryTimeSlots2.setDeliver_time(tSlots.getEnd());
                        pickupToSlots.add(deliveryTimeSlots2);
                    }
                }
            } else if (timeFlag == 2) {
                deliveryFromSlots.clear();
                deliveryToSlots.clear();
                initDefaultDeliverySlots();
                if (currentTimeSlots != null && currentTimeSlots.getTime_slots() != null && currentTimeSlots.getTime_slots().size() > 0) {
                    for (int i = 0; i < currentTimeSlots.getTime_slots().size(); i++) {
                        TSlots tSlots = currentTimeSlots.getTime_slots().get(i);
                        DeliveryTimeSlots deliveryTimeSlots = new DeliveryTimeSlots();
                        deliveryTimeSlots.setId(i);
                        deliveryTimeSlots.setDeliver_time(tSlots.getStart());
                        deliveryFromSlots.add(deliveryTimeSlots);

                        DeliveryTimeSlots deliveryTimeSlots2 = new DeliveryTimeSlots();
                        deliveryTimeSlots2.setId(i);
                        deliveryTimeSlots2.setDeliver_time(tSlots.getEnd());
                        deliveryToSlots.add(deliveryTimeSlots2);
                    }
                }
            }
        }
        // The spinners and their cards follow the result. A lone prompt disables and greys them;
        // real slots enable them, and position 1, the first slot, is chosen in both.
        if (timeFlag == 1) {
            // Only the default entry is left: no slot for this day
            if (pickupFromSlots.size() == 1 && pickupToSlots.size() == 1) {
                pickupFromSpinner.setClickable(false);
                pickupFromSpinner.setEnabled(false);
                pickupEndSlotSpinner.setClickable(false);
                pickupEndSlotSpinner.setEnabled(false);
                pickupToSlotCard.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                pickupFromSlotCard.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                // initDefaultPickupSlots made new prompt-only lists, so new adapters show them.
                pickupFromSpinner.setAdapter(pickupStartAdapter = new TimeSlotAdapter(getActivity(), pickupFromSlots, company));
                pickupEndSlotSpinner.setAdapter(pickupEndAdapter = new TimeSlotAdapter(getActivity(), pickupToSlots, company));
                if (pickupStartAdapter != null)
                    pickupStartAdapter.notifyDataSetChanged();
                if (pickupEndAdapter != null)
                    pickupEndAdapter.notifyDataSetChanged();
                if (company != null && company.getIsTimeSlots() == 1) {
                    String msg = AppUtils.getLabel("No time slot available for the selected date, select another", languageLabels);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            } else {
                pickupFromSpinner.setClickable(true);
                pickupFromSpinner.setEnabled(true);
                pickupEndSlotSpinner.setClickable(true);
                pickupEndSlotSpinner.setEnabled(true);
                pickupStartAdapter = new TimeSlotAdapter(getActivity(), pickupFromSlots, company);
                pickupEndAdapter = new TimeSlotAdapter(getActivity(), pickupToSlots, company);
                pickupFromSpinner.setAdapter(pickupStartAdapter);
                pickupEndSlotSpinner.setAdapter(pickupEndAdapter);
                if (pickupFromSlots.size() > 1) {
                    pickupFromSpinner.setSelection(1);
                    pickupEndSlotSpinner.setSelection(1);
                }
                applyCompanyCardColor(pickupToSlotCard);
                applyCompanyCardColor(pickupFromSlotCard);
            }
        } else if (timeFlag == 2) {
            if (deliveryFromSlots.size() == 1 && deliveryToSlots.size() == 1) {
                deliverFromSpinner.setClickable(false);
                deliverFromSpinner.setEnabled(false);
                deliverSlotToSpinner.setClickable(false);
                deliverSlotToSpinner.setEnabled(false);
                deliveryToSlotCard.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                deliveryFromSlotCard.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                deliverFromSpinner.setAdapter(deliveryStartAdapter = new TimeSlotAdapter(getActivity(), deliveryFromSlots, company));
                deliverSlotToSpinner.setAdapter(deliveryEndAdapter = new TimeSlotAdapter(getActivity(), deliveryToSlots, company));
                if (deliveryStartAdapter != null)
                    deliveryStartAdapter.notifyDataSetChanged();
                if (deliveryEndAdapter != null)
                    deliveryEndAdapter.notifyDataSetChanged();
                if (company != null && company.getIsTimeSlots() == 1) {
                    String msg = AppUtils.getLabel("No time slot available for the selected date, select another", languageLabels);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            } else {
                deliverFromSpinner.setClickable(true);
                deliverFromSpinner.setEnabled(true);
                deliverSlotToSpinner.setClickable(true);
                deliverSlotToSpinner.setEnabled(true);
                deliveryStartAdapter = new TimeSlotAdapter(getActivity(), deliveryFromSlots, company);
                deliveryEndAdapter = new TimeSlotAdapter(getActivity(), deliveryToSlots, company);
                deliverFromSpinner.setAdapter(deliveryStartAdapter);
                deliverSlotToSpinner.setAdapter(deliveryEndAdapter);
                if (deliveryFromSlots.size() > 1) {
                    deliverFromSpinner.setSelection(1);
                    deliverSlotToSpinner.setSelection(1);
                }
                applyCompanyCardColor(deliveryToSlotCard);
                applyCompanyCardColor(deliveryFromSlotCard);
            }
        }
    }

    /**
     * Fills the price summary from the order the server returned. company must be set and the
     * order must have at least one item, since the first item supplies the unit price and the
     * additional-charge text. With card payments the card layout shows, and a company without cash
     * goes straight to card through selectPaymentStep. It ends by updating totals, showing the
     * summary and submit card and collapsing the step sections.
     */
    private void showOrderSummary() {
        if (company.getIs_credit_card() == 1) {
            cardPaymentLayout.setVisibility(View.VISIBLE);
            if (company.getIsCashEnable() != 1) {
                cardButtonsLayout.setVisibility(View.GONE);
                selectPaymentStep();
            } else {
                cardButtonsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            cardPaymentLayout.setVisibility(View.GONE);
        }

        unitPriceText.setText(AppUtils.getLabel("Unite Price", languageLabels) + " : "
                + order.getOrderItems().get(0).getUnitPrice() + " " + company.getCompany_currency().getCurrencyCode());
        totalVatText.setText(AppUtils.getLabel("Total VAT", languageLabels) + " : " +
                order.getTotalTax() + " " + company.getCompany_currency().getCurrencyCode());

        // Additional charges use Kg, or Km for distance-priced products.
        if (order.getOrderItems().get(0).getAdditional_charges() == 0) {
            addPriceText.setVisibility(View.GONE);
        } else {
            addPriceText.setVisibility(View.VISIBLE);
            String unit = "Kg";
            if (order.getOrderItems().get(0).getProduct().getIsDistance() == 1) {
                unit = "Km";
            }
            String currency = "AED";
            if (company != null && company.getCompany_currency() != null) {
                currency = company.getCompany_currency().getCurrencyCode();
            }

            if (order.getOrderItems().get(0).getOrder_tariff() != null) {
                String additionalCharges1 = order.getOrderItems().get(0).getOrder_tariff().getAdditional_charges1();
                String additionalCharges2 = order.getOrderItems().get(0).getOrder_tariff().getAdditional_charges2();
                String threshold1 = order.getOrderItems().get(0).getOrder_tariff().getThreshold1();
                String threshold2 = order.getOrderItems().get(0).getOrder_tariff().getThreshold2();
                String added = AppUtils.getLabel("Added", languageLabels);
                String overTxt = AppUtils.getLabel("over", languageLabels);

                if (TextUtils.isEmpty(additionalCharges1) && TextUtils.isEmpty(additionalCharges2)) {
                    addPriceText.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(additionalCharges1) && !TextUtils.isEmpty(additionalCharges2) && !additionalCharges1.equalsIgnoreCase("0.00") && !additionalCharges2.equalsIgnoreCase("0.00")) {
                    // Both tiers are set and neither is "0.00", giving for example "Added AED
                    // 2.00/Km over 10Km & AED 3.00/Km over 20Km" with the Added and over labels.
                    addPriceText.setText(added + " " + currency+ " " +
                            additionalCharges1 + "/" + unit + " " + overTxt + " " + threshold1 + unit + " & " + currency+ " " + additionalCharges2 + "/" + unit + " " + overTxt + " " + threshold2 + unit);
                } else if (!TextUtils.isEmpty(additionalCharges1) && TextUtils.isEmpty(additionalCharges2) || additionalCharges2.equalsIgnoreCase("0.00")) {
                    // Only the first tier is shown when it is set and the second is empty, or when
                    // the second is "0.00".
                    addPriceText.setText(added + " "+ currency + " " +
                            additionalCharges1 + "/" + unit + " " + overTxt + " " + threshold1 + unit);
                } else if (!TextUtils.isEmpty(additionalCharges1) && (!additionalCharges1.equalsIgnoreCase("0.00") || TextUtils.isEmpty(additionalCharges2))) {
                    addPriceText.setVisibility(View.GONE);
                } else {
                    // Otherwise only the second tier is shown; this happens when the first is
                    // empty or "0.00".
                    addPriceText.setText(added + " "+currency + " " +
                            additionalCharges2 + "/" + unit + " " + overTxt + " " + threshold2 + unit);
                }
            } else {
                // An item with no tariff shows no additional-charge text.
                addPriceText.setVisibility(View.GONE);
            }
        }

        // Destination charges are formatted with the stored price format.
        String destCharge = AppUtils.formatAmount(String.valueOf(order.getDestination_charges()), dataRepository.getPriceFormat(getActivity()));
        destinationPriceText.setText(AppUtils.getLabel("Destination Charges", languageLabels) + " " +
                destCharge + " " +
                company.getCompany_currency().getCurrencyCode());

        String unitPriceValue = "", additionValue = "", destinationValue = "", taxValue = "", declaredValue = "";
        StringBuffer unitPriceBuffer = new StringBuffer();
        StringBuffer additionPriceBuffer = new StringBuffer();
        StringBuffer destinationPriceBuffer = new StringBuffer();
        StringBuffer taxPriceBuffer = new StringBuffer();
        StringBuffer declaredValueBuffer = new StringBuffer();

        // One line per item; destination charge, tax and declared value belong to the first item only
        if (order.getOrderItems().size() > 0) {
            for (int i = 0; i < order.getOrderItems().size(); i++) {
                double destValue = 0;
                if (order.getDestination_charges()!=null) {
                    destValue = Double.parseDouble(order.getDestination_charges());
                }
                // The last item gets no trailing newline, so two items give two lines with nothing
                // after the second.
                if (i == order.getOrderItems().size() - 1) {
                    unitPriceValue = unitPriceValue + order.getOrderItems().get(i).getUnitPrice();
                    additionValue = additionValue + order.getOrderItems().get(i).getAdditional_charges();
                    if (i == 0) {
                        destinationValue = destinationValue + destValue;
                        taxValue = taxValue + order.getTotalTax();
                        declaredValue = declaredValue + order.getDeclared_insurance_amount();
                    } else {
                        destinationValue = destinationValue + "0.0";
                        taxValue = taxValue + "0.0";
                    }
                }
                else {
                    unitPriceValue = unitPriceValue + order.getOrderItems().get(i).getUnitPrice() + "\n";
                    additionValue = additionValue + order.getOrderItems().get(i).getAdditional_charges() + "\n";
                    if (i == 0) {
                        destinationValue = destinationValue + destValue + "\n";
                        taxValue = taxValue + order.getTotalTax() + "\n";
                        declaredValue = declaredValue + order.getDeclared_insurance_amount() + "\n";
                    } else {
                        destinationValue = destinationValue + "0.0\n";
                        taxValue = taxValue + "0.0\n";
                    }
                }
            }
        } else {
            unitPriceBuffer.append("0.0");
            additionPriceBuffer.append("0.0");
            destinationPriceBuffer.append("0.0");
            taxPriceBuffer.append("0.0");
            declaredValueBuffer.append("0.0");
        }
        // A declared amount that concatenates as "null" is shown as 0.0.
        if(declaredValue.equalsIgnoreCase("null")) {
            declaredValue = "0.0";
        }

        unitPriceValueText.setText(AppUtils.formatAmount(unitPriceValue, dataRepository.getPriceFormat(getActivity())));
        additionalChargesText.setText(AppUtils.formatAmount(additionValue, dataRepository.getPriceFormat(getActivity())));
        destinationChargesText.setText(AppUtils.formatAmount(destinationValue, dataRepository.getPriceFormat(getActivity())));
        vatValueText.setText(AppUtils.formatAmount(taxValue, dataRepository.getPriceFormat(getActivity())));
        declareValueText.setText(AppUtils.formatAmount(declaredValue, dataRepository.getPriceFormat(getActivity())));
        addHeadText.setText(AppUtils.getLabel("Addition Price", languageLabels) + ": ");
        destHeadText.setText(AppUtils.getLabel("Destination Price", languageLabels) + ": ");
        declaredLabel.setText(AppUtils.getLabel("Declared Value", languageLabels) + ": ");
        additionValueText.setText(AppUtils.formatAmount(additionValue, dataRepository.getPriceFormat(getActivity())));
        destinationValueText.setText(AppUtils.formatAmount(destinationValue, dataRepository.getPriceFormat(getActivity())));
        declaredValueLabelText.setText(AppUtils.formatAmount(declaredValue,dataRepository.getPriceFormat(getActivity())));
        // updateTotals also refreshes amount from the new order.
        updateTotals();

        orderItemsDetailsLayout.setVisibility(View.VISIBLE);
        quoteLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        paymentCardLayout.setVisibility(View.VISIBLE);
        submitCard.setVisibility(View.VISIBLE);
        // Collapses the step sections so the summary is what stays in view.
        hideAllSections();
        resetBrandSelection(7);
    }

    /**
     * Applies BaseApplication.trackingData after the still-image scan (request 5001) succeeds.
     * Every key is optional. An address key switches that side to type 3, so submitOrder uses
     * receiverLocation or pickupLocation, and coordinates are parsed with Double.parseDouble. The
     * pickup section is collapsed afterwards.
     */
    private void fillTrackingFields() {
        if (BaseApplication.trackingData != null) {
            Log.d("TrackingValue", "------------------------: " + countryCodePicker.getSelectedCountryCode());
            barcodeEdit.setText(BaseApplication.trackingData.get("tracking_no"));
            receiverNameEdit.setText(BaseApplication.trackingData.get("receiver_name"));
            if (BaseApplication.trackingData.containsKey("receiver_phone")) {
                receiverPhoneField.setText(BaseApplication.trackingData.get("receiver_phone").replace(countryCodePicker.getSelectedCountryCodeWithPlus(), ""));
            }
            if (BaseApplication.trackingData.containsKey("receiver_address")) {
                receiverAddressType = 3;
                receiverAddressText.setText(BaseApplication.trackingData.get("receiver_address"));
            }
            if (BaseApplication.trackingData.containsKey("receiver_lat")) {
                receiverLocation.setLatitude(Double.parseDouble(BaseApplication.trackingData.get("receiver_lat")));
            }
            if (BaseApplication.trackingData.containsKey("receiver_lng")) {
                receiverLocation.setLongitude(Double.parseDouble(BaseApplication.trackingData.get("receiver_lng")));
            }
            if (BaseApplication.trackingData.containsKey("sender_address")) {
                pickupAddressType = 3;
                pickupAddressText.setText(BaseApplication.trackingData.get("sender_address"));
            }
            if (BaseApplication.trackingData.containsKey("sender_lat")) {
                pickupLocation.setLatitude(Double.parseDouble(BaseApplication.trackingData.get("sender_lat")));
            }
            if (BaseApplication.trackingData.containsKey("sender_lng")) {
                pickupLocation.setLongitude(Double.parseDouble(BaseApplication.trackingData.get("sender_lng")));
            }
            pickupSectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Google Pay result (request 3001). A success without a merchant id shows a message and stops;
     * otherwise the token from the payment data goes to paymentHandler. Any other result, cancel
     * included, reopens the payment sheet.
     */
    private void onPaymentResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (!PaymentUtils.isMerchantIdSet()) {
                showMerchantIdMissing();
                return;
            }
            PaymentData paymentData = PaymentData.getFromIntent(data);
            if (paymentData != null && paymentData.D3() != null) {
                String token = paymentData.D3().C3();
                paymentHandler.processToken(token);
            }
        } else {
            showPaymentSheet();
        }
    }

    /**
     * Adds the delivery zones that zonesPrices pairs with the pickup zone originZoneId and sets
     * them on deliveryZoneSpinner through a new adapter. The prices card hides when nothing
     * matches or no prices exist. Pairs A→B, A→C and B→C with origin A give [B, C].
     */
    private void loadDeliveryZones(long originZoneId) {
        if (zonesPrices.size() > 0) {
            for (int i = 0; i < zonesPrices.size(); i++) {
                ZonesPrices zonesPrice = zonesPrices.get(i);
                // deliveryZones is not cleared here, so zones from earlier calls stay. The contains
                // check, which uses the zone's equals, keeps each delivery zone from being added
                // twice. Entries without a pickup zone are skipped.
                if (zonesPrice.getPickupZone() != null && zonesPrice.getPickupZone().getId() == originZoneId && !deliveryZones.contains(zonesPrice.getDeliveryZone())) {
                    deliveryZones.add(zonesPrice.getDeliveryZone());
                }
            }
            zoneAdapter = new ZoneAdapter(getActivity(), deliveryZones, company);
            deliveryZoneSpinner.setAdapter(zoneAdapter);
            if (deliveryZones.size() == 0) {
                zonePricesCard.setVisibility(View.GONE);
            } else {
                zonePricesCard.setVisibility(View.VISIBLE);
            }
        } else {
            zonePricesCard.setVisibility(View.GONE);
        }
    }

    /**
     * Puts a placeholder with id 0 at the head of chargCitiesList, which must already exist. Each
     * call adds another placeholder.
     */
    private void addSelectCityOption() {
        ChargCities chargCity = new ChargCities();
        chargCity.setId(0L);
        chargCity.setCity_name(AppUtils.getLabel("Select City", languageLabels));
        chargCitiesList.add(0, chargCity);
    }

    /**
     * Counts ray crossings over edges between consecutive points only. The closing edge from the
     * last point back to the first is tested only when the geofence repeats its first point at the
     * end. Three crossings mean inside, two mean outside.
     */
    private boolean isPointInPolygon(LatLng point, ArrayList<LatLng> polygonCoordinates) {
        int totalintersects = 0; // how many polygon edges the ray from the point crosses

        for (int i = 0; i < polygonCoordinates.size() - 1; i++) {
            LatLng edgeStart = polygonCoordinates.get(i);
            LatLng edgeEnd = polygonCoordinates.get(i + 1);

            // Check if the line segment intersects with the ray
            if (rayCrossesSegment(point, edgeStart, edgeEnd)) {
                totalintersects++;
            }
        }
        // An odd number of crossings means the point is inside
        return totalintersects % 2 == 1;
    }

    /**
     * Receives the chosen dates and time. Only the start calendar gets the hours and minutes; the
     * end calendar keeps its own time. With a single date, pickup and delivery both take the start
     * date.
     */
    @Override
    public void onDataSelected(Calendar startCalendar, Calendar endCalendar, int hours, int minutes) {
        if (startCalendar != null) {
            if (endCalendar == null) {
                startCalendar.set(Calendar.HOUR_OF_DAY, hours);
                startCalendar.set(Calendar.MINUTE, minutes);
                fromDayText.setText(dayFormat.format(startCalendar.getTime()));
                fromMonthText.setText(monthYearFormat.format(startCalendar.getTime()));
                fromTimeText.setText(timeOfDayFormat.format(startCalendar.getTime()));

                toDayText.setText(dayFormat.format(startCalendar.getTime()));
                toMonthText.setText(monthYearFormat.format(startCalendar.getTime()));
                deliveryEndDateText.setText(timeOfDayFormat.format(startCalendar.getTime()));

                // pickupDate and deliverOn keep dateFormat text for bid orders, while the views
                // show the day, month-year and time formats.
                pickupDate = dateFormat.format(startCalendar.getTime());

                deliverOn = dateFormat.format(startCalendar.getTime());
            } else {
                startCalendar.set(Calendar.HOUR_OF_DAY, hours);
                startCalendar.set(Calendar.MINUTE, minutes);
                fromDayText.setText(dayFormat.format(startCalendar.getTime()));
                fromMonthText.setText(monthYearFormat.format(startCalendar.getTime()));
                fromTimeText.setText(timeOfDayFormat.format(startCalendar.getTime()));

                toDayText.setText(dayFormat.format(endCalendar.getTime()));
                toMonthText.setText(monthYearFormat.format(endCalendar.getTime()));
                deliveryEndDateText.setText(timeOfDayFormat.format(startCalendar.getTime()));

                pickupDate = dateFormat.format(startCalendar.getTime());
                deliverOn = dateFormat.format(endCalendar.getTime());
            }
        }
    }

    /**
     * Stores the product and its row in the static fields that key the next scan's measures.
     * durationType 1 then asks for the camera and opens live object detection, whose result is
     * handled in the 1001 branch of onActivityResult.
     */
    @Override
    public void onProductSelected(Product product, ArrayList<View> list, int adapterType, int position, int durationType) {
        CreateOrderFragment.position = position;
        selectedProductId = (int)product.getId();
        if (durationType == 1) {
            requestCameraPermission(1);
        }
    }

    /**
     * Removes the book only when the position is inside the list; the totals are not recomputed
     * here.
     */
    @Override
    public void onCouponRemoved(CouponBook couponBook, int position) {
        if (position < order.getCouponBooks().size()) {
            order.getCouponBooks().remove(position);
        }
    }

    /**
     * The adapter is refreshed, and the items are cleared when a vehicle is chosen. The delivery,
     * pickup and order-detail step cards appear, the quote hides, and the category's brands load.
     */
    @Override
    public void onCategorySelected(MerchantCategory category, int index) {
        adapterMain.notifyDataSetChanged();
        resetQuoteView(true);
        cardDeliverExpandable.setVisibility(View.VISIBLE);
        pickupExpandableCard.setVisibility(View.VISIBLE);
        orderDetailExpandableCard.setVisibility(View.VISIBLE);
        quoteLayout.setVisibility(View.GONE);
        quoteCard.setVisibility(View.GONE);
        selectedCategory = category;
        loadBrandsForCategory(index);
    }

    /**
     * Called when ProductSetupTask finishes. A single brand hides the brand row, and the three
     * lists scroll to the current category, brand and product.
     */
    public void restoreScrollPositions() {
        if (brands.size() == 1) {
            brandLayout.setVisibility(View.GONE);
        }
        rv_category_avialable_list.scrollToPosition(categoryIndex);
        rv_brand_avialable_list.scrollToPosition(brandIndex);
        productList.scrollToPosition(selectedProductIndex);
    }

    /**
     * Date picker that starts at today and allows no earlier date. The chosen date is shown in the
     * given format, and its weekday name reloads the slots for slotIndex: 1 for pickup, 2 for
     * delivery.
     */
    public void showDatePicker(Activity activity, final TextView dateText, final String dateFormat,
                               final int slotIndex) {
        android.app.DatePickerDialog.OnDateSetListener listener = new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The actual month index is zero-based, so add 1 for display/parsing
                int actualMonth = month + 1;

                try {
                    // Parse the selected date
                    SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat displayFormat = new SimpleDateFormat(dateFormat);

                    Date date =
                            serverFormat.parse(year + "-" + actualMonth + "-" + day);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // Store the data in the tag of the text view
                    dateText.setTag(calendar);
                    String dateFormatted = displayFormat.format(date);

                    // Set it into the date text box/button
                    dateText.setText(dateFormatted);

                    // Retrieve the day
                    String dayName = new SimpleDateFormat("EEEE").format(date).toLowerCase();

                    // Refresh the time slots
                    updateTimeSlots(dayName, slotIndex);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // On a parse failure the raw numbers are shown unpadded and the slots are not
                    // refreshed.
                    dateText.setText(year + "-" + actualMonth + "-" + day);
                }
            }
        };

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerDialog =
                new DatePickerDialog(activity, R.style.DatePickerDialogTheme, listener, year,
                        month, day);

        // Prevent selecting a date which is lower than the current one
        pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        pickerDialog.show();
    }

    /**
     * Card.io scan for Paystack (gateway 4), requiring expiry and CVV but not a postal code. The
     * result comes back under 1002 and is charged through chargeCard.
     */
    public void startCardScan() {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra("io.card.payment.requireExpiry", true);
        scanIntent.putExtra("io.card.payment.requireCVV", true);
        scanIntent.putExtra("io.card.payment.requirePostalCode", false);
        scanIntent.putExtra("io.card.payment.hideLogo", true);
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
        startActivityForResult(scanIntent, 1002);
    }

    /**
     * On success the transaction reference is recorded as a "Paystack" payment by submitPayment,
     * which then saves the order. On error the dialog closes and a toast suggests another option.
     */
    public void startPaystackPayment(Card card, String accessCode) {
        Charge charge = new Charge();
        charge.setAccessCode(accessCode);
        charge.setCard(card);

        PaystackSdk.chargeCard(getActivity(), charge, new Paystack.TransactionCallback() {
            @Override
            public void onSuccess(Transaction transaction) {
                submitPayment(transaction.getReference(), "Paystack");

            }

            @Override
            public void onError(Throwable error, Transaction transaction) {
                hideProgressDialog();
                Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void beforeValidate(Transaction transaction) {
            }

        });

    }

    public int getPrimaryColor() {
        // Fixed fallback colour used when the company sets none.
        int color = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            color = Color.parseColor(company.getColorPrimary());
        }
        return color;
    }

    /**
     * drawable is a resource id. The loaded drawable is tinted by multiplying with the primary
     * colour before it is set.
     */
    public void tintIcon(int drawable, ImageView imageView) {
        Drawable overflowDrawable = ContextCompat.getDrawable(imageView.getContext(), drawable);
        overflowDrawable.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.MULTIPLY));
        imageView.setImageDrawable(overflowDrawable);
    }

    /**
     * Shared by all watched fields (the date, both times, and the receiver name, phone and
     * address), so every edit re-reads all six. A filled date and times reveal the address fields.
     * Filled receiver details reveal the order-detail and category steps, pick the only category
     * when there is one, and request the distance. Missing receiver details hide those steps and
     * the vehicle card.
     */
    @Override
    public void afterTextChanged(Editable s) {
        enteredDate = dateText.getText().toString();
        enteredFromTime = timeText.getText().toString();
        enteredToTime = endTimeText.getText().toString();
        if (!enteredDate.isEmpty() && !enteredFromTime.isEmpty() && !enteredToTime.isEmpty()) {
            addressFields.setVisibility(View.VISIBLE);

        } else {
            addressFields.setVisibility(View.GONE);
        }
        enteredReceiverName = receiverNameEdit.getText().toString();
        enteredReceiverPhone = receiverPhoneField.getText().toString();
        enteredReceiverAddress = receiverAddressText.getText().toString();
        if (!enteredReceiverName.isEmpty() && !enteredReceiverPhone.isEmpty() && !enteredReceiverAddress.isEmpty()) {
            pickupDateExpandCard.setVisibility(View.GONE);
            orderDetailExpandableCard.setVisibility(View.VISIBLE);
            categoryExpandableCard.setVisibility(View.VISIBLE);

            if (merchantCategories.size() == 1) {
                adapterMain.notifyDataSetChanged();
                resetQuoteView(true);
                cardDeliverExpandable.setVisibility(View.VISIBLE);
                pickupExpandableCard.setVisibility(View.VISIBLE);
                orderDetailExpandableCard.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                categoryExpandableCard.setVisibility(View.GONE);
                quoteLayout.setVisibility(View.GONE);
                quoteCard.setVisibility(View.GONE);
                stepFiveText.setText("4");
                selectedCategory = merchantCategories.get(0);
                loadBrandsForCategory(0);

            }
            calculateDistance();
        } else {
            pickupDateExpandCard.setVisibility(View.GONE);
            orderDetailExpandableCard.setVisibility(View.GONE);
            vehicleCard.setVisibility(View.GONE);

        }
    }

    /**
     * Only one bid item is allowed: if the order already holds one bid item, the pick is refused
     * with a plain alert. A bid product picked while other items exist asks to replace them, and
     * confirming adds it through showClearOrderDialog with the index and count stored here.
     */
    @Override
    public void onProductSelected(Product product, int index, int count, double weight, double size, double width, double height) {

        if (hasBidItems()) {
            if (order.getOrderItems().size() == 1) {
                showClearOrderDialog("You can add only one bid item.", 0, "OK");
                return;
            }
        } else {
            if (product.getIs_bid() == 1) {
                if (order.getOrderItems().size() > 0) {
                    selectedProductIndex = index;
                    itemCount = count;
                    showClearOrderDialog("If you added bid order, You will lose other order item that you selected.", 1, "Yes");
                    return;
                }
            }
        }

        // A height of 1 resets and hides the quote without adding anything to the order; only
        // other picks store the item dimensions and add the item.
        if (height == 1) {
            resetQuoteView(true);
            quoteLayout.setVisibility(View.GONE);
            orderDetailExpandableCard.setVisibility(View.GONE);

        } else {
            resetQuoteView(false);
            selectedProductIndex = index;
            itemCount = count;
            itemSize = size;
            itemWeight = weight;
            itemWidth = width;
            itemHeight = height;

            addProductToOrder(count);
            Log.d("ItemAdded", "---------------------: Added");

        }

    }

    /**
     * position indexes brands, the list that loadBrandsForCategory built. The brand's products are
     * copied into allProducts for the unit filters, the product card shows and the unit list is
     * rebuilt. productAdapter must exist.
     */
    @Override
    public void onBrandSelected(MerchantBrand brand, int position) {
        brandIndex = position;
        loadProductsForBrand();
        if (products.size() == 0) {
            Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
        } else {
            allProducts.clear();
            allProducts.addAll(products);

            productExpandableCard.setVisibility(View.VISIBLE);

            ProductListAdapter.selectedPosition = -1;
            productAdapter.notifyDataSetChanged();
            new MeasurementUnitLoadTask().execute();
        }
    }

    /**
     * onBackPressed asks before discarding only while isOrderClosed is false, so this reopens that
     * check.
     */
    @Override
    public void clearSessionFlag() {
        AppUtils.isOrderClosed = false;
    }

    /**
     * The id is taken from vehicleTypes at position, not from type. A bid order skips the quote
     * and shows payment and submit directly; otherwise the quote card appears.
     */
    @Override
    public void onVehicleTypeSelected(VehicleType type, int position) {

        vehicleType = (int) vehicleTypes.get(position).getId();
        if (hasBidItems()) {

            quoteLayout.setVisibility(View.GONE);
            deliveryLayout.setVisibility(View.GONE);
            paymentCardLayout.setVisibility(View.VISIBLE);
            submitCard.setVisibility(View.VISIBLE);
        } else {
            quoteLayout.setVisibility(View.VISIBLE);
            quoteCard.setVisibility(View.VISIBLE);
        }
    }

    public void showServerNotSetMessage() {
        Toast.makeText(getActivity(), Html.fromHtml(getString(R.string.server_host_not_set_message)), Toast.LENGTH_LONG).show();
    }

    public void showOrderSuccess() {
        Toast.makeText(getActivity(), getString(R.string.successful_order_message), Toast.LENGTH_LONG).show();
    }

    /**
     * A Square token is recorded as a "Square" payment through submitPayment.
     */
    @Override
    public void onSquareToken(String token) {
        submitPayment(token, "Square");
    }

    /**
     * Shows a progress dialog on the UI thread, then asks the server for a Paystack access code
     * for this order. With an access_code, the card number without spaces goes to payWithCard:
     * "1234 5678" becomes "12345678". A failed request closes the dialog and shows the message.
     */
    public void chargeCard(final String cardNumber, final int expMonth, final int expYear, final String cvv) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.loading), false);
            }
        });

        getApiService().getPaystackAccessCode(order.getId(), new ApiCallback<Object>() {
            @Override
            public void onResult(Object object, boolean status, String message) {

                if (status && object != null) {
                    try {
                        JSONObject pay = new JSONObject(object.toString());
                        String accessCode = pay.getString("access_code");
                        String plainCardNumber = cardNumber.replace(" ", "").trim();
                        payWithCard(plainCardNumber, expMonth, expYear, cvv, accessCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    hideProgressDialog();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Routes results by request code: 1 receiver place picker, 2 pickup place picker, 5 bid
     * address, 5001 still-image tracking scan, 1001 live object scan, 1002 card scan, 4001
     * PayTabs, REQUEST_PAYPAL_PAYMENT PayPal, 2001 PayPal authorization, 51789 Square card entry,
     * 3001 Google Pay, and 101 scanned barcode text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {

                    AddressData address =
                            (AddressData) data.getParcelableExtra("ADDRESS_INTENT");

                    address.getAddressList();
                    final String addressString = address.getPlaceName();
                    // The receiver pick goes onto customerMap and into receiverLocation and the
                    // receiver text.
                    placeLocationOnMap(customerMap, new LatLng(address.getLatitude(),
                            address.getLongitude()), 13, addressString, receiverAddressText, receiverLocation);

                    quoteCard.setVisibility(View.GONE);
                    quoteLayout.setVisibility(View.GONE);
                    // Any new receiver address hides the quote, so it has to be requested again.
                    updateQuoteUi(false);

                }
            }
        } else if (requestCode == 2) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    AddressData address =
                            (AddressData) data.getParcelableExtra("ADDRESS_INTENT");

                    address.getAddressList();
                    final String addressString = address.getPlaceName();
                    // A pickup pick also moves the zone spinner to the zone that contains the
                    // point, and it goes onto dropoffMap and into pickupLocation.
                    requestAddressFromLatLng(address.getLatitude(), address.getLongitude());

                    pickupZoneSpinner.setSelection(findZoneIndex(address.getLatitude(), address.getLongitude()));
                    placeLocationOnMap(dropoffMap, new LatLng(address.getLatitude(),
                            address.getLongitude()), 13, addressString, pickupAddressText, pickupLocation);

                    quoteCard.setVisibility(View.GONE);
                    quoteLayout.setVisibility(View.GONE);
                    mapLayout.setVisibility(View.VISIBLE);
                    updateQuoteUi(false);

                }
            }
        } else if (requestCode == 5001) {
            if (resultCode == Activity.RESULT_OK) {

                fillTrackingFields();
            }
        } else if (requestCode == 5) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    AddressData address =
                            (AddressData) data.getParcelableExtra("ADDRESS_INTENT");

                    address.getAddressList();
                    final String addressString = address.getPlaceName();

                    requestAddressFromLatLng(address.getLatitude(), address.getLongitude());

                    pickupZoneSpinner.setSelection(findZoneIndex(address.getLatitude(), address.getLongitude()));

                    // The bid address only updates destinationLocation and its text; no map
                    // changes.
                    destinationLocation.setLatitude(address.getLatitude());
                    destinationLocation.setLongitude(address.getLongitude());

                    bidAddressText.setText(addressString);

                }
            }
        } else if (requestCode == 1001) {
            if (data != null) {
                String type = data.getStringExtra("type");

                // Type "1" is a barcode: its text fills the item field and defaultMeasures is
                // cleared. Any other type carries a name, a confidence, a size text and an
                // ObjectMeasures object.
                if (type.equalsIgnoreCase("1")) {
                    barcode = data.getStringExtra("barcode");
                    itemInput.setText(barcode);
                    itemLayout.setVisibility(View.VISIBLE);
                    categoryExpandableCard.setVisibility(View.VISIBLE);

                    defaultMeasures = null;

                } else {
                    String name = data.getStringExtra("name");
                    String confidence = data.getStringExtra("confidence");
                    String description = data.getStringExtra("object_size");
                    defaultMeasures = (ObjectMeasures) data.getSerializableExtra("object_measures");

                    String confidenceLabel = AppUtils.getLabel("Confidence level", languageLabels);
                    String productDescription =
                            name + "\n" + confidenceLabel + " " + AppUtils.formatNumber(confidence, dataRepository.getNumberFormat(getActivity())) + "% \n" + description;
                    itemInput.setText(productDescription);
                    itemLayout.setVisibility(View.VISIBLE);
                    categoryExpandableCard.setVisibility(View.VISIBLE);

                    // The new measures are tagged with the static position and selectedProductId
                    // set when the product row asked for the scan.
                    defaultMeasures.setPosition(position);
                    defaultMeasures.setProductID(selectedProductId);
                    defaultMeasures.setDescription(name + " | " + confidenceLabel + " " + AppUtils.formatNumber(confidence, dataRepository.getNumberFormat(getActivity())) + "% \n" + description.replace("\n", " : "));

                    // Measures are keyed by the static selectedProductId and position pair, so at
                    // most one entry per pair stays in AppUtils.measuresList. An existing entry
                    // is removed and the new one appended, which moves it to the end of the list
                    // instead of keeping its old slot.
                    int j = findMeasureIndex(selectedProductId, position);
                    if (j == -1) {
                        AppUtils.measuresList.add(defaultMeasures);
                    } else {
                        AppUtils.measuresList.remove(j);
                        AppUtils.measuresList.add(defaultMeasures);
                    }

                }

                // After a scan the product list is redrawn, and updateQuoteUi(true) clears the
                // items so prices use the new measures.
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                    updateQuoteUi(true);
                }
            }
        } else if (requestCode == 1002) {

            if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                CreditCard result = data.getParcelableExtra("io.card.payment.scanResult");
                String resultStr = "Card Number: " + result.getFormattedCardNumber() + "\n";

                if (result.isExpiryValid()) {
                    resultStr += "Expiration Date: " + result.expiryMonth + "/" + result.expiryYear + "\n";
                }

                if (result.cvv != null) {
                    // Never log or display a CVV
                    resultStr += "CVV has " + result.cvv.length() + " digits.\n";
                }

                if (result.postalCode != null) {
                    resultStr += "Postal Code: " + result.postalCode + "\n";
                }

                // Charge the Card
                chargeCard(result.getFormattedCardNumber(), result.expiryMonth, result.expiryYear, result.cvv);

            }
        } else if (requestCode == 4001) {

            if (data != null && data.getExtras() != null) {

                boolean result = data.getBooleanExtra("result", false);
                String token = data.getStringExtra("token");
                String transRef = data.getStringExtra("trans_ref");
                // Only a true result records the token and the reference, each missing one
                // becoming "", and saves the order as final; otherwise nothing happens.
                if (result) {
                    if (token != null && token.length() > 0) {
                        paymentToken = token;
                    } else {
                        paymentToken = "";
                    }
                    if (transRef != null && transRef.length() > 0) {
                        transactionId = transRef;
                    } else {
                        transactionId = "";
                    }
                    submitOrder(1);
                }

            }
        } else if (requestCode == REQUEST_PAYPAL_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The proof of payment's id is recorded as a "PayPal" payment through
                // submitPayPalPayment.
                PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    try {
                        Log.d("PlaceLocation", "---Proof:" + confirm.getProofOfPayment().toJSONObject().toString(4));

                        submitPayPalPayment(confirm.getProofOfPayment().toJSONObject().get("id").toString());

                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                hideProgressDialog();
                Toast.makeText(getActivity(), "Nothing Selected.", Toast.LENGTH_LONG).show();

            } else if (resultCode == 2) {
                hideProgressDialog();
                Toast.makeText(getActivity(), "ERROR occurred", Toast.LENGTH_LONG).show();

            }
        } else if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth = data.getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        String authorizationJson = auth.toJSONObject().toString(4);
                        Log.d("PlaceLocation", "FuturePaymentExample---: authorization of " + authorizationJson.length() + " chars");

                        String authorization_code = auth.getAuthorizationCode();
                        Log.d("PlaceLocation", "FuturePayment code received from paypal---:" + (authorization_code != null));

                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "Future payment Error: " + e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                hideProgressDialog();
                Toast.makeText(getActivity(), "Payment has been cancelled", Toast.LENGTH_LONG).show();
            } else if (resultCode == 2) {
                hideProgressDialog();
                Toast.makeText(getActivity(), "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration, Please see the docs.", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 51789) {

            // Square's card-entry helper reads the result and passes it to onCardEntryResult.
            CardEntry.handleActivityResult(data, result -> onCardEntryResult(result));
        } else if (requestCode == 3001) {
            onPaymentResult(resultCode, data);

        } else {

            try {

                // Only request 101 with RESULT_OK and a "scanned_data" extra fills the tracking
                // number; exceptions are logged.
                if (requestCode != 3 && requestCode == 101 && resultCode == Activity.RESULT_OK && data.hasExtra("scanned_data")) {
                    String scannedData = data.getStringExtra("scanned_data");
                    barcodeEdit.setText(scannedData);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks before leaving when the order exists on the server (id > 0), is not a bid order, is not
     * already closed, the fragment is attached and the app is not closing. Discard deletes the
     * order on the server, removes the local draft whatever the server answered, clears the
     * activity's current order and goes back. Otherwise the order is marked closed and the
     * activity goes back at once.
     */
    @Override
    public void onBackPressed() {
        if (getActivity() != null) {
            if (order != null && order.getId() > 0 && !hasBidOrder && !AppUtils.isOrderClosed && !isDetached()
                    && !BaseApplication.isClosing) {
                String message = getString(R.string.discard_order);
                String title = getString(R.string.alert);
                String okText = getString(R.string.discard);
                String cancelText = getString(R.string.cancel);

                message = AppUtils.getLabel(message, languageLabels);
                title = AppUtils.getLabel(title, languageLabels);
                okText = AppUtils.getLabel(okText, languageLabels);
                cancelText = AppUtils.getLabel(cancelText, languageLabels);

                new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog).setMessage(message).setTitle(title).setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        showProgressDialog(getString(R.string.submitting_request), false);
                        getApiService().deleteOrder(order.getId(), new ApiCallback<Object>() {
                            @Override
                            public void onResult(Object object, boolean status, String message) {
                                hideProgressDialog();
                                getDatabase().removeDraftOrder(order.getId());
                                dialog.dismiss();

                                CreateOrderActivity.setCurrentOrder(null);
                                getActivity().onBackPressed();
                            }
                        });
                    }
                }).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            } else {
                AppUtils.isOrderClosed = true;
                CreateOrderActivity.setCurrentOrder(null);

                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }

            }
        }

    }

    /**
     * Only the merchant-address switch is handled: checked hides the alternate address fields,
     * unchecked shows them.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.merchant_address) {
            updateSwitchTint(isChecked);

            if (isChecked) {
                alternateAddressLayout.setVisibility(View.GONE);

            } else {
                alternateAddressLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Single click handler for the views bound in initViews. The add-item, add-book and submit
     * views are matched by id and the rest by reference, so each branch depends on its field being
     * bound.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sp_add_item) {
            if (validateOrderInput(true)) {
                // Builds one line item from the chosen product and quantity. The catalog price is
                // replaced by the customer's special price (getSpecialPrice). This branch reads quantityView
                // and products.get(selectedProductIndex) directly, so both must be set and the
                // index in range.
                OrderItem tempItem = new OrderItem(quantityView.getQuantity(), products.get(selectedProductIndex));
                tempItem.setProduct(products.get(selectedProductIndex));
                double unitPrice = tempItem.getProduct().getPrice();
                // A nonzero special price replaces the list price.
                if (getSpecialPrice((int) tempItem.getProduct().getId()) != 0) {
                    unitPrice = getSpecialPrice((int) tempItem.getProduct().getId());
                }
                tempItem.setTotalPrice(tempItem.getQuantity() * unitPrice);
                tempItem.setFinalPrice(tempItem.getQuantity() * unitPrice);
                tempItem.setUnitPrice(unitPrice);
                tempItem.setDiscountAmount(discountAmount);
                tempItem.setFinalPrice(tempItem.getFinalPrice() - discountAmount);
                tempItem.setTax(products.get(selectedProductIndex).getTax());
                // The tax amount passes through AppUtils.formatAmount and back through
                // Double.parseDouble, so the formatted text must be plain numeric.
                tempItem.setAfterTax(tempItem.getFinalPrice() + Double.parseDouble(AppUtils.formatAmount(products.get(selectedProductIndex).getTax() * tempItem.getTotalPrice() / 100.0)));
                addOrUpdateOrderItem(tempItem);
                itemAdapter = new OrderItemsAdapter(order.getOrderItems(), this);
                itemsRecycler.setAdapter(itemAdapter);

                this.orderItemsDetailsLayout.setVisibility(View.VISIBLE);
                paymentCardLayout.setVisibility(View.VISIBLE);

                submitCard.setVisibility(View.VISIBLE);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        } else if (R.id.btn_add_book == v.getId()) {
            // the add-book button has no action here
        } else if (v.getId() == R.id.cvSubmit) {
            // Submit needs at least one item; it then branches on cash or card.
            if (order.getOrderItems().size() > 0) {
                // onlinePayment 0 is set by the cash card, and it sends the order straight to
                // submission with no gateway. An id of -1 means the order has not been created
                // yet, so it is submitted; any other id updates it.
                if (onlinePayment == 0) {
                    if (order.getId() == -1L) {
                        submitOrder(customer, 1);
                    } else {
                        submitOrder(1);
                    }
                } else {
                    // A zero total cannot go through a gateway.
                    if (amount != 0) {
                        if (gatewayIndex == -1) {
                            if (company != null && company.getIs_credit_card() == 1) {
                                Toast.makeText(getActivity(), AppUtils.getLabel("Please select payment method to complete the order", languageLabels), Toast.LENGTH_LONG).show();
                            }
                        } else if (gatewayIndex == 0) {
                            // The stored token is used only when onlinePayment is 1. A null,
                            // empty or literal "null" token becomes "NA", and the same rule
                            // applies to the password below.
                            if (order.getCustomer().getPayment_token() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_token()) && !order.getCustomer().getPayment_token().equalsIgnoreCase("null") && onlinePayment == 1) {
                                paymentToken = order.getCustomer().getPayment_token();
                            } else {
                                paymentToken = "NA";
                            }
                            if (order.getCustomer().getPayment_customer_password() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_customer_password()) && !order.getCustomer().getPayment_customer_password().equalsIgnoreCase("null")) {
                                customerPassword = order.getCustomer().getPayment_customer_password();
                            } else {
                                customerPassword = "NA";
                            }
                            // The stored-card PaymentTask runs only when the password is a real
                            // one. The token only has to be non-empty, which "NA" is. Otherwise
                            // the PayTabs screen opens for amountAed.
                            if (!TextUtils.isEmpty(paymentToken) && !TextUtils.isEmpty(customerPassword) && !customerPassword.equalsIgnoreCase("NA")) {
                                new PaymentTask().execute();
                            } else {
                                openPayTabs(amountAed);
                            }
                        } else if (gatewayIndex == 1) {
                            startPayPalPayment();
                        } else if (gatewayIndex == 2) {
                            // this gateway has no action
                        } else if (gatewayIndex == 3) {
                            showPaymentSheet();
                        } else if (gatewayIndex == 4) {
                            startCardScan();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Order amount is '0'.Please select other option to complete the order.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Please add items to get quote.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == homeLocationCard) {
            // receiverAddressType is reset first so that a customer without this address leaves no
            // address type selected. The home and work cards set 1 and 2 only after finding an
            // address.
            receiverAddressType = 0;
            // The receiver home card is highlighted, and the map and the change card are hidden.
            // With a saved home address, the receiver text and location are filled, the zone
            // spinner follows and the quote resets.
            homeLocationCard.setCardBackgroundColor(accentColor);
            workLocationCard.setCardBackgroundColor(Color.WHITE);
            currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));

            ll_mapLayout.setVisibility(View.GONE);
            changeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    receiverAddressType = 1;

                    receiverAddressText.setVisibility(View.VISIBLE);
                    String resultStr = customer.getAddress().replace("\n", " ");
                    receiverAddressText.setText(resultStr);
                    receiverLocation.setLatitude(customer.getLatitude());
                    receiverLocation.setLongitude(customer.getLongitude());
                    // The address lookup and the zone spinner follow the new point, and
                    // updateQuoteUi hides the old quote.
                    requestAddressFromLatLng(customer.getLatitude(), customer.getLongitude());
                    pickupZoneSpinner.setSelection(findZoneIndex(customer.getLatitude(), customer.getLongitude()));
                    updateQuoteUi(false);
                } else {
                    receiverAddressText.setVisibility(View.VISIBLE);
                    receiverAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == pickupHomeLocationCard) {
            // The pickup location cards drive pickupAddressType and write into pickupLocation. The
            // receiver's home, work and current-location cards drive receiverAddressType and the
            // receiver text.
            pickupAddressType = 0;
            pickupHomeLocationCard.setCardBackgroundColor(accentColor);
            pickupWorkLocationCard.setCardBackgroundColor(Color.WHITE);
            pickupCurrentLocationCard.setCardBackgroundColor(Color.WHITE);
            homeAddressLayout.setVisibility(View.GONE);
            pickupChangeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    pickupAddressType = 1;
                    pickupAddressText.setVisibility(View.VISIBLE);
                    String resultStr = customer.getAddress().replace("\n", " ");
                    pickupAddressText.setText(resultStr);

                    pickupLocation.setLatitude(customer.getLatitude());
                    pickupLocation.setLongitude(customer.getLongitude());
                    pickupZoneSpinner.setSelection(findZoneIndex(pickupLocation.getLatitude(), pickupLocation.getLongitude()));
                    updateQuoteUi(false);
                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == workLocationCard) {
            receiverAddressType = 0;
            homeLocationCard.setCardBackgroundColor(Color.WHITE);
            workLocationCard.setCardBackgroundColor(accentColor);
            currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            ll_mapLayout.setVisibility(View.GONE);
            changeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    receiverAddressType = 2;

                    receiverAddressText.setVisibility(View.VISIBLE);
                    String resultStr = customer.getWork_address().replace("\n", " ");
                    receiverAddressText.setText(resultStr);
                    // Work coordinates are text and are parsed before use.
                    double workLat = Double.parseDouble(customer.getWork_latitude());
                    double workLong = Double.parseDouble(customer.getWork_longitude());
                    receiverLocation.setLatitude(workLat);
                    receiverLocation.setLongitude(workLong);
                    requestAddressFromLatLng(workLat, workLong);
                    pickupZoneSpinner.setSelection(findZoneIndex(workLat, workLong));
                    updateQuoteUi(false);
                } else {
                    receiverAddressText.setVisibility(View.VISIBLE);
                    receiverAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == pickupWorkLocationCard) {
            pickupAddressType = 0;
            pickupHomeLocationCard.setCardBackgroundColor(Color.WHITE);
            pickupWorkLocationCard.setCardBackgroundColor(accentColor);
            pickupCurrentLocationCard.setCardBackgroundColor(Color.WHITE);
            homeAddressLayout.setVisibility(View.GONE);
            pickupChangeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    pickupAddressType = 2;

                    pickupAddressText.setVisibility(View.VISIBLE);
                    String resultStr = customer.getWork_address().replace("\n", " ");
                    pickupAddressText.setText(resultStr);
                    pickupLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    pickupLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));

                    pickupZoneSpinner.setSelection(findZoneIndex(pickupLocation.getLatitude(), pickupLocation.getLongitude()));
                    updateQuoteUi(false);
                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == currentLocationCard) {
            // Needs a network connection. The receiver side switches to type 3 and the location
            // lookup starts. The last known address and fix are used for now, and the place picker
            // opens so an exact point can be chosen.
            if (NetworkUtil.isNetworkAvailable()) {
                receiverAddressType = 3;
                homeLocationCard.setCardBackgroundColor(Color.WHITE);
                workLocationCard.setCardBackgroundColor(Color.WHITE);
                currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));

                fetchCurrentLocation(1);
                String resultStr = "";
                if (LocationStrings.currentAddress != null)
                    resultStr = LocationStrings.currentAddress.replace("\n", " ");
                receiverAddressText.setVisibility(View.VISIBLE);
                addressLine = resultStr;
                if (lastLocation != null) {
                    receiverLocation.setLatitude(lastLocation.getLatitude());
                    receiverLocation.setLongitude(lastLocation.getLongitude());
                }
                receiverAddressText.setText(addressLine);

                openPlacePicker(1);
            } else
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();
        } else if (v == pickupCurrentLocationCard) {
            if (NetworkUtil.isNetworkAvailable()) {
                pickupAddressType = 3;
                pickupHomeLocationCard.setCardBackgroundColor(Color.WHITE);
                pickupWorkLocationCard.setCardBackgroundColor(Color.WHITE);
                pickupCurrentLocationCard.setCardBackgroundColor(accentColor);
                // dropoffMap must be ready before this card is tapped.
                dropoffMap.clear();
                fetchCurrentLocation(2);
                String resultStr = "";
                if (LocationStrings.currentAddress != null)
                    resultStr = LocationStrings.currentAddress.replace("\n", " ");
                pickupAddressText.setVisibility(View.VISIBLE);
                addressLineAlt = resultStr;
                if (lastLocation != null) {
                    pickupLocation.setLatitude(lastLocation.getLatitude());
                    pickupLocation.setLongitude(lastLocation.getLongitude());
                }

                pickupAddressText.setText(addressLineAlt);
                openPlacePicker(2);
            } else
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();
        } else if (v == pickupDateExpandCard) {
            // Toggles the slot layout when the company uses time slots, and the plain time layout
            // otherwise.
            if (company != null && company.getIsTimeSlots() == 1) {
                if (pickupSlotLayout.getVisibility() == View.VISIBLE) {
                    pickupSlotLayout.setVisibility(View.GONE);
                } else {
                    pickupSlotLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (pickupNormalTimeLayout.getVisibility() == View.VISIBLE) {
                    pickupNormalTimeLayout.setVisibility(View.GONE);
                } else {
                    pickupNormalTimeLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == changeLocationCard) {
            openPlacePicker(1);
        } else if (v == pickupChangeLocationCard) {
            openPlacePicker(2);
        } else if (v == ll_schedule_layout) {
            // dateText, timeText and endTimeText are watched, so picks written into them run
            // afterTextChanged.
            AppUtils.pickDate(getActivity(), dateText, "dd-MM-yyyy");
        } else if (v == timeText) {
            AppUtils.pickTime(getActivity(), timeText, "hh:mm a");
        } else if (v == endTimeText) {
            AppUtils.pickTimeRange(getActivity(), endTimeText, deliverTimeFromText, 1);
        } else if (v == receiverDateRow) {
            AppUtils.pickDate(getActivity(), deliverDateText, "dd-MM-yyyy");
        } else if (v == receiverFromTimeRow) {
            AppUtils.pickTime(getActivity(), deliverTimeFromText, "hh:mm a");
        } else if (v == receiverToTimeRow) {
            AppUtils.pickTimeRange(getActivity(), deliverTimeToText, deliverTimeToText, 2);
        } else if (v == fromTimeText) {
            // These pickers are locked for bid orders.
            if (!hasBidOrder)
                AppUtils.pickTime(getActivity(), fromTimeText, "hh:mm a");
        } else if (v == deliveryEndDateText) {
            if (!hasBidOrder)
                AppUtils.pickTimeRange(getActivity(), deliveryEndDateText, deliveryEndDateText, 2);
        } else if (v == cardCash) {
            // Choosing cash resets onlinePayment to 0 and hides the card, amount and gateway
            // panels, so submit takes the direct path.
            onlinePayment = 0;
            applyCompanyCardColor(cardCashInner);
            cashLabel.setTextColor(getResources().getColor(R.color.white));
            cardCardInner.setCardBackgroundColor(getResources().getColor(R.color.white));
            ImageViewCompat.setImageTintList(cashImage, ColorStateList.valueOf(getResources().getColor(R.color.white)));
            ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(accentColor));
            applyCompanyTextColor(cardText);
            cardOptionsLayout.setVisibility(View.GONE);
            amountLayout.setVisibility(View.GONE);
            cardPayments.setVisibility(View.GONE);
        } else if (v == cardRegistered) {
            // The card tile goes through selectPaymentStep.
            selectPaymentStep();
        } else if (v == cardPaytabs) {
            // PayTabs: the amount fields are shown read-only and labelled AED.
            gatewayIndex = 0;
            applyCompanyCardColor(cardTabsInner);
            paytabsLabel.setTextColor(getResources().getColor(R.color.white));
            paypalInnerCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            applyCompanyTextColor(paypalLabel);
            currencyCode = "AED";
            amountLayout.setVisibility(View.VISIBLE);
            cardAmountInputLayout.setHint("AED Amount");
            cardAmountInput.setEnabled(false);
            cardAmountInput.setClickable(false);
            receivedAmountInput.setText("" + amount);
            receivedAmountInputLayout.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            receivedAmountInput.setEnabled(false);
            receivedAmountInput.setClickable(false);
            // When the company already uses AED, amountAed is the total as it stands.
            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("AED")) {
                updateQuantityPrice(amount, 0);
            } else {
                amountAed = amount;
                cardAmountInput.setText("" + amountAed);
            }
        } else if (v == paypalCard) {
            // PayPal: the same read-only amount fields, labelled USD.
            gatewayIndex = 1;
            applyCompanyCardColor(paypalInnerCard);
            paypalLabel.setTextColor(getResources().getColor(R.color.white));
            cardTabsInner.setCardBackgroundColor(getResources().getColor(R.color.white));
            applyCompanyTextColor(paytabsLabel);
            currencyCode = "USD";
            amountLayout.setVisibility(View.VISIBLE);
            cardAmountInputLayout.setHint("USD Amount");
            cardAmountInput.setEnabled(false);
            cardAmountInput.setClickable(false);
            receivedAmountInput.setText("" + amount);
            receivedAmountInputLayout.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            receivedAmountInput.setEnabled(false);
            receivedAmountInput.setClickable(false);
            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("USD")) {
                updateQuantityPrice(amount, 1);
            } else {
                amountAed = amount;
                cardAmountInput.setText("" + amountAed);
            }
        } else if (v == quoteCard) {
            // Quote checks, in order: slot choices when slots are used, the pickup date and times,
            // a vehicle, the receiver name, phone and address, then nonzero pickup and receiver
            // coordinates and at least one item.
            String deliveryDate = dateText.getText().toString();
            String deliveryTime = timeText.getText().toString();
            String deliveryBetween = endTimeText.getText().toString();
            String receiverName = receiverNameEdit.getText().toString();
            String receiverPhone = receiverPhoneField.getText().toString();
            String deliverAddress = receiverAddressText.getText().toString();
            if (company != null && company.getIsTimeSlots() == 1) {
                DeliveryTimeSlots pickupFromSlot = (DeliveryTimeSlots) pickupFromSpinner.getSelectedItem();
                DeliveryTimeSlots pickupToSlot = (DeliveryTimeSlots) pickupEndSlotSpinner.getSelectedItem();
                DeliveryTimeSlots deliverFromSlot = (DeliveryTimeSlots) deliverFromSpinner.getSelectedItem();
                DeliveryTimeSlots deliverToSlot = (DeliveryTimeSlots) deliverSlotToSpinner.getSelectedItem();
                if (pickupFromSlot.getId() == -1) {
                    Toast.makeText(getActivity(), "Please select Pickup 'From Time'", Toast.LENGTH_SHORT).show();
                    return;
                } else if (pickupToSlot.getId() == -1) {
                    Toast.makeText(getActivity(), "Please select Pickup 'To Time'", Toast.LENGTH_SHORT).show();
                    return;
                } else if (deliverFromSlot.getId() == -1) {
                    Toast.makeText(getActivity(), "Please select Deliver 'From Time'", Toast.LENGTH_SHORT).show();
                    return;
                } else if (deliverToSlot.getId() == -1) {
                    Toast.makeText(getActivity(), "Please select Deliver 'To Time'", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (TextUtils.isEmpty(deliveryDate)) {
                Toast.makeText(getActivity(), "Please select pickup date.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(deliveryTime)) {
                Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(deliveryBetween)) {
                Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();
            } else if (vehicleType == 0) {
                Toast.makeText(getActivity(), "Please select vehicle type.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(receiverName)) {
                Toast.makeText(getActivity(), "Please enter 'Receiver name'.", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(receiverPhone)) {
                Toast.makeText(getActivity(), "Please enter 'Receiver mobile number'.", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(deliverAddress) || deliverAddress.equalsIgnoreCase("No Address Found.")) {
                Toast.makeText(getActivity(), "Please select delivery address.", Toast.LENGTH_SHORT).show();
            } else if (pickupLocation.getLatitude() != 0.0 && pickupLocation.getLongitude() != 0.0) {
                if (receiverLocation.getLatitude() != 0.0 && receiverLocation.getLongitude() != 0.0) {
                    if (order.getOrderItems().size() > 0) {
                        // With no customer nothing happens and no progress dialog appears. The
                        // dialog is shown before either submitOrder call, and mode 2 marks this
                        // submit path, where the cvSubmit path uses mode 1.
                        if (customer != null) {
                            showProgressDialog(getString(R.string.submitting_request), false);

                            if (order.getId() == -1L) {
                                submitOrder(customer, 2);
                            } else {
                                submitOrder(2);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please add items to get quote.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Accurate Deliver Location required, Retry", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Accurate PickUp Location required, Retry", Toast.LENGTH_SHORT).show();
            }
        } else if (v == scanIcon) {
            // the close icon has no action here
        } else if (v == cardDeliveryExpandable) {
            // Toggles the receiver availability section.
            if (receiverAvailabilityLayout.getVisibility() == View.VISIBLE) {
                receiverAvailabilityLayout.setVisibility(View.GONE);
            } else {
                receiverAvailabilityLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == pickupExpandableCard) {
            hideAllSections();
            if (pickupSectionLayout.getVisibility() == View.VISIBLE) {
                pickupSectionLayout.setVisibility(View.GONE);
            } else {
                pickupSectionLayout.setVisibility(View.VISIBLE);
            }
            resetQuoteView(false);
        } else if (v == cardDeliverExpandable) {
            hideAllSections();
            resetBrandSelection(1);
            if (deliveryAddressSectionLayout.getVisibility() == View.VISIBLE) {
                deliveryAddressSectionLayout.setVisibility(View.GONE);
            } else {
                deliveryAddressSectionLayout.setVisibility(View.VISIBLE);
            }
            resetQuoteView(false);
        } else if (v == cvScanExpandable) {
            hideAllSections();
            resetBrandSelection(2);
            if (scanSectionLayout.getVisibility() == View.VISIBLE) {
                scanSectionLayout.setVisibility(View.GONE);
            } else {
                scanSectionLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == objectScanLayout) {
            requestCameraPermission(1);
        } else if (v == barcodeScanLayout) {
            requestCameraPermission(2);
        } else if (v == categoryExpandableCard) {
            if (!hasBidOrder) {
                hideAllSections();
                resetBrandSelection(3);
                if (categoryListLayout.getVisibility() == View.VISIBLE) {
                    categoryListLayout.setVisibility(View.GONE);
                } else {
                    categoryListLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == productExpandableCard) {
            if (!hasBidOrder) {
                hideAllSections();
                resetBrandSelection(4);
                if (productListLayout.getVisibility() == View.VISIBLE) {
                    productListLayout.setVisibility(View.GONE);
                } else {
                    productListLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == orderDetailExpandableCard) {
            if (!hasBidOrder) {
                hideAllSections();
                resetBrandSelection(5);
                if (orderDetailLayout.getVisibility() == View.VISIBLE) {
                    orderDetailLayout.setVisibility(View.GONE);
                } else {
                    orderDetailLayout.setVisibility(View.VISIBLE);
                }
                resetQuoteView(false);
            }
        } else if (v == vehicleCard) {
            hideAllSections();
            resetBrandSelection(6);
            if (vehicleLayout.getVisibility() == View.VISIBLE) {
                vehicleLayout.setVisibility(View.GONE);
            } else {
                vehicleLayout.setVisibility(View.VISIBLE);
            }
            resetQuoteView(false);
        } else if (v == cvSkipScan) {
            scanSectionLayout.setVisibility(View.GONE);
        } else if (v == rec_from_date_time) {
            if (!hasBidOrder)
                showCalendarDialog();
        } else if (v == barcodeScanCard) {
            // Opens the still-image scanner under 5001 only when the camera permission is already
            // granted.
            if (PermissionHelper.checkCameraPermission(getActivity())) {
                startActivityForResult(new Intent(getActivity(), StillImageActivity.class), 5001);
            }
        } else if (v == cashRadio) {
            // paymentTermId follows the checked radio: 2 for the cash radio, 3 for the credit-card
            // radio and 1 for prepaidRadio.
            cashRadio.setImageResource(R.drawable.ic_radio_button_checked);
            creditCardRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
            prepaidRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
            paymentTermId = 2;
        } else if (v == creditCardRadio) {
            cashRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
            creditCardRadio.setImageResource(R.drawable.ic_radio_button_checked);
            prepaidRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
            paymentTermId = 3;
        } else if (v == prepaidRadio) {
            cashRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
            creditCardRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
            prepaidRadio.setImageResource(R.drawable.ic_radio_button_checked);
            paymentTermId = 1;
        } else if (v == pickupDateCard) {
            // Slot date pickers: index 1 refreshes the pickup slots, 2 the delivery slots.
            showDatePicker(getActivity(), pickupDateText, "dd-MM-yyyy", 1);
        } else if (v == deliveryDateCard) {
            showDatePicker(getActivity(), deliveryDateText, "dd-MM-yyyy", 2);
        }
    }

    /**
     * Runs before the view exists. AppPreferences is created before loadCompany and loadLabels,
     * which read it, and paymentHandler is given this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initLocationClient();
        dataRepository = new AppPreferences(getActivity());
        loadCompany();
        resetCustomerState();
        loadLabels();
        paymentHandler = new PaymentHandler(this);
    }

    /**
     * Resets the shared measures and selections so a later instance starts clean: the measures
     * list, the selected ids and ProductListAdapter's selection keys, with position and
     * selectedProductId set to -1. Both map views are destroyed too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseLocationClient();
        defaultMeasures = null;
        AppUtils.measuresList.clear();
        AppUtils.selectedProductIds.clear();
        position = -1;
        selectedProductId = -1;
        ProductListAdapter.selectedKey = "-1";
        ProductListAdapter.selectedPosition = -1;
        ProductListAdapter.selectedItemId = -1L;
        if (customerMapView != null) {
            customerMapView.onDestroy();
        }
        if (mapViewAlt != null) {
            mapViewAlt.onDestroy();
        }
    }

    /**
     * Keeps the latest non-null fix; the map-ready callbacks place their first marker there.
     */
    @Override
    public void onLocationChanged(Location location) {

        super.onLocationChanged(location);
        if (location != null) {
            this.currentLocation = location;
        }
    }

    /**
     * MapView needs the host's lifecycle calls forwarded, so low memory, pause, resume and destroy
     * all reach both map views.
     */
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

    /**
     * Labels are applied again after the maps and location updates resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (customerMapView != null) {
            customerMapView.onResume();
        }
        if (mapViewAlt != null) {
            mapViewAlt.onResume();
        }
        resumeUpdates();
        applyLabels();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!AppUtils.orderSaved) {
            if (order != null) {

                order.getId();
            }
        }
    }

    /**
     * category must be a MerchantCategory, since it is cast.
     */
    @Override
    public void onCategorySelected(Category category, int position) {

        categorySelected = true;
        selectedCategory = MerchantCategory.class.cast(category);
        loadBrandsForCategory(position);
    }

    /**
     * Records a gateway payment for this order on the server. A response such as
     * {"result":{"transaction_id":"T1"}} sets transactionId to "T1" and saves the order as final
     * (mode 1). A failed call closes the dialog and shows the message.
     */
    public void submitPayment(String token, String method) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.loading), false);
            }
        });
        ApiService service = getApiService();
        service.createTransaction(order.getId(), token, method, new ApiCallback<Object>() {

            @Override
            public void onResult(Object result, boolean status, String message) {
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
                    hideProgressDialog();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Pick from the bid product picker: it names the product, selects its position and adds it
     * with a count of 1.
     */
    @Override
    public void onProductSelected(Product product, int position) {
        selectedProductInfoText.setText(Html.fromHtml("<b>" + AppUtils.getLabel("Selected Product", languageLabels) + "</b>: " + product.getName()));
        selectedProductIndex = position;
        itemCount = 1;
        addProductToOrder(1);
    }

    /**
     * The text before the first comma becomes the pickup note, and the text after it, up to any
     * second comma, the delivery note: "Gate 3, Tower B" gives "Gate 3" and "Tower B". Without a
     * comma, all of it is the pickup note.
     */
    @Override
    public void onTextParsed(String text) {

        if (text.contains(",")) {
            String[] parts = text.split(",", -1);
            pickupNote = parts[0].trim();
            deliveryNote = parts[1].trim();
        } else {
            pickupNote = text;
            deliveryNote = "";
        }
    }

    /**
     * Sets up the whole screen in a fixed order: state and formats, shared locations and database
     * data, view binding and listeners, catalog lists and adapters, any preselected product,
     * styling, maps, slot views and default dates. The bid number and the edited order come last
     * because they need everything before them.
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        getActivity().setTitle("");
        deliveryMode = 1;
        AppUtils.CUSTOMER_EDIT = false;
        categorySelected = false;
        CreateOrderActivity.setCreateOrderFragment(this);
        dateFormat = new SimpleDateFormat(getString(R.string.normalDateFormat));
        dayFormat = new SimpleDateFormat(getString(R.string.dateFormatdate));
        monthYearFormat = new SimpleDateFormat(getString(R.string.dateFormat_day_month));
        timeOfDayFormat = new SimpleDateFormat(getString(R.string.timeFormat_time));
        // The three Location objects exist from here on, so pickers and cards can write into them.
        destinationLocation = new Location("");
        pickupLocation = new Location("");
        receiverLocation = new Location("");
        timeSlotList = new ArrayList<>();
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        zones = getDatabase().getZones();
        zonesPrices = getDatabase().getZonePrices();
        paymentMethods = AppUtils.buildPaymentTerms(getDatabase().getPaymentTerms());

        timeSlotList = getDatabase().getTimeSlots();

        // The slot lists start with only their prompt entries, before any spinner is bound.
        initDefaultPickupSlots();
        initDefaultDeliverySlots();
        merchantAddressSwitch = view.findViewById(R.id.merchant_address);
        merchantAddressSwitch.setOnCheckedChangeListener(this);
        distanceLayout = view.findViewById(R.id.ll_distance_layout);
        txt_distance_lbl = view.findViewById(R.id.txt_distance_label);
        pinsDistanceText = view.findViewById(R.id.txt_pins_distance);

        categorySpinner = view.findViewById(R.id.sp_categary);
        spProducts = view.findViewById(R.id.sp_product);
        spBrands = view.findViewById(R.id.sp_brand);
        spVehicles = view.findViewById(R.id.sp_vehicle_spinner);
        sp_charg_city = view.findViewById(R.id.sp_charg_city);
        sp_payment = view.findViewById(R.id.sp_payment);
        pickupZoneSpinner = view.findViewById(R.id.sp_zones);
        deliveryZoneSpinner = view.findViewById(R.id.sp_zones_prices);
        paymentTermSpinner = view.findViewById(R.id.sp_payment_term);
        cardZones = view.findViewById(R.id.cvZones);
        zonePricesCard = view.findViewById(R.id.cvZonesPrices);
        cardPaymentTerm = view.findViewById(R.id.cvPaymentTerm);
        addItemButton = view.findViewById(R.id.sp_add_item);
        quantityView = view.findViewById(R.id.sp_quantity);
        itemsRecycler = (RecyclerView)
                view.findViewById(R.id.co_orders_list);
        lblNo_product_id = (TextView) view.findViewById(R.id.no_product_id);
        orderSubtotalText = (TextView) view.findViewById(R.id.txtOrderItemSubtotal);
        couponSubtotalText = (TextView) view.findViewById(R.id.txtOrderCoupanItemSubtotal);
        itemCountText = (TextView) view.findViewById(R.id.tvItemCount);
        itemAmountText = (TextView) view.findViewById(R.id.tvItemAmount);
        getQuoteLabel = view.findViewById(R.id.txt_get_qoute);
        cashImage = view.findViewById(R.id.image_cash);
        cardImage = view.findViewById(R.id.image_card);
        toggle_delivery = view.findViewById(R.id.toggle_delivery);
        toggle_delivery.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                // Only the newly checked position acts; events with isChecked false fall through
                // both branches. Position 0 sets deliveryMode to 1 and hides the slot views,
                // and position 1 sets it to 0 and shows them.
                if (position == 0 && isChecked) {
                    deliveryMode = 1;
                    // The time-slot flag of the company decides which extra view is toggled. A
                    // value of 1 uses deliverySlotsLayout; any other value, or a null company,
                    // uses deliveryNormalTimeLayout.
                    if (company != null && company.getIsTimeSlots() == 1) {
                        receiverAvailabilityLayout.setVisibility(View.GONE);
                        deliverySlotsLayout.setVisibility(View.GONE);
                    } else {
                        receiverAvailabilityLayout.setVisibility(View.GONE);
                        deliveryNormalTimeLayout.setVisibility(View.GONE);
                    }
                    clearProductList();
                } else if (position == 1 && isChecked) {
                    deliveryMode = 0;
                    if (company != null && company.getIsTimeSlots() == 1) {
                        receiverAvailabilityLayout.setVisibility(View.VISIBLE);
                        deliverySlotsLayout.setVisibility(View.VISIBLE);
                    } else {
                        receiverAvailabilityLayout.setVisibility(View.VISIBLE);
                        deliveryNormalTimeLayout.setVisibility(View.VISIBLE);
                    }
                    clearProductList();
                }
            }
        });
        toggle_shipingType = view.findViewById(R.id.toggle_shipping);
        // Position 1 is set before the listener is attached, so this initial selection does not
        // call clearProductList or change payee.
        toggle_shipingType.setCheckedTogglePosition(1);
        toggle_shipingType.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                if (position == 0 && isChecked) {
                    payee = "S";
                    clearProductList();
                } else if (position == 1 && isChecked) {
                    payee = "R";
                    clearProductList();
                }
            }
        });
        txt_merchant = view.findViewById(R.id.txt_merchant_address_note);
        selectedProductInfoText = view.findViewById(R.id.selected_product_info);
        bidDetailsLayout = view.findViewById(R.id.ll_bid_details);
        selectedItemPriceLayout = view.findViewById(R.id.ll_selected_item_price);
        alternateAddressLayout = view.findViewById(R.id.ll_other_address);
        alternateAddressLayout.setVisibility(View.GONE);
        orderItemsDetailsLayout = view.findViewById(R.id.ll_order_items_details);
        rec_from_date_time = view.findViewById(R.id.ll_from_date);
        rec_from_date_time.setOnClickListener(this);
        fromDayText = view.findViewById(R.id.txt_from_date);
        fromMonthText = view.findViewById(R.id.txt_from_month);
        fromTimeText = view.findViewById(R.id.txt_from_time);
        fromTimeText.setOnClickListener(this);
        to_Date_layout = view.findViewById(R.id.ll_to_date);
        to_Date_layout.setOnClickListener(this);
        toDayText = view.findViewById(R.id.txt_to_date);
        toMonthText = view.findViewById(R.id.txt_to_month);
        deliveryEndDateText = view.findViewById(R.id.txt_to_time);
        deliveryEndDateText.setOnClickListener(this);
        cashLabelText = view.findViewById(R.id.txt_cash_label);
        creditCardOptionLabel = view.findViewById(R.id.txt_credit_card);
        prepaidLabel = view.findViewById(R.id.txt_prepaid);
        cashRadio = view.findViewById(R.id.img_radio_cash);
        cashRadio.setOnClickListener(this);
        creditCardRadio = view.findViewById(R.id.img_radio_credit_card);
        creditCardRadio.setOnClickListener(this);
        prepaidRadio = view.findViewById(R.id.img_radio_prepaid);
        prepaidRadio.setOnClickListener(this);
        bidAddressText = view.findViewById(R.id.tvBidAddress);
        barcodeScanCard = view.findViewById(R.id.cvBarCodeScan);
        barcodeScanCard.setOnClickListener(this);
        barcodeEdit = view.findViewById(R.id.ed_barcode);
        countryCodePicker = view.findViewById(R.id.ccp_loadFullNumber);
        // company must be loaded here. Its country sets the phone picker; without one, a fixed
        // phone code is used.
        if (company.getCo_country() != null)
            countryCodePicker.setCountryForNameCode(company.getCo_country().getIsoalpha2());
        else
            countryCodePicker.setCountryForPhoneCode(971);

        search_mobile = view.findViewById(R.id.deliver_mobile_no);
        // The callback reads receiverNameEdit and receiverPhoneField, which are assigned further down.
        // That works because it only fires when the user picks a suggestion, after initViews has
        // finished.
        CustomerSuggestionAdapter ca = new CustomerSuggestionAdapter(getActivity(), getDatabase(), company, new CustomerListener() {
            @Override
            public void onCustomerSelected(Customer customer) {

                search_mobile.dismissDropDown();
                search_mobile.clearListSelection();
                search_mobile.setText("");

                KeyboardUtils.hideKeyboard(getActivity(), search_mobile);
                CreateOrderFragment.this.customer = customer;

                receiverNameEdit.setText(CreateOrderFragment.this.customer.getName());
                receiverPhoneField.setText(CreateOrderFragment.this.customer.getMobileNumber());
                showSavedAddress();
            }

            @Override
            public void onCancel() {

            }
        });

        search_mobile.setAdapter(ca);

        receiverPhoneField = view.findViewById(R.id.deliver_mobile);
        receiverPhoneField.addTextChangedListener(this);
        receiverPhoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Search or Enter finishes the field unless Shift is held: an empty receiver
                // name is pointed out and the keyboard closes.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.isShiftPressed()) {
                        return false;
                    }
                    if (receiverNameEdit.getText().toString().isEmpty())
                        Toast.makeText(getActivity(), "Please enter 'Receiver name'.", Toast.LENGTH_LONG).show();

                    hideKeyboard();
                    return true;
                } else {
                    return false;
                }
            }
        });
        pickupApartmentInput = view.findViewById(R.id.edPickupNumber);
        deliveryApartmentInput = view.findViewById(R.id.edDeliveryNumber);
        postCodeInput = view.findViewById(R.id.edPostCode);
        receiverNameEdit = view.findViewById(R.id.edName);
        receiverNameEdit.addTextChangedListener(this);
        receiverNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The name field is handled the same way, checking the phone field instead.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.isShiftPressed()) {
                        return false;
                    }
                    if (receiverPhoneField.getText().toString().isEmpty())
                        Toast.makeText(getActivity(), "Please enter 'Receiver mobile number'.", Toast.LENGTH_LONG).show();

                    hideKeyboard();
                    return true;
                } else {
                    return false;
                }
            }
        });
        receiverAddressText = view.findViewById(R.id.tvDeliverAddress);
        // The receiver address text is watched too, so address picks run afterTextChanged.
        receiverAddressText.addTextChangedListener(this);
        pickupAddressText = view.findViewById(R.id.tvPickupAddress);
        sp_books = view.findViewById(R.id.sp_books);
        addBookButton = view.findViewById(R.id.btn_add_book);
        bookOptionListView = view.findViewById(R.id.co_books_list);
        emptyBooksText = view.findViewById(R.id.empty_books);
        orderIdText = view.findViewById(R.id.orderId);
        submitCard = view.findViewById(R.id.cvSubmit);
        homeLocationCard = view.findViewById(R.id.cvHomeLocation);
        homeLocationCard.setOnClickListener(this);
        workLocationCard = view.findViewById(R.id.cvWorkLocation);
        workLocationCard.setOnClickListener(this);
        currentLocationCard = view.findViewById(R.id.cvCurrentLocation);
        currentLocationCard.setOnClickListener(this);
        changeLocationCard = view.findViewById(R.id.cvChangeLocation);
        changeLocationCard.setOnClickListener(this);
        changeLocationCard.setVisibility(View.GONE);
        pickupOrderText = view.findViewById(R.id.tvPickupOrder);
        codAmountText = view.findViewById(R.id.tvCodeAmount);
        codInput = view.findViewById(R.id.edCOD);
        declaredAmountEdit = view.findViewById(R.id.ed_declare_amount);
        declareAmountLayout = view.findViewById(R.id.ll_declare_Amount);
        pickupPayeeLayout = view.findViewById(R.id.ll_pickup_payee);
        pickupHomeLocationCard = view.findViewById(R.id.cvPHomeLocation);
        pickupHomeLocationCard.setOnClickListener(this);
        pickupWorkLocationCard = view.findViewById(R.id.cvPWorkLocation);
        pickupWorkLocationCard.setOnClickListener(this);
        pickupCurrentLocationCard = view.findViewById(R.id.cvPCurrentLocation);
        pickupCurrentLocationCard.setOnClickListener(this);
        pickupDateExpandCard = view.findViewById(R.id.cvPickupDateExpand);
        pickupDateExpandCard.setOnClickListener(this);
        ll_pickuNotes = view.findViewById(R.id.ll_pickup_date);
        homeAddressLayout = (LinearLayout) view.findViewById(R.id.pickup_address_details);
        pickupChangeLocationCard = view.findViewById(R.id.cvPChangeLocation);
        pickupChangeLocationCard.setOnClickListener(this);
        pickupChangeLocationCard.setVisibility(View.GONE);
        scrollView = view.findViewById(R.id.sv_product);
        receiverAvailabilityLayout = view.findViewById(R.id.ll_receiver_availability);
        categoryListLayout = view.findViewById(R.id.ll_categories);
        brandLayout = view.findViewById(R.id.ll_brand);
        productListLayout = view.findViewById(R.id.ll_product);
        itemLayout = view.findViewById(R.id.ll_main_items);
        deliveryAddressSectionLayout = view.findViewById(R.id.ll_delivery_address);
        pickupSectionLayout = view.findViewById(R.id.ll_pickup);
        ll_pickup_address = view.findViewById(R.id.ll_codAmount);
        vehicleLayout = view.findViewById(R.id.ll_vehicle);
        quoteLayout = view.findViewById(R.id.ll_qoute);
        ll_schedule_layout = view.findViewById(R.id.ll_date);
        ll_schedule_layout.setOnClickListener(this);
        ll_time_layout = view.findViewById(R.id.ll_time);
        pick_half = view.findViewById(R.id.pickup_datetime_layout);
        addressFields = (LinearLayout) view.findViewById(R.id.delivery_section);
        txt_selectedVehicle = view.findViewById(R.id.tvVehicle);
        dateText = view.findViewById(R.id.tvDate);
        // The date and time texts are watched so afterTextChanged can reveal the address fields.
        dateText.addTextChangedListener(this);
        timeText = view.findViewById(R.id.tvFromTime);
        timeText.setOnClickListener(this);
        timeText.addTextChangedListener(this);
        endTimeText = view.findViewById(R.id.tvToTime);
        endTimeText.setOnClickListener(this);
        endTimeText.addTextChangedListener(this);

        pickupDateLabel = view.findViewById(R.id.txt_p_date);
        pickupFromText = view.findViewById(R.id.txt_p_from);
        pickupToText = view.findViewById(R.id.txt_p_to);
        pickupDateIcon = view.findViewById(R.id.img_p_date);
        pickupFromIcon = view.findViewById(R.id.img_p_from);
        pickupToIcon = view.findViewById(R.id.img_p_to);
        deliveryDateLabel = view.findViewById(R.id.txt_receiver_date);
        deliveryFromLabel = view.findViewById(R.id.txt_rec_from);
        deliveryToLabel = view.findViewById(R.id.txt_rec_to);
        calendarIcon = view.findViewById(R.id.icon_calender);
        fromTimeIcon = view.findViewById(R.id.icon_from_time);
        toTimeIcon = view.findViewById(R.id.icon_to_time);
        ll_mapLayout = view.findViewById(R.id.ll_map);
        ll_mapLayout.setVisibility(View.GONE);
        mapLayout = view.findViewById(R.id.ll_pick_map);
        mapLayout.setVisibility(View.GONE);
        cardButtonsLayout = (LinearLayout) view.findViewById(R.id.ll_card_buttons);
        cardText = (TextView) view.findViewById(R.id.txt_card);
        cashLabel = (TextView) view.findViewById(R.id.txt_cash);
        paypalLabel = (TextView) view.findViewById(R.id.txt_paypal);
        paytabsLabel = (TextView) view.findViewById(R.id.txt_paytabs);
        receiverDateRow = (LinearLayout) view.findViewById(R.id.cvRecDate);
        receiverDateRow.setOnClickListener(this);
        receiverFromTimeRow = (LinearLayout) view.findViewById(R.id.cvRecFromTime);
        receiverFromTimeRow.setOnClickListener(this);
        receiverToTimeRow = (LinearLayout) view.findViewById(R.id.cvRecToTime);
        receiverToTimeRow.setOnClickListener(this);
        deliverDateText = (TextView) view.findViewById(R.id.txt_rec_date);
        deliverTimeFromText = (TextView) view.findViewById(R.id.receiver_FromTime);
        deliverTimeToText = (TextView) view.findViewById(R.id.receiver_ToTime);
        cardRegistered = (CardView) view.findViewById(R.id.cvCardRegistered);
        cardRegistered.setOnClickListener(this);
        cardCardInner = (CardView) view.findViewById(R.id.cvCardInner);
        cardCash = (CardView) view.findViewById(R.id.cvCash);
        cardCash.setOnClickListener(this);
        cardCashInner = (CardView) view.findViewById(R.id.cvCashInner);
        cardPaytabs = (CardView) view.findViewById(R.id.cvPaytabs);
        cardPaytabs.setOnClickListener(this);
        cardTabsInner = (CardView) view.findViewById(R.id.cvTabsInner);
        paypalCard = (CardView) view.findViewById(R.id.cvPaypal);
        paypalCard.setOnClickListener(this);
        paypalInnerCard = (CardView) view.findViewById(R.id.cvPalInner);
        cvMobilePhone = (CardView) view.findViewById(R.id.cvMobilePhone);
        cardChargeCity = view.findViewById(R.id.cvChargeCity);
        cardPayments = view.findViewById(R.id.cvPayments);
        quoteCard = view.findViewById(R.id.cvQuote);
        quoteCard.setOnClickListener(this);
        cardPaymentLayout = view.findViewById(R.id.ll_CCard);
        cardOptionsLayout = view.findViewById(R.id.card_options);
        amountLayout = view.findViewById(R.id.ll_amount);
        amountLayout.setVisibility(View.GONE);
        cardReceivedAmount = view.findViewById(R.id.cvReceivedAmount);
        cardAmount = view.findViewById(R.id.cvCardAmount);
        cardDeliveryExpandable = view.findViewById(R.id.cvDeliveryDateExpandable);
        cardDeliveryExpandable.setOnClickListener(this);
        deliveryExpandableText = view.findViewById(R.id.txt_delivery_expandable);
        receivedAmountInputLayout = view.findViewById(R.id.til_received_amount);
        cardAmountInputLayout = view.findViewById(R.id.til_card_amount);
        cardAmountInput = view.findViewById(R.id.et_card_amount);
        receivedAmountInput = view.findViewById(R.id.et_received_amount);
        // Coupon books from the database fill sp_books.
        couponBooks = getDatabase().getCouponBooks();
        couponBookAdapter = new CouponBookAdapter(getActivity(), couponBooks);
        sp_books.setAdapter(couponBookAdapter);
        cardWeight = view.findViewById(R.id.cvWeight);

        itemsRecycler.setHasFixedSize(true);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemsRecycler.setNestedScrollingEnabled(false);

        allBookings = new ArrayList<>();
        rv_category_avialable_list = (RecyclerView) view.findViewById(R.id.rv_category_list);
        rv_brand_avialable_list = (RecyclerView) view.findViewById(R.id.rv_brand_list);
        productList = (RecyclerView) view.findViewById(R.id.rv_product_list);
        bidsRecycler = (RecyclerView) view.findViewById(R.id.bids_list);
        rv_item_avialable_list = (RecyclerView) view.findViewById(R.id.rv_vehicle_list);
        rv_category_avialable_list.setHasFixedSize(true);
        rv_category_avialable_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_category_avialable_list.setNestedScrollingEnabled(false);

        rv_brand_avialable_list.setHasFixedSize(true);
        rv_brand_avialable_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_brand_avialable_list.setNestedScrollingEnabled(false);

        productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        productList.setItemViewCacheSize(20);
        productList.setNestedScrollingEnabled(false);

        bidsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        bidsRecycler.setItemViewCacheSize(20);
        bidsRecycler.setNestedScrollingEnabled(false);

        rv_item_avialable_list.setHasFixedSize(true);
        rv_item_avialable_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_item_avialable_list.setNestedScrollingEnabled(false);

        addItemButton.setOnClickListener(this);
        addBookButton.setOnClickListener(this);
        submitCard.setOnClickListener(this);
        llDriverBids = view.findViewById(R.id.ll_driver_bids);
        zonesLayout = view.findViewById(R.id.ll_zones_layout);
        contentLayout = view.findViewById(R.id.ll_price_quote);
        unitPriceText = view.findViewById(R.id.txt_unit_price);
        totalVatText = view.findViewById(R.id.txt_unit_price_wVat);
        addPriceText = view.findViewById(R.id.txt_add_price);
        destinationPriceText = view.findViewById(R.id.txt_destination_price);

        // These lists must exist before loadCatalogData and loadPaymentGateways fill them.
        specialPrices = new ArrayList<>();
        measurementUnits = new ArrayList<>();
        allMeasurementUnits = new ArrayList<>();
        gateways = new ArrayList<>();
        loadCatalogData();
        brands = getDatabase().getBrands();
        products = getDatabase().getProducts();
        vehicleTypes = getDatabase().getVehicleTypes();
        chargCitiesList = getDatabase().getChargeCities();
        loadPaymentGateways();
        // The placeholder makes the charge-city list at least one entry long, so a single entry
        // means no real city.
        addSelectCityOption();
        if (company != null) {
            if (hasGateway("Square"))
                showPaymentError();
            if (hasGateway("Paystack"))
                setupPaystack();
        }

        coverFlow = view.findViewById(R.id.cf_category);

        coverFlowAdapter = new CategoryCoverFlowAdapter(getActivity(), merchantCategories, company);
        coverFlow.setAdapter(coverFlowAdapter);
        // The cover flow starts on position 1 with several categories, 0 with one, and -1 with
        // none.
        if (merchantCategories.size() > 1) {
            coverFlow.setSeletedItemPosition(1);
        } else {
            coverFlow.setSeletedItemPosition(merchantCategories.size() - 1);
        }

        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every visible border is reset to grey before the tapped one takes the company
                // colour.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    CardView cvBorder = parent.getChildAt(i).findViewById(R.id.cvBorder);
                    cvBorder.setCardBackgroundColor(getResources().getColor(R.color.bg_grey));
                }
                CardView cardView = view.findViewById(R.id.cvBorder);
                applyCompanyCardColor(cardView);
                categorySelected = true;
                // the cover flow repeats its items, so positions past the list wrap back into it
                int index = position;
                // With 4 categories, position 4 maps to 0 and position 6 to 3.
                if (position == merchantCategories.size()) {
                    index = position - merchantCategories.size();
                } else if (position > merchantCategories.size()) {
                    index = merchantCategories.size() - 1;
                }
                // The items are cleared, once a vehicle is chosen, before the new category's
                // brands load.
                resetQuoteView(true);

                if (merchantCategories.size() == 1) {
                    loadBrandsForCategory(0);
                } else {
                    loadBrandsForCategory(index);
                }

            }

        });

        if (merchantCategories.size() > 0) {
            // Scrolls to position size first. The scroll callbacks load brands only after
            // categorySelected is set.
            coverFlow.scrollToPosition(merchantCategories.size());
            coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
                @Override
                public void onScrolledToPosition(int position) {
                    if (categorySelected) {
                        int index = position;
                        if (position == merchantCategories.size()) {
                            index = position - merchantCategories.size();
                        }
                        updateQuoteUi(true);
                        loadBrandsForCategory(index);
                    }
                }

                @Override
                public void onScrolling() {

                }

            });
        }

        paymentGatewayAdapter = new PaymentGatewayAdapter(getActivity(), gateways, company);
        sp_payment.setAdapter(paymentGatewayAdapter);
        sp_payment.setOnItemSelectedListener(gatewaySelectedListener);
        chargeCityAdapter = new ChargeCityAdapter(getActivity(), chargCitiesList, company);
        sp_charg_city.setAdapter(chargeCityAdapter);
        sp_charg_city.setOnItemSelectedListener(receiverSelectedListener);
        // When the list holds only the placeholder there are no charge cities, so the card hides.
        if (chargCitiesList.size() <= 1)
            cardChargeCity.setVisibility(View.GONE);
        vehicleSpinnerAdapter = new VehicleSpinnerAdapter(getActivity(), vehicleTypes, company);
        spVehicles.setAdapter(vehicleSpinnerAdapter);
        adapterMain = new CategoryAdapter(getActivity(), merchantCategories, company, this);
        rv_category_avialable_list.setAdapter(adapterMain);

        brandAdapter = new BrandListAdapter(brands, this);
        rv_brand_avialable_list.setAdapter(brandAdapter);

        // The product adapter starts with the current static distance text.
        productAdapter = new ProductListAdapter(getActivity(), getActivity(), products, this, this, company, pricingConfig, true, String.valueOf(distanceKm));
        bidAdapter = new ProductPickerAdapter(getActivity(), products, company, this);
        productList.setAdapter(productAdapter);

        vehicleTypeAdapter = new CityAdapter(getActivity(), vehicleTypes, company, pricingConfig, this);
        rv_item_avialable_list.setAdapter(vehicleTypeAdapter);

        brandSpinnerAdapter = new BrandSpinnerAdapter(getActivity(), brands);
        spBrands.setAdapter(brandSpinnerAdapter);
        productSpinnerAdapter = new ItemAdapter(getActivity(), products);
        spProducts.setAdapter(productSpinnerAdapter);
        zoneAdapter = new ZoneAdapter(getActivity(), zones, company);
        pickupZoneSpinner.setAdapter(zoneAdapter);
        pickupZoneSpinner.setOnItemSelectedListener(zoneSelectedListener);
        paymentTermAdapter = new PaymentTermAdapter(getActivity(), paymentMethods, company);
        paymentTermSpinner.setAdapter(paymentTermAdapter);
        // Preselects the second entry of paymentMethods, which assumes at least two payment
        // terms.
        paymentTermSpinner.setSelection(1);

        scanIcon = view.findViewById(R.id.scan_icon);
        scanIcon.setOnClickListener(this);
        txtScan = view.findViewById(R.id.txt_scan);
        cvScanDataHolder = view.findViewById(R.id.cvScanDataHolder);
        itemInput = view.findViewById(R.id.et_scan_data);
        mlKitLayout = view.findViewById(R.id.ml_section);
        cvNotes = view.findViewById(R.id.cvNotes);
        notesEdit = view.findViewById(R.id.et_notes);
        headPriceText = view.findViewById(R.id.txt_head_price);
        additionPriceLabel = view.findViewById(R.id.txt_head_additional);
        destinationPriceLabel = view.findViewById(R.id.txt_head_destination);
        headVatText = view.findViewById(R.id.txt_head_vat);
        decValueLabel = view.findViewById(R.id.txt_head_declare);
        unitPriceValueText = view.findViewById(R.id.txt_value_price);
        additionalChargesText = view.findViewById(R.id.txt_value_additional);
        destinationChargesText = view.findViewById(R.id.txt_vale_destination);
        vatValueText = view.findViewById(R.id.txt_value_vat);
        declareValueText = view.findViewById(R.id.txt_declare_val);
        addHeadText = view.findViewById(R.id.tv_add_head);
        destHeadText = view.findViewById(R.id.tv_dest_head);
        declaredLabel = view.findViewById(R.id.tv_insu_head);
        additionValueText = view.findViewById(R.id.txt_additional_value);
        destinationValueText = view.findViewById(R.id.txt_destination_value);
        declaredValueLabelText = view.findViewById(R.id.txt_insu_value);
        itemLayout.setVisibility(View.GONE);
        brandLayout.setVisibility(View.GONE);
        productListLayout.setVisibility(View.GONE);
        pickupExpandableCard = view.findViewById(R.id.cvPickupExpandable);
        pickupExpandableCard.setOnClickListener(this);
        cardDeliverExpandable = view.findViewById(R.id.cvDeliverExpandable);
        cardDeliverExpandable.setOnClickListener(this);
        pickupExpandableText = view.findViewById(R.id.txt_pickup_expandable);
        deliverExpandableText = view.findViewById(R.id.txt_deliver_expandable);
        objectScanLayout = view.findViewById(R.id.ll_object_scan);
        objectScanLayout.setOnClickListener(this);
        barcodeScanLayout = view.findViewById(R.id.ll_barcode_scan);
        barcodeScanLayout.setOnClickListener(this);
        objectScanIcon = view.findViewById(R.id.object_scan_icon);
        barcodeScanIcon = view.findViewById(R.id.barcode_scan_icon);
        scanSectionLayout = view.findViewById(R.id.ll_scan_section);
        scanExpandableText = view.findViewById(R.id.txt_scan_expandable);
        objectScanText = view.findViewById(R.id.txt_object_scan);
        barcodeScanLabel = view.findViewById(R.id.txt_barcode_scan);
        cvScanExpandable = (CardView) view.findViewById(R.id.cvScanExpandable);
        cvScanExpandable.setOnClickListener(this);
        categoryExpandableText = view.findViewById(R.id.txt_category_expandable);
        categoryExpandableCard = (CardView) view.findViewById(R.id.cvCategoryExpandable);
        categoryExpandableCard.setOnClickListener(this);
        productExpandableText = view.findViewById(R.id.txt_product_expandable);
        productExpandableCard = (CardView) view.findViewById(R.id.cvProductExpandable);
        productExpandableCard.setOnClickListener(this);
        orderDetailLayout = view.findViewById(R.id.ll_orderdetail);
        orderDetailExpandableText = view.findViewById(R.id.txt_OrderDetail_expandable);
        orderDetailExpandableCard = (CardView) view.findViewById(R.id.cvOrderDetailExpandable);
        orderDetailExpandableCard.setOnClickListener(this);
        vehicleExpandableText = view.findViewById(R.id.txt_vehicle_expandable);
        vehicleCard = (CardView) view.findViewById(R.id.cvVehiclelExpandable);
        vehicleCard.setOnClickListener(this);
        skipScanLabel = view.findViewById(R.id.tvSkipScan);
        cvSkipScan = view.findViewById(R.id.cvSkipScan);
        cvSkipScan.setOnClickListener(this);
        bindStepViews(view);
        // Views the rest of this class reads that no other line binds
        headerLabel = view.findViewById(R.id.txt_header_label);
        cartCard = view.findViewById(R.id.cvCart);
        cartTitleText = view.findViewById(R.id.txt_cart_title);
        paymentLabel = view.findViewById(R.id.txt_payment_label);
        progressLayout = view.findViewById(R.id.ll_progress);
        paymentCardLayout = view.findViewById(R.id.ll_payment_card);
        deliveryLayout = view.findViewById(R.id.ll_delivery_layout);
        createOptionsLayout = view.findViewById(R.id.ll_create_options);
        orderSectionCard = view.findViewById(R.id.cvOrderSection);
        itemsSectionCard = view.findViewById(R.id.cvItemsSection);
        deliverySectionCard = view.findViewById(R.id.cvDeliverySection);
        receiverCard = view.findViewById(R.id.cvReceiver);
        receiverDetailsLayout = view.findViewById(R.id.ll_receiver_details);
        receiverAddressLayout = view.findViewById(R.id.ll_receiver_address);
        // A "product_id" argument opens the screen on that product: ProductSetupTask finds its
        // category and brand and selects it.
        if (getArguments() != null && getArguments().containsKey("product_id")) {
            productId = getArguments().getLong("product_id");
            promoId = getArguments().getLong("promo_id");
            promoPriceValue = getArguments().getString("promo_price");
            loaded = true;
            new ProductSetupTask().execute();
        } else {
            loadProductsForBrand();
            brandLayout.setVisibility(View.GONE);
            productListLayout.setVisibility(View.GONE);
        }
        // styleViews runs once the views it colours are bound.
        styleViews(view);

        customerMapView = view.findViewById(R.id.map_view_customer);
        // Each MapView gets onCreate with the saved state before its map is requested.
        customerMapView.onCreate(savedInstanceState);
        mapViewAlt = view.findViewById(R.id.map_pickup_customer);
        mapViewAlt.onCreate(savedInstanceState);

        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        customerMapView.getMapAsync(new OnMapReadyCallback() {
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

                // Without a location permission the map is styled but gets no marker.
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                if (currentLocation != null)
                    showMarkerOnMap(customerMap, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 13.0F, "Current Location");
            }
        });

        mapViewAlt.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The map from mapViewAlt is stored in dropoffMap.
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

        unitSpinner = view.findViewById(R.id.sp_weight_spinner);

        // Slot views are bound after company and the time slots are loaded, since bindSlotViews
        // fills them.
        bindSlotViews(view);
        setupDateTimeViews();
        setDefaultDates();
        loadBidOrderNumber();
        // Runs last, so in edit mode it overwrites the defaults set above.
        loadEditingOrder();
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

    /**
     * PayPal payment ids are recorded through submitPayment with the method "PayPal".
     */
    private void submitPayPalPayment(String paymentId) {
        submitPayment(paymentId, "PayPal");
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
     * Opens the screen on a preselected product. doInBackground finds the product's index, its
     * category's position in merchantCategories and its brand's position in brands. onPostExecute
     * applies them on the main thread, reloads that brand's products, selects the product and its
     * unit, and opens the right product list. Positions that are not found stay 0.
     */
    private class ProductSetupTask extends AsyncTask<Void, Void, Void> {
        private int productIndex;
        private int categoryIndex;
        private int brandIndex;

        @Override
        protected Void doInBackground(Void... params) {
            int j;
            int i = 0;
            while (i < CreateOrderFragment.this.products.size()) {
                Product product = CreateOrderFragment.this.products.get(i);
                if (product.getId() == CreateOrderFragment.this.productId) {
                    this.productIndex = i;
                    j = 0;
                    while (j < CreateOrderFragment.this.merchantCategories.size()) {
                        if (CreateOrderFragment.this.merchantCategories.get(j).getId() == product.getCategory().getId()) {
                            this.categoryIndex = j;
                            break;
                        }
                        j++;
                    }
                    j = 0;
                    while (j < CreateOrderFragment.this.brands.size()) {
                        if (CreateOrderFragment.this.brands.get(j).getId() == product.getBrand().getId()) {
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
            CreateOrderFragment.this.categoryIndex = this.categoryIndex;
            CreateOrderFragment.this.brandIndex = this.brandIndex;
            // Products are reloaded for the found category and brand, so the product index is
            // searched again in the new list.
            CreateOrderFragment.this.loadProductsForBrand();
            int i = 0;
            while (i < CreateOrderFragment.this.products.size()) {
                Product product = CreateOrderFragment.this.products.get(i);
                if (product.getId() == CreateOrderFragment.this.productId) {
                    this.productIndex = i;
                    // The product's unit becomes selectedUnitId for the unit spinner.
                    if (product.getMeasurementUnit() != null) {
                        CreateOrderFragment.this.selectedUnitId = (int) product.getMeasurementUnit().getId();
                    }
                }
                i++;
            }
            // allProducts gains this brand's products for the unit filters.
            CreateOrderFragment.this.allProducts.addAll(CreateOrderFragment.this.products);
            CreateOrderFragment.this.selectedProductIndex = this.productIndex;
            CreateOrderFragment.this.quantityView.setQuantity(CreateOrderFragment.this.quantity);
            CreateOrderFragment.this.selectedCategory = CreateOrderFragment.this.allCategories.get(CreateOrderFragment.this.categoryIndex);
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
            if (CreateOrderFragment.this.selectedCategory == null || CreateOrderFragment.this.selectedCategory.getIs_bid() != 1) {
                CreateOrderFragment.this.productList.setLayoutManager(new LinearLayoutManager(CreateOrderFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false));
                CreateOrderFragment.this.productList.setAdapter(CreateOrderFragment.this.productAdapter);
                // The preselected product id and promo price go to the adapter only when the
                // fragment was opened with a "product_id" argument.
                if (CreateOrderFragment.this.getArguments() != null && CreateOrderFragment.this.getArguments().containsKey("product_id")) {
                    CreateOrderFragment.this.productAdapter.setProductId(CreateOrderFragment.this.productId);
                    CreateOrderFragment.this.productAdapter.setPromoPrice(CreateOrderFragment.this.promoPriceValue);
                }
                CreateOrderFragment.this.productAdapter.setSelectedIndex(CreateOrderFragment.this.selectedProductIndex);
                CreateOrderFragment.this.productAdapter.notifyDataSetChanged();
            } else {
                CreateOrderFragment.this.productList.setLayoutManager(new LinearLayoutManager(CreateOrderFragment.this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
                CreateOrderFragment.this.productList.setAdapter(CreateOrderFragment.this.bidAdapter);
                CreateOrderFragment.this.bidAdapter.notifyDataSetChanged();
            }
            // wrap an index one past the last category back to the start of the cover flow
            i = CreateOrderFragment.this.categoryIndex;
            if (i == CreateOrderFragment.this.merchantCategories.size()) {
                i -= CreateOrderFragment.this.merchantCategories.size();
            }
            CreateOrderFragment.this.coverFlow.scrollToPosition(i);
            CreateOrderFragment.this.productListLayout.setVisibility(View.GONE);
            CreateOrderFragment.this.productExpandableCard.setVisibility(View.VISIBLE);
            CreateOrderFragment.this.categoryListLayout.setVisibility(View.VISIBLE);
            CreateOrderFragment.this.loaded = true;
            // Units are rebuilt after the list is set, and the lists then scroll to the chosen
            // entries.
            new MeasurementUnitLoadTask().execute(new Void[0]);
            CreateOrderFragment.this.restoreScrollPositions();
        }
    }

    /**
     * Rebuilds the unit lists from products. onPreExecute empties both lists and hides the product
     * list. doInBackground adds each unit once to measurementUnits, compared with equals, and once
     * per product to allMeasurementUnits. onPostExecute shows the unit spinner with its listener
     * when any unit exists, then shows the product list again. Units kg, kg, pc give [kg, pc] and
     * [kg, kg, pc].
     */
    private class MeasurementUnitLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < CreateOrderFragment.this.products.size(); i++) {
                MeasurementUnit unit = CreateOrderFragment.this.products.get(i).getMeasurementUnit();
                // A missing unit or a unit id of 0 is treated as "no unit", so it enters neither list.
                if (unit != null && unit.getId() != 0) {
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
            CreateOrderFragment.this.measurementUnits.clear();
            CreateOrderFragment.this.allMeasurementUnits.clear();
            CreateOrderFragment.this.productList.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (CreateOrderFragment.this.measurementUnits.size() != 0) {
                CreateOrderFragment.this.cardWeight.setVisibility(View.VISIBLE);
                CreateOrderFragment.this.unitAdapter = new MeasurementUnitAdapter(CreateOrderFragment.this.getActivity(), CreateOrderFragment.this.measurementUnits, CreateOrderFragment.this.company);
                CreateOrderFragment.this.unitSpinner.setAdapter(CreateOrderFragment.this.unitAdapter);
                CreateOrderFragment.this.unitSpinner.setOnItemSelectedListener(CreateOrderFragment.this.unitSelectedListener);
            } else {
                CreateOrderFragment.this.cardWeight.setVisibility(View.GONE);
            }

            CreateOrderFragment.this.productList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Charges a stored PayTabs card. doInBackground sends the order id, amountAed, the token, the
     * customer's mobile number and the password. onPostExecute closes the dialog; for response
     * code 100 it keeps the transaction id and saves the order, and for each known failure code it
     * shows a message. An empty response fails to parse and is only logged.
     */
    private class PaymentTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return CreateOrderFragment.this.createPaytabsRequest("" + CreateOrderFragment.this.order.getId(), "" + CreateOrderFragment.this.amountAed, CreateOrderFragment.this.paymentToken, CreateOrderFragment.this.order.getCustomer().getMobileNumber(), CreateOrderFragment.this.customerPassword);
        }

        @Override
        protected void onPostExecute(String response) {
            CreateOrderFragment.this.hideProgressDialog();
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String str = "";
                    str = str + "Response Code: " + jsonObj.get("response_code").toString() + "\n";
                    str = str + "Result: " + jsonObj.get("result").toString() + "\n";
                    str = str + "Transaction_id: " + jsonObj.get("transaction_id").toString() + "\n";
                    // The customer password and token are cleared only after all three keys have
                    // been read. If any key is missing, JSONException skips this and both values
                    // are kept.
                    CreateOrderFragment.this.customerPassword = "";
                    CreateOrderFragment.this.paymentToken = "";
                    CreateOrderFragment.this.transactionId = jsonObj.get("transaction_id").toString();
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
     * Recomputes order totals in the background from the items and coupon books, then shows them
     * on the main thread if the fragment is still attached. Items at 50 and 30 with 5% tax give
     * tax 2.5 + 1.5 = 4. Each coupon book adds its tax, unit price and after-tax price to the
     * matching totals.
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
                CreateOrderFragment.this.order.setTotalPrice(0.00);
                for (OrderItem orderItem : orderItems) {
                    totalQty += orderItem.getQuantity();
                    totalAmount += orderItem.getFinalPrice();
                    itemTotalTax += (orderItem.getTax() * orderItem.getFinalPrice()) / 100;
                    totalAfterTax += orderItem.getAfterTax();
                    // The order's total price sums each item's price before discount.
                    CreateOrderFragment.this.order.setTotalPrice(orderItem.getTotalPrice() + CreateOrderFragment.this.order.getTotalPrice());
                }

                CreateOrderFragment.this.subtotalText = String.valueOf(totalAfterTax);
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

                CreateOrderFragment.this.order.setTotalTax(itemTotalTax + totalCounponTax);
                // The after-discount total adds the coupon unit prices to the items' final prices.
                CreateOrderFragment.this.order.setTotalAfterDiscount(totalAmount + couponAmount);
                CreateOrderFragment.this.order.setAfterTax(totalAfterTax + totalCounponAfterTax);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Views are touched only while the fragment is attached, since the task can finish
            // after it leaves.
            if (CreateOrderFragment.this.isAdded() && CreateOrderFragment.this.getActivity() != null) {
                CreateOrderFragment.this.orderSubtotalText.setText(CreateOrderFragment.this.subtotalText);
                CreateOrderFragment.this.couponSubtotalText.setText(CreateOrderFragment.this.discountText);
                CreateOrderFragment.this.updateTotals();
            }
        }
    }

    /**
     * Opens PayPal for the amount of the selected currency (gateway 1). The confirmation comes back
     * to onActivityResult under REQUEST_PAYPAL_PAYMENT.
     */
    private void startPayPalPayment() {
        // amountAed goes through String.valueOf so BigDecimal gets its decimal text, 115.5 rather
        // than the double's binary expansion.
        PayPalPayment payment = new PayPalPayment(new BigDecimal(String.valueOf(amountAed)), currencyCode, "Order Detail", "sale");
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.payment", payment);
        startActivityForResult(intent, REQUEST_PAYPAL_PAYMENT);
    }
}
