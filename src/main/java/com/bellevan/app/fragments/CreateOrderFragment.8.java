package com.bellevan.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.akplacepicker.models.AddressData;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.merchant.caresgateservice.R;
import com.bellevan.app.BaseApplication;
import com.bellevan.app.airwaybills.CategoryAdapter;
import com.bellevan.app.airwaybills.CityAdapter;
import com.bellevan.app.airwaybills.ProductListAdapter;
import com.bellevan.app.airwaybills.ProductPickerAdapter;
import com.bellevan.app.base.BaseFragment;
import com.bellevan.app.base.helpers.AppPreferences;
import com.bellevan.app.base.helpers.DatePickerHelper;
import com.bellevan.app.base.network.AppCallback;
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
import com.bellevan.app.models.Brand;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.Customer;
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.MerchantCategory;
import com.bellevan.app.models.ObjectMeasures;
import com.bellevan.app.models.Order;
import com.bellevan.app.models.Product;
import com.bellevan.app.models.VehicleType;
import com.bellevan.app.utils.AppUtils;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderFragment extends BaseFragment implements View.OnClickListener, OnLocationListener, OnAddressListener, OnAddressSelectedListener, OnCategoryChangeListener, OnDeliveryChangedListener, OnPaymentChangedListener, GoogleApiClient.OnConnectionFailedListener, OnDateListener, DatePickerHelper.OnSlotSelectedListener, TextWatcher, LabelRepository, OnAddressSelectedListener2, CategoryAdapter.OnCategoryClickListener, ProductPickerAdapter.OnProductPickedListener, ru.slybeaver.slycalendarview.k_2.a, CompoundButton.OnCheckedChangeListener, CityAdapter.OnSlotSelectedListener, OnCardSelectedListener {

    /**
     * These static fields are shared by every instance. position and selectedProductId together
     * key the stored object measures.
     */
    public static ObjectMeasures defaultMeasures = new ObjectMeasures();
    public static int position = 0;
    public static int selectedProductId = 0;
    private static boolean hasBidOrder = false;
    private int vehicleType = 0;
    private String barcode = "";
    private List<MerchantCategory> merchantCategories;
    private List<Brand> brands;
    private List<VehicleType> vehicleTypes;
    private List<Product> products = new ArrayList<>();
    private List<Product> allProducts = new ArrayList<>();
    private ProductListAdapter productAdapter;
    private int itemCount = 0;
    private double itemSize = 0, itemWeight = 0, bidFlag = 0, itemWidth = 0;
    private String transactionId = "", paymentToken = "";
    private AppPreferences dataRepository;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<LanguageLabels>();
    private MerchantCategory selectedCategory = null;
    private int categoryIndex = 0;
    private int brandIndex = 0;
    private int selectedProductIndex = 0;
    private CardView cardDeliverExpandable, brandCard, vehicleCard, priceDetailsCard, bikeOptionCard, carOptionCard, addressHintCard;
    private LinearLayout contentLayout, quoteLayout, mapLayout, brandLayout, itemLayout, deliveryLayout, alternateAddressLayout;
    private TextView iconLabelE;
    private LinearLayout paymentCardLayout;
    private String addressLineSecond, addressLineThird, addressLineFourth;
    private String areaName, cityName, addressValue;

    private LinearLayout addressFields;
    private TextView dayText;
    private TextView dateText;
    private TextView timeText;
    private TextView receiverAddressText, pickupAddressText, bidAddressText;
    private EditText receiverNameEdit;
    private EditText receiverPhoneField, itemInput, barcodeEdit;
    private CardView addressCard;
    private CardView cardScanDataHolder;
    private Spinner addressSpinner;
    private RecyclerView productList, brandList;
    private RecyclerView categoryList;

    private Location pickupLocation, pickupLocation2, destinationLocation;
    public Company company;
    private CategoryAdapter adapterMain;
    private GoogleMap customerMap;
    private GoogleMap dropoffMap;
    private Order order = new Order();

    @Override
    public void onCategorySelected(MerchantCategory category, int index) {
        adapterMain.notifyDataSetChanged();
        resetQuoteView(true);
        cardDeliverExpandable.setVisibility(View.VISIBLE);
        brandCard.setVisibility(View.VISIBLE);
        cardScanDataHolder.setVisibility(View.VISIBLE);
        quoteLayout.setVisibility(View.GONE);
        addressHintCard.setVisibility(View.GONE);
        selectedCategory = category;
        loadBrandsForCategory(index);
    }

    public void restoreScrollPositions() {
        // With a single brand there is nothing to choose, so the brand row is hidden. The brands
        // list must already be loaded here.
        if (brands.size() == 1) {
            brandLayout.setVisibility(View.GONE);
        }
        categoryList.k1(categoryIndex);
        brandList.k1(brandIndex);
        productList.k1(selectedProductIndex);
    }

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

                    // The picker's month is zero-based, so a picker month of 0 becomes 1 and day 5
                    // gives "<year>-1-5". SimpleDateFormat parsing accepts these unpadded fields
                    // against the MM and dd pattern.
                    Date date =
                            serverFormat.parse(year + "-" + actualMonth + "-" + day);

                    // Clearing the time fields makes the Calendar stored in the tag hold the
                    // chosen day at local midnight, whatever time the dialog was opened.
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
                    // On a parse failure the raw numbers are shown, but the tag is left as it was
                    // and the time slots are not refreshed.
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

    public void startCardScan() {
        // The card scan demands expiry and CVV but no postal code, and its result returns through
        // onActivityResult under request code 1002.
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra("io.card.payment.requireExpiry", true);
        scanIntent.putExtra("io.card.payment.requireCVV", true);
        scanIntent.putExtra("io.card.payment.requirePostalCode", false);
        scanIntent.putExtra("io.card.payment.hideLogo", true);
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
        startActivityForResult(scanIntent, 1002);
    }

    public void startPaystackPayment(i.a.a.h.a card, String email) {
        i.a.a.h.b charge = new i.a.a.h.b();
        charge.n(email);
        charge.o(card);

        // The first override passes the transaction to submitPayment labelled "Paystack". The
        // second hides the progress dialog and asks for another payment option. The third does
        // nothing.
        i.a.a.b.a(getActivity(), charge, new i.a.a.a.a_2() {
            @Override
            public void c(i.a.a.e_2 transaction) {
                submitPayment(transaction.b(), "Paystack");

            }


            @Override
            public void a(Throwable error, i.a.a.e_2 transaction) {
                hideProgressDialog();
                Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void b(i.a.a.e_2 transaction) {
            }


        });

    }


    public int getPrimaryColor() {
        // This is the default used when there is no company or its primary color is empty.
        // Color.parseColor throws IllegalArgumentException for a malformed color string.
        int color = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            color = Color.parseColor(company.getColorPrimary());
        }
        return color;
    }


    public void tintIcon(int drawable, ImageView imageView) {
        Drawable overflowDrawable = ContextCompat.getDrawable(imageView.getContext(), drawable);
        // With MULTIPLY, white pixels take the primary color exactly, and darker pixels stay
        // proportionally darker.
        overflowDrawable.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.MULTIPLY));
        imageView.setImageDrawable(overflowDrawable);
    }


    @Override
    public void afterTextChanged(Editable s) {
        // This runs for every watched field. The date, time and day texts must all be non-empty
        // before the address fields are shown.
        addressLineSecond = dateText.getText().toString();
        addressLineThird = timeText.getText().toString();
        addressLineFourth = dayText.getText().toString();
        if (!addressLineSecond.isEmpty() && !addressLineThird.isEmpty() && !addressLineFourth.isEmpty()) {
            addressFields.setVisibility(View.VISIBLE);

        } else {
            addressFields.setVisibility(View.GONE);
        }
        areaName = receiverNameEdit.getText().toString();
        cityName = receiverPhoneField.getText().toString();
        addressValue = receiverAddressText.getText().toString();
        // Receiver name, phone and address must all be non-empty before the scan and option cards
        // appear; otherwise those cards are hidden.
        if (!areaName.isEmpty() && !cityName.isEmpty() && !addressValue.isEmpty()) {
            addressCard.setVisibility(View.GONE);
            cardScanDataHolder.setVisibility(View.VISIBLE);
            bikeOptionCard.setVisibility(View.VISIBLE);

            // With a single merchant category, that category is picked automatically with index 0,
            // running the same steps as onCategorySelected and hiding the category list.
            if (merchantCategories.size() == 1) {
                adapterMain.notifyDataSetChanged();
                resetQuoteView(true);
                cardDeliverExpandable.setVisibility(View.VISIBLE);
                brandCard.setVisibility(View.VISIBLE);
                cardScanDataHolder.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                bikeOptionCard.setVisibility(View.GONE);
                quoteLayout.setVisibility(View.GONE);
                addressHintCard.setVisibility(View.GONE);
                iconLabelE.setText("4");
                selectedCategory = merchantCategories.get(0);
                loadBrandsForCategory(0);

            }
            double deliveryDistance = calculateDistance();
        } else {
            addressCard.setVisibility(View.GONE);
            cardScanDataHolder.setVisibility(View.GONE);
            vehicleCard.setVisibility(View.GONE);

        }
    }


    @Override
    public void onProductSelected(Product product, int category, int item, double w, double s, double wd, double bf) {


        // A bid order holds exactly one item, so any further pick is refused while a bid item is
        // present.
        if (hasBidItems()) {
            if (order.getOrderItems().size() == 1) {
                showClearOrderDialog("You can add only one bid item.", 0, "OK");
                return;
            }
        } else {
            if (product.getIs_bid() == 1) {
                if (order.getOrderItems().size() > 0) {
                    // The indexes are saved before the prompt so the chosen item can still be
                    // found if the user agrees to clear the order.
                    selectedProductIndex = category;
                    itemCount = item;
                    showClearOrderDialog("If you added bid order, You will lose other order item that you selected.", 1, "Yes");
                    return;
                }
            }
        }

        // A bf of 1 resets and hides the quote without adding anything to the order; only other
        // picks store the item dimensions and add the item.
        if (bf == 1) {
            resetQuoteView(true);
            quoteLayout.setVisibility(View.GONE);
            cardScanDataHolder.setVisibility(View.GONE);


        } else {
            resetQuoteView(false);
            selectedProductIndex = category;
            itemCount = item;
            itemSize = s;
            itemWeight = w;
            itemWidth = wd;
            bidFlag = bf;

            addProductToOrder(item);
            Log.d("ItemAdded", "---------------------: Added");

        }

    }


    @Override
    public void onBrandSelected(Brand brand, int position) {
        brandIndex = position;
        loadProductsForBrand();
        // The products check runs straight after loadProductsForBrand, so that call must fill the
        // list before it returns. When no products are found, allProducts keeps the previous
        // brand's items.
        if (products.size() == 0) {
            Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
        } else {
            allProducts.clear();
            allProducts.addAll(products);

            carOptionCard.setVisibility(View.VISIBLE);

            // selectedPosition is static on the adapter, so setting it to -1 clears the
            // highlighted row for every list that shares it.
            ProductListAdapter.selectedPosition = -1;
            productAdapter.notifyDataSetChanged();
            new MeasurementUnitLoadTask().execute();
        }
    }

    @Override
    public void clearSessionFlag() {
        // This resets the closed flag so the next back press can prompt to discard again.
        AppUtils.isOrderClosed = false;
    }

    @Override
    public void onVehicleTypeSelected(VehicleType type, int position) {

        // The id is read from vehicleTypes at the given position, not from the passed type, so
        // both must refer to the same list.
        vehicleType = (int) vehicleTypes.get(position).getId();
        // Bid orders skip the quote step and go straight to the payment card and price details.
        if (hasBidItems()) {

            quoteLayout.setVisibility(View.GONE);
            deliveryLayout.setVisibility(View.GONE);
            paymentCardLayout.setVisibility(View.VISIBLE);
            priceDetailsCard.setVisibility(View.VISIBLE);
        } else {
            quoteLayout.setVisibility(View.VISIBLE);
            addressHintCard.setVisibility(View.VISIBLE);
        }
    }

    public void showMerchantIdMissing() {
        Toast.makeText(getActivity(), Html.fromHtml(getString(R.string.server_host_not_set_message)), Toast.LENGTH_LONG).show();
    }

    public void showOrderSuccess() {
        Toast.makeText(getActivity(), getString(R.string.successful_order_message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSquareToken(String token) {
        submitPayment(token, "Square");
    }

    public void chargeCard(final String ca, final int m, final int y, final String cv) {
        // Posting the progress dialog to the UI thread lets chargeCard be called from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.loading), false);
            }
        });

        getApiService().getPaystackAccessCode(order.getId(), new AppCallback<Object>() {
            @Override
            public void onResult(Object object, boolean status, String message) {

                if (status && object != null) {
                    try {
                        JSONObject pay = new JSONObject(object.toString());
                        String token = pay.getString("access_code");
                        // The formatted number from the card scan contains spaces, so "4242 4242"
                        // is sent as "42424242".
                        String newCa = ca.replace(" ", "").trim();
                        payWithCard(newCa, m, y, cv, token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    if (object == null) {
                        hideProgressDialog();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 places the chosen address on the customer map and fills the receiver address
        // text.
        if (requestCode == 1) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {


                    AddressData address =
                            (AddressData) data.getParcelableExtra("ADDRESS_INTENT");

                    address.a();
                    final String addressString = address.d();
                    placeLocationOnMap(customerMap, new LatLng(address.b(),
                            address.c()), 13, addressString, receiverAddressText, pickupLocation2);

                    addressHintCard.setVisibility(View.GONE);
                    quoteLayout.setVisibility(View.GONE);
                    updateQuoteUi(false);


                }
            }
        } else if (requestCode == 2) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    AddressData address =
                            (AddressData) data.getParcelableExtra("ADDRESS_INTENT");

                    address.a();
                    final String addressString = address.d();
                    requestAddressFromLatLng(address.b(), address.c());

                    addressSpinner.setSelection(findZoneIndex(address.b(), address.c()));
                    placeLocationOnMap(dropoffMap, new LatLng(address.b(),
                            address.c()), 13, addressString, pickupAddressText, pickupLocation);

                    addressHintCard.setVisibility(View.GONE);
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

                    address.a();
                    final String addressString = address.d();

                    requestAddressFromLatLng(address.b(), address.c());


                    addressSpinner.setSelection(findZoneIndex(address.b(), address.c()));


                    // Request 5 writes directly into destinationLocation, so that field must
                    // already hold a Location.
                    destinationLocation.setLatitude(address.b());
                    destinationLocation.setLongitude(address.c());


                    bidAddressText.setText(addressString);


                }
            }
        } else if (requestCode == 1001) {
            if (data != null) {
                String type = data.getStringExtra("type");


                // A type of "1" means a barcode result. That result carries no measurements, so
                // defaultMeasures is set to null.
                if (type.equalsIgnoreCase("1")) {
                    barcode = data.getStringExtra("barcode");
                    itemInput.setText(barcode);
                    itemLayout.setVisibility(View.VISIBLE);
                    bikeOptionCard.setVisibility(View.VISIBLE);

                    defaultMeasures = null;

                } else {
                    String name = data.getStringExtra("name");
                    String confidence = data.getStringExtra("confidence");
                    String description = data.getStringExtra("object_size");
                    // The measures come from the result intent and are tagged with the current
                    // static position and product id before being stored.
                    defaultMeasures = (ObjectMeasures) data.getSerializableExtra("object_measures");

                    String confidenceLabel = AppUtils.getLabel("Confidence level", languageLabels);
                    String productDescription =
                            name + "\n" + confidenceLabel + " " + AppUtils.formatNumber(confidence, dataRepository.getNumberFormat(getActivity())) + "% \n" + description;
                    itemInput.setText(productDescription);
                    itemLayout.setVisibility(View.VISIBLE);
                    bikeOptionCard.setVisibility(View.VISIBLE);

                    defaultMeasures.setPosition(position);
                    defaultMeasures.setProductID(selectedProductId);
                    defaultMeasures.setDescription(name + " | " + confidenceLabel + " " + AppUtils.formatNumber(confidence, dataRepository.getNumberFormat(getActivity())) + "% \n" + description.replace("\n", " : "));

                    // Measures are keyed by the static selectedProductId and position pair, so at
                    // most one entry per pair stays in AppUtils.objectMeasures. An existing entry
                    // is removed and the new one appended, which moves it to the end of the list
                    // instead of keeping its old slot.
                    int j = findMeasureIndex(selectedProductId, position);
                    if (j == -1) {
                        AppUtils.objectMeasures.add(defaultMeasures);
                    } else {
                        AppUtils.objectMeasures.remove(j);
                        AppUtils.objectMeasures.add(defaultMeasures);
                    }

                }

                // The list and quote are refreshed only after the product adapter exists.
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                    updateQuoteUi(true);
                }
            }
        } else if (requestCode == 1002) {

            // Only the formatted number, expiry and CVV are passed on for charging. The CVV length
            // is the only CVV detail put into the text.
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

            if (data.getExtras() != null) {

                boolean result = data.getBooleanExtra("result", false);
                String token = data.getStringExtra("token");
                String transRef = data.getStringExtra("trans_ref");
                if (result) {
                    // Missing or empty token and reference both fall back to "", and the order is
                    // submitted only when the result flag is true.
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
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    try {
                        Log.d("PlaceLocation", "---Proof:" + confirm.a().a().toString(4));

                        applyCoupon(confirm.a().a().get("id").toString());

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
                        String authorizationJson = auth.b().toString(4);
                        // Only the length of the authorization JSON and whether a code is present
                        // are logged, never their contents.
                        Log.d("PlaceLocation", "FuturePaymentExample---: authorization of " + authorizationJson.length() + " chars");

                        String authorization_code = auth.a();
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

            x.e_2.b(data, state -> onCameraPermissionState(state));
        } else if (requestCode == 3001) {
            onPaymentResult(resultCode, data);

        } else {


            try {

                // Only request 101 with RESULT_OK and a scanned_data extra fills the barcode
                // field. Any exception here is printed and otherwise ignored.
                if (requestCode != 3 && requestCode == 101 && resultCode == Activity.RESULT_OK && data.hasExtra("scanned_data")) {
                    String scannedData = data.getStringExtra("scanned_data");
                    barcodeEdit.setText(scannedData);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (getActivity() != null) {
            // The discard prompt appears only for a saved draft (id above 0) that is not a bid
            // order and not closed, while the fragment is attached and the app is not shutting
            // down.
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
                        getApiService().deleteOrder(order.getId(), new AppCallback<Object>() {
                            @Override
                            public void onResult(Object object, boolean status, String message) {
                                hideProgressDialog();
                                // The local draft is removed and the current order cleared
                                // whatever the delete call reports.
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
                // The order is marked closed before delegating, so if this handler runs again the
                // prompt condition fails.
                AppUtils.isOrderClosed = true;
                CreateOrderActivity.setCurrentOrder(null);

                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }

            }
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Using the merchant address hides the alternate address inputs; unchecking shows them
        // again.
        if (buttonView.getId() == R.id.merchant_address) {
            updateSwitchTint(isChecked);

            if (isChecked) {
                alternateAddressLayout.setVisibility(View.GONE);


            } else {
                alternateAddressLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    public interface CustomerListener {
        void onCancel();

        void onCustomerSelected(Customer customer);
    }

}
