package com.bellevan.app.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.DistanceMatrixApi;
import com.google.maps.errors.ApiException;
import com.google.maps.model.DistanceMatrix;
import com.google.maps.model.TravelMode;
import com.merchant.caresgateservice.R;
import com.bellevan.app.airwaybills.CategoryAdapter;
import com.bellevan.app.airwaybills.CityAdapter;
import com.bellevan.app.airwaybills.ProductListAdapter;
import com.bellevan.app.airwaybills.ProductPickerAdapter;
import com.bellevan.app.base.BaseFragment;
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
import com.bellevan.app.models.Company;
import com.bellevan.app.models.Customer;
import com.bellevan.app.models.Gateway;
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.Order;
import com.bellevan.app.models.VehicleType;
import com.bellevan.app.paytabs.PayTabsActivity;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Order-creation screen covering pickup and receiver addresses, dates and time slots, distance,
 * and payment by gateway.
 */
public class CreateOrderFragment extends BaseFragment implements View
        .OnClickListener, OnLocationListener, OnAddressListener, OnAddressSelectedListener, OnCategoryChangeListener, OnDeliveryChangedListener, OnPaymentChangedListener, GoogleApiClient
        .OnConnectionFailedListener, OnDateListener, DatePickerHelper.OnSlotSelectedListener, TextWatcher, LabelRepository, OnAddressSelectedListener2, CategoryAdapter
        .OnCategoryClickListener, ProductPickerAdapter.OnProductPickedListener, ru.slybeaver.slycalendarview.k_2.a, CompoundButton.OnCheckedChangeListener, CityAdapter.OnSlotSelectedListener, OnCardSelectedListener {
    private View googlePayButton;
    private int accentColor;
    private GoogleMap customerMap;
    private GoogleMap dropoffMap;
    private Location pickupLocation;
    private Location pickupLocation2;
    private Location deviceLocation;
    private FusedLocationProviderClient fusedLocationClient;
    private String addressLine;
    private String addressLineAlt;
    private LinearLayout homeAddressLayout, bidDetailsLayout;
    private CardView addItemCard;
    private Spinner addressSpinner;
    private int currentItemIndex = 0;
    /**
     * Holds -1 (none) or 0–4, assigned by gateway name in selectPaymentStep.
     */
    private int gatewayIndex = -0;
    private double amount = 0;
    private String pickupDate, deliverOn;
    private int deliveryAddressType = 0;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private String searchAddressLabel = "Search Address";
    private String confirmAddressLabel = "Confirm Address";
    private TextView pickupAddressText;
    private TextView receiverAddressText;
    private TextView dateText, timeText, pickupDateText, pickupTimeText, fromDayText, deliveryDateText;
    private LinearLayout itemLayout, mlKitLayout;
    private LinearLayout bikeOptionLayout, carOptionLayout, dateLayout2, closeLayout, summaryLayout, addressLayout2;
    private CardView cardPayments;
    private DateFormat dateFormat, timeFormat, dateFormatAlt, endDateFormat;
    private ProductListAdapter productAdapter;
    private Order order = new Order();
    public Company company;
    private CardView cardD, cardE, cardF, cardCardInner, cardCashInner, cardZones;
    private ImageView cardImage, cashImage;
    private TextView cardText, deliverDateText, deliverTimeFromText, cashLabel, dayText, deliverTimeToText;
    private int addressType = 0;
    private NestedScrollView scrollView;
    private LinearLayout gatewayLayout;
    private Customer customer;
    private AppPreferences dataRepository;
    private TextView fromTimeText, deliveryDateText2, deliveryTimeText, deliveryEndDateText;
    private List<VehicleType> vehicleTypes;
    private List<Gateway> gateways;
    public static ArrayList<View> viewList = new ArrayList<>();
    /**
     * Whole kilometres from the last finished distance request. Because it is static, every
     * instance shares it and the last response to arrive wins.
     */
    public static long distanceKm = 0;

    /**
     * Shows the customer's saved pickup address. A default of "w" selects work; any other value,
     * null included, selects home. deliveryAddressType drops to 0 first and becomes 2 (work) or 1
     * (home) only when that address exists, so with no address calculateDistance uses
     * pickupLocation as it stands.
     */
    private void restoreSavedAddress() {
        if (customer != null) {
            if (customer.getDefault_address() != null && customer.getDefault_address().equalsIgnoreCase("w")) {
                deliveryAddressType = 0;
                cardD.setCardBackgroundColor(Color.WHITE);
                cardE.setCardBackgroundColor(accentColor);
                cardF.setCardBackgroundColor(Color.WHITE);
                homeAddressLayout.setVisibility(View.GONE);
                addItemCard.setVisibility(View.GONE);
                if (customer != null) {
                    // An empty string and the literal text "null" count as no address, the same as
                    // null.
                    if (customer.getWork_address() != null && customer.getWork_address().length() != 0 &&
                            !customer.getWork_address().equalsIgnoreCase("null")) {
                        deliveryAddressType = 2;
                        pickupAddressText.setVisibility(View.VISIBLE);
                        String addressText = customer.getWork_address().replace
                                ("\n", " ");
                        pickupAddressText.setText(addressText);
                        // pickupLocation must already exist; these calls write into it rather than
                        // replacing it.
                        pickupLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                        pickupLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
                        requestAddressFromLatLng(pickupLocation.getLatitude(), pickupLocation.getLongitude());
                        // The zone spinner follows the restored coordinates so zone and address
                        // agree.
                        addressSpinner.setSelection(findZoneIndex(pickupLocation.getLatitude(), pickupLocation.getLongitude()));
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
                deliveryAddressType = 0;
                cardD.setCardBackgroundColor(accentColor);
                cardE.setCardBackgroundColor(Color.WHITE);
                cardF.setCardBackgroundColor(Color.WHITE);
                homeAddressLayout.setVisibility(View.GONE);
                addItemCard.setVisibility(View.GONE);
                if (customer != null) {
                    if (customer.getAddress() != null && customer.getAddress().length() != 0 &&
                            !customer.getAddress().equalsIgnoreCase("null")) {
                        deliveryAddressType = 1;
                        pickupAddressText.setVisibility(View.VISIBLE);
                        String addressText = customer.getAddress().replace
                                ("\n", " ");
                        pickupAddressText.setText(addressText);
                        pickupLocation.setLatitude(customer.getLatitude());
                        pickupLocation.setLongitude(customer.getLongitude());
                        requestAddressFromLatLng(pickupLocation.getLatitude(), pickupLocation.getLongitude());
                        addressSpinner.setSelection(findZoneIndex(pickupLocation.getLatitude(), pickupLocation.getLongitude()));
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
     * startPaystackPayment runs only when g() returns true. Otherwise the user gets a toast and no
     * payment starts.
     */
    private void payWithCard(String cardNumber, int expMonth, int expYear, String cvv, String reference) {
        i.a.a.h.a cardDetails = new i.a.a.h.a(cardNumber, expMonth, expYear, cvv);
        if (cardDetails.g()) {
            startPaystackPayment(cardDetails, reference);
        } else {
            Toast.makeText(getActivity(), "Your credit card information is invalid. Please try again with valid information.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * company stays null until this runs, and every company-colored helper skips its work while it
     * is null.
     */
    private void loadCompany() {
        company = dataRepository.getCompany();
    }

    private void applyCompanyCardColor(CardView picup_view) {
        // getColorPrimary must not be null, and Color.parseColor throws IllegalArgumentException
        // on text it cannot read, such as a value missing its '#'. An empty value keeps the
        // layout's color.
        if (company != null && company.getColorPrimary().length() > 0)
            picup_view.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
    }

    private void applyCompanyTextColor(TextView picup_view) {
        // Same rule as applyCompanyCardColor: a null color throws, and an unreadable one makes
        // parseColor throw.
        if (company != null && company.getColorPrimary().length() > 0)
            picup_view.setTextColor(Color.parseColor(company.getColorPrimary()));
    }

    private void showPaymentSheet() {
        final BottomSheetDialog dialog_rating = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sheet_order, null);
        View close_sheet_button = view.findViewById(R.id.close_sheet_button);
        TextView name = view.findViewById(R.id.name);
        TextView address = view.findViewById(R.id.address);
        TextView price = view.findViewById(R.id.price);
        // customer must be non-null here.
        name.setText(customer.getName());
        address.setText(customer.getAddress());
        price.setText(amount + "");
        view.findViewById(R.id.pay_with_card_button).setOnClickListener(view1 -> {
            dismissDialogAndRefresh(dialog_rating, view1);
        });
        googlePayButton = view.findViewById(R.id.pay_with_google_button);
        googlePayButton.setOnClickListener(view1 -> {
            dismissDialogAndReload(dialog_rating, view1);
        });
        close_sheet_button.setOnClickListener(view1 -> dialog_rating.dismiss());
        dialog_rating.setContentView(view);
        // The sheet's parent exists only after setContentView, so the behavior must be fetched
        // after that call.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        // The view has its measured height only once shown. Using it as the peek height opens the
        // sheet with all of its content visible.
        dialog_rating.setOnShowListener(dialogInterface -> mBehavior.setPeekHeight(view.getHeight()));
        dialog_rating.setCancelable(true);
        dialog_rating.show();
    }

    /**
     * Marks card payment as chosen and resolves gatewayIndex, where -1 means none chosen. With
     * several gateways the user picks from cardPayments. With exactly one, its name maps to 0–4,
     * and an unknown name leaves -1.
     */
    private void selectPaymentStep() {
        currentItemIndex = 1;
        applyCompanyCardColor(cardCardInner);
        cardText.setTextColor(getResources().getColor(R.color.white));
        cardCashInner.setCardBackgroundColor(getResources().getColor(R.color.white));
        ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(getResources().getColor(R.color.white)));
        ImageViewCompat.setImageTintList(cashImage, ColorStateList.valueOf(accentColor));
        applyCompanyTextColor(cashLabel);
        gatewayIndex = -1;
        // gateways must hold at least one entry; get(0) on an empty list throws.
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
        // Posted so the scroll runs after layout has taken in the visibility change. Scrolling at
        // once would stop short of the newly shown content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void applySecondaryTextColor(TextView picup_view) {
        // Same rule for the secondary text color: null throws, empty keeps the current color.
        if (company != null && company.getSecondaryTextColour().length() > 0)
            picup_view.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    /**
     * Hides every optional section of the form at once.
     */
    private void hideAllSections() {
        addressLayout2.setVisibility(View.GONE);
        dateLayout2.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        bikeOptionLayout.setVisibility(View.GONE);
        carOptionLayout.setVisibility(View.GONE);
        gatewayLayout.setVisibility(View.GONE);
        summaryLayout.setVisibility(View.GONE);
        bidDetailsLayout.setVisibility(View.GONE);
    }

    private void setupDates(int type) {
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            String pickUpDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
            // SimpleDateFormat without a Locale uses the device locale, so the day name passed on
            // is localized. In English, a Monday gives "monday".
            String toDay = new SimpleDateFormat("EEEE").format(date).toLowerCase();
            pickupDateText.setText(pickUpDate);
            deliveryDateText.setText(pickUpDate);
            updateTimeSlots(toDay, type);
        } catch (Exception e) {
            // Any failure is only logged, and the date fields may already show today.
            Log.d("TimeSlots", "Exception---------------: " + e.getLocalizedMessage());
        }
    }

    /**
     * Fills the receiver side from the saved address. Unlike restoreSavedAddress, home is used
     * only for an explicit "h". Null or any other default leaves the receiver text and
     * pickupLocation2 unchanged.
     */
    private void showSavedAddress() {
        if (customer != null) {
            if (customer.getDefault_address() != null && customer.getDefault_address().equalsIgnoreCase("w")) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0 &&
                        !customer.getWork_address().equalsIgnoreCase("null")) {
                    receiverAddressText.setText(customer.getWork_address());
                    pickupLocation2.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    pickupLocation2.setLongitude(Double.parseDouble(customer.getWork_longitude()));
                }
            } else {
                if (customer.getDefault_address() != null && customer.getDefault_address().equalsIgnoreCase("h")) {
                    if (customer.getAddress() != null && customer.getAddress().length() != 0 &&
                            !customer.getAddress().equalsIgnoreCase("null")) {
                        receiverAddressText.setText(customer.getAddress());
                        pickupLocation2.setLatitude(customer.getLatitude());
                        pickupLocation2.setLongitude(customer.getLongitude());
                    }
                }
            }
        }
    }

    /**
     * Delivery defaults to two days after pickup. Month and year roll over as needed, so day 31 of
     * a 31-day month gives day 2 of the next.
     */
    private void setDefaultDates() {
        final Calendar c = Calendar.getInstance();
        Date mDate = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 2);
        Date aDate = c.getTime();
        pickupDate = dateFormat.format(mDate.getTime());
        deliverOn = dateFormat.format(aDate.getTime());
        fromDayText.setText(timeFormat.format(mDate.getTime()));
        pickupTimeText.setText(dateFormatAlt.format(mDate.getTime()));
        fromTimeText.setText(endDateFormat.format(mDate.getTime()));
        deliveryDateText2.setText(timeFormat.format(aDate.getTime()));
        deliveryTimeText.setText(dateFormatAlt.format(aDate.getTime()));
        deliveryEndDateText.setText(endDateFormat.format(mDate.getTime()));
        cardZones.setVisibility(View.VISIBLE);
    }

    /**
     * The amount parameter hides the field of the same name. The result comes back to
     * onActivityResult with request code 4001.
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
        // Same color rule as the other company helpers.
        if (company != null && company.getColorPrimary().length() > 0)
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(company.getColorPrimary())));
    }

    /**
     * The first vehicle type flagged with default_value 1 wins. With none flagged, or an empty
     * list, the fixed fallback is returned. vehicleTypes must be non-null.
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
     * mapSource 1 targets the customer map; any other value targets the drop-off map.
     */
    private void fetchCurrentLocation(int mapSource) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        try {
            fusedLocationClient.getLastLocation().addOnCompleteListener(task -> {
                // getLastLocation can succeed with a null result when no fix is cached. Then no
                // marker is drawn, but the address line is still copied.
                if (task.isSuccessful()) {
                    deviceLocation = (Location) task.getResult();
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
            // Thrown when location permission is not granted. The error is only logged and no
            // marker appears.
            Log.e("PlaceLocation", "getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }

    /**
     * flag comes back as the request code in onActivityResult. defaultLocation must be set first,
     * and fetchCurrentLocation sets it only after a device location was found.
     */
    private void openPlacePicker(int flag) {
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
     * The matrix is never handed back: the request runs on an AsyncTask and this method returns
     * null at once. The result reaches the screen only through distanceKm and the product adapter,
     * set in onPostExecute on the main thread.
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
                            // One origin and one destination give a 1×1 matrix, hence the fixed
                            // [0][0]. If that element carries no distance, the exception is logged
                            // and distanceKm keeps its previous value.
                            long meters = distanceMatrix.rows[0].elements[0].distance.inMeters;
                            // Long division truncates toward zero, so 1999 m gives 1 km and
                            // anything under 1000 m gives 0.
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
            hideProgress();
            Toast.makeText(getActivity(), "Error occured while loading map", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The public key is passed on only when the company is loaded.
     */
    private void setupPaystack() {
        if (company != null) {
            Gateway paystack_gateway = findGateway("Paystack");
            if (paystack_gateway != null) {
                i.a.a.b.e(paystack_gateway.getPublic_key());
            }
        }
    }

    /**
     * m1 is the pickup end, chosen by deliveryAddressType; m2 is the receiver end, chosen by
     * addressType. The returned 0 is not the distance, which arrives later in distanceKm.
     */
    private double calculateDistance() {
        // A Location whose coordinates are never set stays at 0,0, so a null pickupLocation,
        // pickupLocation2 or defaultLocation sends the request to 0,0.
        Location m1 = new Location("");
        Location m2 = new Location("");
        if (addressType == 1) {///Home
            m2.setLatitude(customer.getLatitude());
            m2.setLongitude(customer.getLongitude());
        } else if (addressType == 2) {///Work
            // Work coordinates are stored as strings. Null throws NullPointerException and
            // non-numeric text throws NumberFormatException.
            m2.setLatitude(Double.parseDouble(customer.getWork_latitude()));
            m2.setLongitude(Double.parseDouble(customer.getWork_longitude()));
        } else if (addressType == 3) {
            if (pickupLocation2 != null) {
                m2.setLatitude(pickupLocation2.getLatitude());
                m2.setLongitude(pickupLocation2.getLongitude());
            }
        } else {
            if (defaultLocation != null) {
                m2.setLatitude(defaultLocation.getLatitude());
                m2.setLongitude(defaultLocation.getLongitude());
            }
        }
        if (deliveryAddressType == 1) {///Home
            m1.setLatitude(customer.getLatitude());
            m1.setLongitude(customer.getLongitude());
        } else if (deliveryAddressType == 2) {///Work
            m1.setLatitude(Double.parseDouble(customer.getWork_latitude()));
            m1.setLongitude(Double.parseDouble(customer.getWork_longitude()));
        } else if (deliveryAddressType == 3) {
            if (pickupLocation != null) {
                m1.setLatitude(pickupLocation.getLatitude());
                m1.setLongitude(pickupLocation.getLongitude());
            }
        } else {////0-No Address
            if (pickupLocation != null) {
                m1.setLatitude(pickupLocation.getLatitude());
                m1.setLongitude(pickupLocation.getLongitude());
            }
        }
        requestDistance(new com.google.maps.model.LatLng(m1.getLatitude(), m1.getLongitude()),
                new com.google.maps.model.LatLng(m2.getLatitude(), m2.getLongitude()),
                TravelMode.DRIVING);
        return 0;
    }

    /**
     * Pickup time is now plus 2 hours, and the delivery window runs from now plus 4 to now plus 8.
     * At 21:30 that gives pickup 23:30 and a window of 01:30–05:30, with the clock wrapping past
     * midnight.
     */
    private void setupDateTimeViews() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String pickUpDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
        dateText.setText(pickUpDate);
        // "HH:mm" is 24-hour, so the first two characters are the hour, "00"–"23".
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
                "HH:mm");
        final Calendar c1 = Calendar.getInstance();
        int hrs = 2;
        c1.add(Calendar.HOUR, hrs);
        String pickupTime = mSimpleDateFormat.format(c1.getTime());
        timeText.setText(pickupTime);
        final Calendar c2 = Calendar.getInstance();
        int dHrs = hrs + 2;
        c2.add(Calendar.HOUR, dHrs);
        String deliveryTime = mSimpleDateFormat.format(c2.getTime());
        dayText.setText("" + deliveryTime);
        deliverTimeFromText.setText("" + deliveryTime);
        c2.add(Calendar.HOUR, 4);
        String deliveryTime2 = mSimpleDateFormat.format(c2.getTime());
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
                itemLayout.setVisibility(View.GONE);
                mlKitLayout.setVisibility(View.VISIBLE);
            }
            // resetCardFields runs only when company is known.
            resetCardFields();
        }
    }

    /**
     * Names compare ignoring case; any match gives true.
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
     * Names compare ignoring case and the last match wins. Without a company or a match it returns
     * a new empty Gateway, never null.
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
     * Reports either a picked customer through onCustomerSelected or an abandoned choice through
     * onCancel.
     */
    public interface CustomerListener {
        void onCustomerSelected(Customer profile);

        void onCancel();
    }

}
