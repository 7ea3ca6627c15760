package com.bellevan.app.fragments;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.GeoApiContext;
import com.hbb20.CountryCodePicker;
import com.merchant.caresgateservice.R;
import com.bellevan.app.BaseApplication;
import com.bellevan.app.airwaybills.CategoryAdapter;
import com.bellevan.app.airwaybills.CityAdapter;
import com.bellevan.app.airwaybills.ProductPickerAdapter;
import com.bellevan.app.airwaybills.OrderItemsAdapter;
import com.bellevan.app.base.BaseFragment;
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
import com.bellevan.app.models.Company;
import com.bellevan.app.models.Customer;
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.MeasurementUnit;
import com.bellevan.app.models.MerchantCategory;
import com.bellevan.app.models.ObjectMeasures;
import com.bellevan.app.models.Order;
import com.bellevan.app.models.OrderItem;
import com.bellevan.app.models.Zones;
import com.bellevan.app.models.ZonesPrices;
import com.bellevan.app.utils.AppUtils;
import com.shawnlin.preferencesmanager.PreferencesManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Screen for creating or updating an order. It handles its own clicks, address, date, category,
 * payment and item callbacks, so they all update this instance's fields.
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
        ru.slybeaver.slycalendarview.k_2.a,
        CompoundButton.OnCheckedChangeListener,
        CityAdapter.OnSlotSelectedListener,
        OnCardSelectedListener {
    /**
     * Static, so it is shared by every instance of this fragment. loadCachedOrder replaces it once
     * per loaded item.
     */
    public static ObjectMeasures defaultMeasures = new ObjectMeasures();
    /**
     * Static flag that gates loadBidOrderNumber. While it is false, no stored bid number is read.
     */
    private static boolean hasBidOrder = false;
    private CardView addItemCard;
    private EditText codInput;
    private CountryCodePicker countryCodePicker;
    private ImageView barcodeScanIcon;
    private OrderItemsAdapter itemAdapter;
    private EditText declaredAmountEdit;
    private TextView infoTextA;
    private TextView creditLabel;
    private TextView barcodeScanLabel;
    private TextView additionPriceLabel;
    private CardView cardPaytabs;
    private TextView destinationPriceLabel;
    private CardView deliverySectionCard;
    private CardView cardWeight;
    private TextView headVatText;
    private TextView decValueLabel;
    private CardView orderSectionCard;
    private TextView labelCardF;
    private CardView itemsSectionCard;
    private List<MeasurementUnit> measurementUnits;
    private TextView pickupAddressText;
    private LinearLayout cardOptionsLayout;
    private TextView additionalChargesText;
    private CardView cardScanDataHolder;
    private TextView destinationChargesText;
    private CardView vehicleCard;
    private TextView labelCardI;
    private Location pickupLocation;
    private LinearLayout quoteLayout;
    private TextView declareValueText;
    private TextView optionTextA;
    private int accentColor;
    private Location pickupLocation2;
    private TextView addHeadText;
    private TextView deliverExpandableText;
    private TextView cardText;
    private TextView destHeadText;
    private TextView optionTextC;
    private TextView cashLabel;
    private TextView additionValueText;
    private TextView categoryExpandableText;
    private TextView paymentLabel;
    private TextView destinationValueText;
    private TextView optionTextE;
    private TextView codLabel;
    private TextView declaredValueLabelText;
    private TextView optionTextF;
    private TextView pickupOrderText;
    private CardView cardTabsInner;
    private TextView headPriceText;
    private TextView optionTextG;
    private CardView cardAmountInputLayout;
    private FloatingActionButton moveNextButtonA;
    private LinearLayout createOptionsLayout;
    private CardView cardOptionCard;
    private FloatingActionButton moveNextButtonB;
    private TextView receiverAddressText;
    private FloatingActionButton moveNextButtonC;
    private TextView headerBar;
    private CardView cardRegistered;
    private ImageView cashRadio;
    private FloatingActionButton moveNextButtonD;
    private TextView dateText;
    private CardView cardCardInner;
    private ImageView creditCardRadio;
    private FloatingActionButton moveNextButtonE;
    private TextView timeText;
    private CardView cardCash;
    private ImageView leftIconC;
    private FloatingActionButton moveNextButtonF;
    private AutoCompleteTextView addressSuggestInput;
    private TextView dayText;
    private CardView cardCashInner;
    private FloatingActionButton moveNextButtonG;
    private TextView headerLabelD;
    private TextView iconLabelA;
    private TextView pickupFromText;
    private CardView cardPayments;
    private TextView iconLabelB;
    private TextView pickupToText;
    private CardView cardDeliverExpandable;
    private TextView iconLabelC;
    private TextView pickupDateText;
    private CardView cardChargeCity;
    private ImageView cardImage;
    private TextView iconLabelD;
    private LinearLayout summaryLayout3;
    private ImageView pickupFromIcon;
    private CardView cardAmount;
    private TextView cartTitleText;
    private TextView iconLabelE;
    private LinearLayout progressLayout;
    private LinearLayout contentLayout;
    private ImageView pickupToIcon;
    private CardView cardReceivedAmount;
    private TextView iconLabelF;
    private TextView detailText;
    private ImageView pickupDateIcon;
    private CardView cardDeliveryExpandable;
    private EditText pickupApartmentInput;
    private TextView iconLabelG;
    private TextView addressLabelA;
    private TextView deliveryDateLabel;
    private TextView deliveryExpandableText;
    private EditText deliveryApartmentInput;
    private TextView addressLabelB;
    private TextView deliveryFromLabel;
    private EditText phoneInput;
    private TextView addPriceText;
    private TextView deliveryToLabel;
    private CardView cartCard;
    private TextView addressLabelD;
    private ImageView calendarIcon;
    private CardView cardZones;
    private ImageView fromTimeIcon;
    private TextView addressText;
    private CardView brandCard2;
    private Typeface headingTypeface;
    private ImageView sectionIconF;
    private EditText receiverNameEdit;
    private TextView homeLocationText;
    private CardView cardPaymentTerm;
    private Typeface bodyTypeface;
    public Company company;
    private TextView workLocationText;
    private FloatingActionButton moveNextButton;
    private TextView currentLocationText;
    private TextView requestDriverLabel;
    private TextView changeLocationText;
    private EditText notesEdit;
    private TextView homeLabel;
    private Spinner paymentTermSpinner;
    private ImageView closeCard;
    private TextView pWorkLocationText;
    private TextView pCurrentLocationText;
    private CardView cardA;
    private TextView pChangeLocationText;
    private CardView cardB;
    private TextView dateTimeText2;
    private CardView barcodeScanCard;
    private CardView cardC;
    private TextView vehicleText;
    private EditText barcodeEdit;
    private CardView addItemButtonCard;
    private TextView codAmountText;
    private TextView categoryText;
    private RecyclerView itemsRecycler;
    private CardView cardD;
    private LinearLayout declareAmountLayout;
    private TextView brandText;
    private CardView cardE;
    private TextView productText;
    private CardView cardF;
    private EditText receiverPhoneField;
    private ImageView objectScanIcon;
    private int vehicleType = 0;
    private int itemCount = 0;
    private int currentItemIndex = 0;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private MerchantCategory selectedCategory = null;
    private List<Zones> zones = new ArrayList<>();
    private List<ZonesPrices> zonesPrices = new ArrayList<>();
    private int addressType = 0;
    /**
     * A new empty order is used when creating, and it is replaced by the shared editing order in
     * edit mode.
     */
    private Order order = new Order();

    /**
     * Applies the company colors and fonts. Many fields used here, such as headerBar, the cardA to
     * cardF cards and the radios, are not looked up in this method, so they must be bound before
     * it runs. accentColor is set first because the rest of the method reads it.
     */
    private void styleViews(View v) {
        accentColor = getPrimaryColor();
        int secondaryTextColor = getSecondaryTextColor();

        // Both font files must be present in assets, because createFromAsset throws when the asset
        // cannot be found.
        headingTypeface = Typeface.createFromAsset(getResources().getAssets(), "FredokaOne-Regular.ttf");
        bodyTypeface = Typeface.createFromAsset(getResources().getAssets(), "DidactGothic-Regular.ttf");


        dateTimeText2 = v.findViewById(R.id.tvDateTime);
        dateTimeText2.setTextColor(secondaryTextColor);
        dateTimeText2.setTypeface(bodyTypeface);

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

        headerBar.setBackgroundColor(accentColor);
        ((CardView) v.findViewById(R.id.cvOrderId)).setCardBackgroundColor(accentColor);

        ((CardView) v.findViewById(R.id.cvAddItem)).setCardBackgroundColor(accentColor);

        ((CardView) v.findViewById(R.id.cvSubmit)).setCardBackgroundColor(accentColor);
        ((CardView) v.findViewById(R.id.cvVehicleType)).setCardBackgroundColor(accentColor);
        ImageViewCompat.setImageTintList(cashRadio, ColorStateList.valueOf(getPrimaryColor()));
        ImageViewCompat.setImageTintList(creditCardRadio, ColorStateList.valueOf(getPrimaryColor()));
        ImageViewCompat.setImageTintList(leftIconC, ColorStateList.valueOf(getPrimaryColor()));
        cardA.setCardBackgroundColor(Color.WHITE);
        cardB.setCardBackgroundColor(Color.WHITE);
        cardC.setCardBackgroundColor(getResources().getColor(R.color.accept));
        addItemButtonCard.setCardBackgroundColor(accentColor);
        cardD.setCardBackgroundColor(Color.WHITE);
        cardE.setCardBackgroundColor(Color.WHITE);
        cardF.setCardBackgroundColor(Color.WHITE);
        addItemCard.setCardBackgroundColor(accentColor);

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

        headerLabelD.setTextColor(secondaryTextColor);
        headerLabelD.setTypeface(bodyTypeface);
        dateText.setTextColor(secondaryTextColor);
        dateText.setTypeface(bodyTypeface);
        timeText.setTextColor(secondaryTextColor);
        timeText.setTypeface(bodyTypeface);
        pickupFromText.setTextColor(accentColor);
        pickupToText.setTextColor(accentColor);
        pickupDateText.setTextColor(accentColor);
        ImageViewCompat.setImageTintList(pickupFromIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(pickupToIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(pickupDateIcon, ColorStateList.valueOf(accentColor));

        deliveryDateLabel.setTextColor(accentColor);
        deliveryFromLabel.setTextColor(accentColor);
        deliveryToLabel.setTextColor(accentColor);

        ImageViewCompat.setImageTintList(calendarIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(fromTimeIcon, ColorStateList.valueOf(accentColor));

        ImageViewCompat.setImageTintList(sectionIconF, ColorStateList.valueOf(accentColor));

        dayText.setTextColor(secondaryTextColor);
        dayText.setTypeface(bodyTypeface);

        receiverAddressText.setTextColor(secondaryTextColor);
        receiverAddressText.setTypeface(bodyTypeface);

        addressLabelA.setTextColor(accentColor);
        addressLabelA.setTypeface(bodyTypeface);
        addressLabelB.setTextColor(accentColor);
        addressLabelB.setTypeface(bodyTypeface);
        addressLabelD.setTextColor(accentColor);
        addressLabelD.setTypeface(bodyTypeface);

        addPriceText.setTextColor(accentColor);

        addPriceText.setTypeface(bodyTypeface);

        creditLabel.setTextColor(accentColor);
        creditLabel.setTypeface(bodyTypeface);
        additionPriceLabel.setTextColor(accentColor);
        additionPriceLabel.setTypeface(bodyTypeface);
        destinationPriceLabel.setTextColor(accentColor);
        destinationPriceLabel.setTypeface(bodyTypeface);
        headVatText.setTextColor(accentColor);
        headVatText.setTypeface(bodyTypeface);
        decValueLabel.setTextColor(accentColor);
        decValueLabel.setTypeface(bodyTypeface);
        labelCardF.setTextColor(accentColor);
        labelCardF.setTypeface(bodyTypeface);
        additionalChargesText.setTextColor(accentColor);
        additionalChargesText.setTypeface(bodyTypeface);
        destinationChargesText.setTextColor(accentColor);
        destinationChargesText.setTypeface(bodyTypeface);
        labelCardI.setTextColor(accentColor);
        labelCardI.setTypeface(bodyTypeface);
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

        pickupOrderText.setTextColor(secondaryTextColor);
        pickupOrderText.setTypeface(bodyTypeface);

        codAmountText.setTextColor(secondaryTextColor);
        codAmountText.setTypeface(bodyTypeface);

        // edit text
        codInput.setTypeface(bodyTypeface);
        declaredAmountEdit.setTypeface(bodyTypeface);

        pickupApartmentInput.setTypeface(bodyTypeface);
        deliveryApartmentInput.setTypeface(bodyTypeface);
        phoneInput.setTypeface(bodyTypeface);
        barcodeEdit.setTypeface(bodyTypeface);

        applySecondaryTextColor(pickupApartmentInput);
        applySecondaryTextColor(deliveryApartmentInput);
        applySecondaryTextColor(phoneInput);
        applySecondaryTextColor(codInput);
        applySecondaryTextColor(declaredAmountEdit);
        applySecondaryTextColor(notesEdit);
        applySecondaryTextColor(receiverNameEdit);
        applySecondaryTextColor(receiverPhoneField);
        applySecondaryTextColor(addressSuggestInput);
        applySecondaryTextColor(barcodeEdit);

        // icons
        tintIcon(2131231665, (ImageView) v.findViewById(R.id.ivCategoryLeft));
        tintIcon(2131231758, (ImageView) v.findViewById(R.id.ivCategoryRight));
        tintIcon(2131231665, (ImageView) v.findViewById(R.id.ivProductLeft));
        tintIcon(2131231758, (ImageView) v.findViewById(R.id.ivProductRight));
        tintIcon(2131231665, (ImageView) v.findViewById(R.id.ivBrandyLeft));
        tintIcon(2131231758, (ImageView) v.findViewById(R.id.ivBrandyRight));

        // option text views
        optionTextA.setTypeface(bodyTypeface);
        deliverExpandableText.setTypeface(bodyTypeface);
        optionTextC.setTypeface(bodyTypeface);
        categoryExpandableText.setTypeface(bodyTypeface);
        optionTextE.setTypeface(bodyTypeface);
        optionTextF.setTypeface(bodyTypeface);
        optionTextG.setTypeface(bodyTypeface);

        infoTextA.setTypeface(bodyTypeface);

        infoTextA.setTextColor(accentColor);

        barcodeScanLabel.setTypeface(bodyTypeface);
        barcodeScanLabel.setTextColor(accentColor);

        iconLabelA.setTypeface(headingTypeface);
        iconLabelB.setTypeface(headingTypeface);
        iconLabelC.setTypeface(headingTypeface);
        iconLabelD.setTypeface(headingTypeface);
        iconLabelE.setTypeface(headingTypeface);
        iconLabelF.setTypeface(headingTypeface);
        iconLabelG.setTypeface(headingTypeface);

        ImageViewCompat.setImageTintList(objectScanIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(barcodeScanIcon, ColorStateList.valueOf(accentColor));

        applyCompanyTextColor(cashLabel);
        applyCompanyTextColor(cardText);
        applyCompanyTextColor(paymentLabel);
        applyCompanyTextColor(codLabel);

        applyCompanyFabColor(moveNextButtonA);
        applySecondaryTextColor(optionTextA);

        applyCompanyFabColor(moveNextButtonB);
        applySecondaryTextColor(deliverExpandableText);

        applyCompanyFabColor(moveNextButtonC);
        applySecondaryTextColor(optionTextC);

        applyCompanyFabColor(moveNextButtonD);
        applySecondaryTextColor(categoryExpandableText);

        applyCompanyFabColor(moveNextButtonE);
        applySecondaryTextColor(optionTextE);

        applyCompanyFabColor(moveNextButtonF);
        applySecondaryTextColor(optionTextF);

        applyCompanyFabColor(moveNextButtonG);
        applySecondaryTextColor(optionTextG);

        applyCompanyCardColor(cardPayments);
        applyCompanyCardColor(cardDeliverExpandable);
        applyCompanyCardColor(cardChargeCity);
        applyCompanyCardColor(cardWeight);
        applyCompanyCardColor(brandCard2);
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
        applyCompanyCardColor(cardOptionCard);
        applyCompanyCardColor(cardAmountInputLayout);

        // The order matters here. The white label and white inner card are set after
        // updateSwitchTint(true), and cashLabel is white even though it got the company text color
        // earlier.
        updateSwitchTint(true);
        cashLabel.setTextColor(getResources().getColor(R.color.white));
        cardCardInner.setCardBackgroundColor(getResources().getColor(R.color.white));

        // The company text color is set on cardText again after updateSwitchTint(true), so it wins
        // over any color that call gives it.
        applyCompanyTextColor(cardText);
        ImageViewCompat.setImageTintList(closeCard, ColorStateList.valueOf(accentColor));

        cardOptionsLayout.setVisibility(View.GONE);

        moveNextButton = v.findViewById(R.id.img_move_next);
        moveNextButton.setColorFilter(accentColor);

        declareAmountLayout.setVisibility(View.VISIBLE);

        // The price summary is shown only when both zones and zone prices are loaded. If either
        // list is still empty when this runs, the summary stays hidden.
        if (zones.size() > 0 && zonesPrices.size() > 0) {
            this.summaryLayout3.setVisibility(View.VISIBLE);
        } else {
            this.summaryLayout3.setVisibility(View.GONE);
        }

        // Runs last so the restored address goes into views that are already styled.
        restoreSavedAddress();
    }

    /**
     * Returns null when the fragment has no activity, so callers must check for it. Requests are
     * limited to 3 queries per second, and connect, read and write each time out after 60 seconds.
     */
    private GeoApiContext createGeoApiContext() {
        if (getActivity() == null) return null;
        return new GeoApiContext.Builder()
                .apiKey(getActivity().getResources().getString(R.string.map_key))
                .queryRateLimit(3)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Acts only when the static hasBidOrder flag is set and a stored number is present. A stored
     * value that is not a valid long makes Long.parseLong throw.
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
     * Falls back to white when there is no company or its primary color is empty. The color string
     * must be in a form Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB", or it throws.
     */
    private int getPrimaryColor2() {
        return (company != null && company.getColorPrimary().length() > 0) ? Color.parseColor(company.getColorPrimary()) : Color.parseColor("#FFFFFF");
    }

    /**
     * Does nothing unless an edit is in progress. Otherwise it fills the whole form from
     * BaseApplication.editingOrder, shows every section and resets the shared item and measure
     * lists. The views it touches must already be bound.
     */
    private void loadCachedOrder() {
        // Restore the form from the order being edited
        if (BaseApplication.isEditingOrder) {
            // From here on, order is the same object as BaseApplication.editingOrder, so any
            // change made to order through the form also shows there.
            order = BaseApplication.editingOrder;
            order.setId(BaseApplication.editingOrder.getId());
            order.setOrderItems(BaseApplication.editingOrder.getOrderItems());
            order.setReceiver_address(BaseApplication.editingOrder.getReceiver_address());

            // Editing always starts from the first item.
            currentItemIndex = 0;

            // Barcode
            barcodeEdit.setText(order.getTracking_no());

            orderSectionCard.setVisibility(View.VISIBLE);
            createOptionsLayout.setVisibility(View.GONE);
            itemsSectionCard.setVisibility(View.VISIBLE);
            cardPaytabs.setVisibility(View.VISIBLE);
            deliverySectionCard.setVisibility(View.VISIBLE);
            cardScanDataHolder.setVisibility(View.VISIBLE);
            vehicleCard.setVisibility(View.VISIBLE);

            // Pickup
            pickupAddressText.setText(order.getPickup_address());
            // The stored coordinates are strings. Double.parseDouble throws on a null or
            // non-numeric value, and pickupLocation and pickupLocation2 must already exist before
            // this runs.
            pickupLocation.setLatitude(Double.parseDouble(order.getPickup_latitude()));
            pickupLocation.setLongitude(Double.parseDouble(order.getPickup_longitude()));
            // The saved address text is shown first, then a reverse lookup from the saved
            // coordinates is requested.
            requestAddressFromLatLng(pickupLocation.getLatitude(), pickupLocation.getLongitude());

            // Receiver
            receiverNameEdit.setText(order.getReceiver_name());
            receiverPhoneField.setText(order.getReceiver_phone());
            receiverAddressText.setText(order.getReceiver_address());
            // Address type 3 is used whenever the receiver address is loaded from a saved order.
            addressType = 3;
            pickupLocation2.setLatitude(Double.parseDouble(order.getReceiver_latitude()));
            pickupLocation2.setLongitude(Double.parseDouble(order.getReceiver_longitude()));

            codInput.setText(order.getTo_be_received_cod());
            declaredAmountEdit.setText(order.getDeclared_amount());
            notesEdit.setText(order.getOrder_notes());

            phoneInput.setText(order.getReceiver_postal_code());

            // These shared static lists are cleared before they are rebuilt from the loaded order.
            // Without this, entries from an earlier order would stay and duplicate positions.
            AppUtils.selectedProductIds.clear();
            AppUtils.measuresList.clear();
            defaultMeasures = new ObjectMeasures();


            if (order.getOrderItems().size() > 0) {

                // The first item's category becomes the selected category for the whole order. It
                // is also stored in the static CategoryAdapter.selectedPosition, so the category
                // list shows it as selected.
                long categoryIndex = CategoryAdapter.selectedPosition = findCategoryIndex(((OrderItem) order.getOrderItems().get(0)).getProduct().getCategory().getId());
                selectedCategory = findCategoryById(categoryIndex);
                loadBrandsForCategory(findCategoryIndex(categoryIndex));

                itemCount = order.getOrderItems().size();

                // Each item gets its own measures entry, keyed by product id and position, which
                // is the pair findMeasureIndex looks up. Two items of product 7 at positions 0 and
                // 1 give two entries, (7, 0) and (7, 1), so a repeated product still keeps
                // separate dimensions.
                for (int i = 0; i < itemCount; i++) {

                    // This list can hold the same product id more than once when an order repeats
                    // a product. The id is narrowed from long to int here and in setProductID.
                    AppUtils.selectedProductIds.add((int) ((OrderItem) order.getOrderItems().get(i)).getProduct().getId());

                    // each item keeps its own measures entry
                    defaultMeasures = new ObjectMeasures();
                    defaultMeasures.setDb_height(((OrderItem) order.getOrderItems().get(i)).getItemHeight());
                    defaultMeasures.setDb_weight(((OrderItem) order.getOrderItems().get(i)).getItemWeight());
                    defaultMeasures.setDb_length(((OrderItem) order.getOrderItems().get(i)).getItemSize());
                    defaultMeasures.setDb_width(((OrderItem) order.getOrderItems().get(i)).getItemWidth());
                    defaultMeasures.setProductID((int) ((OrderItem) order.getOrderItems().get(i)).getProduct().getId());
                    defaultMeasures.setPosition(i);

                    AppUtils.measuresList.add(defaultMeasures);

                }

                // The adapter is built over the order's own item list, not a copy.
                itemAdapter = new OrderItemsAdapter(order.getOrderItems(), this);
                itemsRecycler.setAdapter(itemAdapter);
                itemsRecycler.setVisibility(View.VISIBLE);
            }

            showOrderSummary();

            // The spinner position is the payment term id minus one, so term id 2 selects position
            // 1. This relies on the spinner listing terms in id order starting at 1.
            paymentTermSpinner.setSelection(order.getPayment_term_id() - 1);
            quoteLayout.setVisibility(View.GONE);

            contentLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);

            // The vehicle comes from the default id, not from the loaded order.
            vehicleType = (int) defaultVehicleId();
            if (company != null && company.getIsVehicleVisible() == 1)
                vehicleCard.setVisibility(View.VISIBLE);
            else
                vehicleCard.setVisibility(View.GONE);

            // In edit mode the submit label becomes the localized "Update Order" text.
            requestDriverLabel.setText(AppUtils.getLabel("Update Order", languageLabels));
        }
    }

    /**
     * Returns the index in AppUtils.measuresList of the first entry matching both product id and
     * item position, or -1 when there is none.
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
        // The message resource is rendered as HTML before it is shown in a long toast.
        Toast.makeText(getActivity(), Html.fromHtml(message), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the position of the unit with this id in measurementUnits and skips null entries. If
     * no unit matches, it returns 0, so an unknown id selects the first unit and looks the same as
     * a match at position 0. measurementUnits must be non-null.
     */
    private int findUnitIndex(int unit) {
        int index = 0;

        for (int i = 0; i < measurementUnits.size(); i++) {
            MeasurementUnit pr = measurementUnits.get(i);
            if (pr == null) continue;
            int id = pr.getId();
            if (id == unit) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Callback for a customer being picked or the selection being cancelled.
     */
    public interface CustomerListener {
        void onCustomerSelected(Customer customer);
        void onCancel();
    }
}
