package com.bellevan.app.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.textfield.TextInputLayout;
import com.merchant.caresgateservice.R;
import com.bellevan.app.airwaybills.CategoryAdapter;
import com.bellevan.app.airwaybills.CityAdapter;
import com.bellevan.app.airwaybills.OrderItemsAdapter;
import com.bellevan.app.airwaybills.ProductPickerAdapter;
import com.bellevan.app.core.BaseFragment;
import com.bellevan.app.core.helpers.DatePickerHelper;
import com.bellevan.app.core.helpers.PermissionHelper;
import com.bellevan.app.core.network.NetworkUtil;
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
import com.bellevan.app.utils.AppUtils;
import com.bellevan.app.mltext.StillImageActivity;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.Customer;
import com.bellevan.app.models.DeliveryTimeSlots;
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.Order;
import com.bellevan.app.models.OrderItem;
import com.bellevan.app.models.Product;
import com.bellevan.app.models.SpecialPrices;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that builds and submits orders: item entry, address and delivery choices,
 * slot pickers and payment options.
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
        TextWatcher, LabelRepository,
        OnAddressSelectedListener2, CategoryAdapter.OnCategoryClickListener, ProductPickerAdapter.OnProductPickedListener, ru.slybeaver.slycalendarview.k_2.a, CompoundButton.OnCheckedChangeListener, CityAdapter.OnSlotSelectedListener, OnCardSelectedListener {
    /**
     * Static, so the list is shared by every instance of this fragment and outlives each one.
     */
    public static ArrayList<View> viewList = new ArrayList<>();
    /**
     * Static, so the bid-order lock holds across instances until it is changed.
     */
    private static boolean hasBidOrder = false;
    private CardView addItemCard;
    private OrderItemsAdapter itemAdapter;
    private CardView addressCard;
    private CardView brandCard;
    private CardView cardDeliverExpandable;
    private TextView pickupDateText;
    private CardView scanCard;
    private TextView deliveryDateText;
    private GoogleMap dropoffMap;
    private CardView bikeOptionCard;
    private CardView carOptionCard;
    private TextView pickupAddressText;
    private LinearLayout cardOptionsLayout;
    private CardView cardScanDataHolder;
    private LinearLayout amountLayout;
    private CardView vehicleCard;
    private TextView fromTimeText;
    private LinearLayout summaryLayout;
    private CardView cardSkipScan;
    private Location pickupLocation;
    private int accentColor;
    private Location pickupLocation2;
    private LinearLayout paymentCardLayout;
    private TextView deliveryEndDateText;
    private TextView cardText;
    private Customer customer;
    private String addressLine;
    private TextView cashLabel;
    private List<SpecialPrices> specialPrices;
    private String addressLineAlt;
    private TextView creditLabel;
    private Spinner pickupFromSpinner;
    private TextView codLabel;
    private Spinner deliverFromSpinner;
    private CardView cardPaytabs;
    private Spinner pickupEndSlotSpinner;
    private CardView cardTabsInner;
    private LinearLayout fromDateLayout;
    private Spinner deliverSlotToSpinner;
    private LinearLayout bikeOptionLayout;
    private CardView cardOptionCard;
    private LinearLayout pickupSlotLayout;
    private TextView receiverAddressText;
    private CardView cardOptionBg;
    private LinearLayout deliverSlotLayout;
    private LinearLayout carOptionLayout;
    private CardView cardRegistered;
    private ImageView cashRadio;
    private LinearLayout summaryLayout2;
    private TextView dateText;
    private CardView cardCardInner;
    private ImageView creditCardRadio;
    private LinearLayout addressLayout;
    private TextView timeText;
    private CardView cardCash;
    private ImageView leftIconC;
    private TextView dayText;
    private CardView cardCashInner;
    private LinearLayout homeAddressLayout;
    private LinearLayout addressLayout2;
    private CardView cardPayments;
    private CardView priceDetailsCard;
    private LinearLayout dateLayout;
    private CardView addressHintCard;
    private ImageView closeCard;
    private CardView cardDeliveryExpandable;
    private TextInputLayout receivedAmountInputLayout;
    private TextInputLayout cardAmountInputLayout;
    private EditText altTotalInput;
    private NestedScrollView scrollView;
    private EditText amountCurrencyField;
    private EditText receiverNameEdit;
    private LinearLayout dateLayout2;
    private TextView deliverDateText;
    public Company company;
    private TextView deliverTimeFromText;
    private TextView deliverTimeToText;
    private Spinner addressSpinner;
    private LinearLayout pickupDateRowPay;
    private LinearLayout pickupTimeRowPay;
    private LinearLayout deliveryDateRowPay;
    private ImageView cardImage;
    private QuantityView quantityView;
    private LinearLayout receiverAvailabilityLayout;
    private ImageView cashImage;
    private CardView cardA;
    private LinearLayout objectScanLayout;
    private CardView cardB;
    private LinearLayout barcodeScanLayout;
    private CardView barcodeScanCard;
    private CardView currentLocationCard;
    private LinearLayout closeLayout;
    private CardView addItemButtonCard;
    private LinearLayout gatewayLayout;
    private RecyclerView itemsRecycler;
    private CardView cardD;
    private CardView cardE;
    private CardView pickupDateCard;
    private CardView cardF;
    private EditText receiverPhoneField;
    private CardView deliveryDateCard;
    /**
     * 0 means no vehicle chosen, which blocks the request submit.
     */
    private int vehicleType = 0;
    private double discountAmount = 0.0;
    private List<Product> products = new ArrayList<>();
    private int currentItemIndex = 0;
    /**
     * -1 means no gateway chosen; 0 to 4 select the gateway branches in submit.
     */
    private int gatewayIndex = 0;
    private double amountAed = 0.0;
    private String paymentToken = "";
    private String cardSecurityCode = "";
    private String currencyCode = "AED";
    private double amount = 0.0;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    /**
     * Starts at 2, the value the cash radio sets.
     */
    private int paymentTermId = 2;
    private int selectedProductIndex = 0;
    private int addressType = 0; // 0: none, 1: home, 2: work, 3: current location
    private int deliveryAddressType = 0; // 0: none, 1: home, 2: work, 3: current location
    private Order order = new Order();

    public interface CustomerListener {
        void onCancel();

        void onCustomerSelected(Customer customer);
    }

    /**
     * Some controls are matched by id and others by view identity, so a control must be assigned
     * to its field before its click can be routed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sp_add_item) {
            if (validateOrderInput(true)) {
                // Builds one line item from the chosen product and quantity. The catalog price is
                // replaced by a special price when specialPrices holds an entry equal to the
                // product, and indexOf takes the first such entry. This branch reads specialPrices
                // and products.get(selectedProductIndex) directly, so both must be set and the
                // index in range.
                OrderItem tempItem = new OrderItem(quantityView.getQuantity(), products.get(selectedProductIndex));
                tempItem.setProduct(products.get(selectedProductIndex));
                double unitPrice = tempItem.getProduct().getPrice();
                if (specialPrices.contains(tempItem.getProduct())) {
                    unitPrice = specialPrices.get(specialPrices.indexOf(tempItem.getProduct())).getPrice();
                }
                tempItem.setTotalPrice(tempItem.getQuantity() * unitPrice);
                tempItem.setFinalPrice(tempItem.getQuantity() * unitPrice);
                tempItem.setUnitPrice(unitPrice);
                // The discount is one flat amount taken off the whole line, not off each unit.
                tempItem.setDiscountAmount(discountAmount);
                tempItem.setFinalPrice(tempItem.getFinalPrice() - discountAmount);
                tempItem.setTax(products.get(selectedProductIndex).getTax());
                // Tax is a percentage of the pre-discount total, rounded through formatAmount's
                // string and parsed back, then added to the discounted price. Example: quantity 3,
                // unit price 10, discount 2, tax 5 gives total 30, final 28, tax 1.5 and after-tax
                // 29.5. The formatted string must parse as a double or this throws.
                tempItem.setAfterTax(tempItem.getFinalPrice() + Double.parseDouble(AppUtils.formatAmount(products.get(selectedProductIndex).getTax() * tempItem.getTotalPrice() / 100.0)));
                addOrUpdateOrderItem(tempItem);
                // A new adapter over the order's own item list is installed after each add, so the
                // list shows the merged item whether it was new or updated.
                itemAdapter = new OrderItemsAdapter(order.getOrderItems(), this);
                itemsRecycler.setAdapter(itemAdapter);

                this.summaryLayout2.setVisibility(View.VISIBLE);
                paymentCardLayout.setVisibility(View.VISIBLE);

                priceDetailsCard.setVisibility(View.VISIBLE);
                // Scrolling is posted so it runs after layout has measured the sections just made
                // visible; an immediate fullScroll would stop short of them.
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
            if (order.getOrderItems().size() > 0) {
                // currentItemIndex 0 is set by the cash card, and it sends the order straight to
                // submission with no gateway. An id of -1 means the order has not been created
                // yet, so it is submitted; any other id updates it.
                if (currentItemIndex == 0) {
                    if (order.getId() == -1L) {
                        submitOrder(customer, 1);
                    } else {
                        updateOrder(1);
                    }
                } else {
                    // Gateway payment needs a non-zero amount. gatewayIndex 0 is set by the
                    // PayTabs card and 1 by the USD card, while -1 means none chosen. With -1, a
                    // prompt shows only when the company allows credit cards; otherwise the click
                    // does nothing.
                    if (amount != 0) {
                        if (gatewayIndex == -1) {
                            if (company != null && company.getIs_credit_card() == 1) {
                                Toast.makeText(getActivity(), AppUtils.getLabel("Please select payment method to complete the order", languageLabels), Toast.LENGTH_LONG).show();
                            }
                        } else if (gatewayIndex == 0) {
                            // The stored token is used only when currentItemIndex is 1. A null,
                            // empty or literal "null" token becomes "NA", and the same rule
                            // applies to the password below.
                            if (order.getCustomer().getPayment_token() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_token()) && !order.getCustomer().getPayment_token().equalsIgnoreCase("null") && currentItemIndex == 1) {
                                paymentToken = order.getCustomer().getPayment_token();
                            } else {
                                paymentToken = "NA";
                            }
                            if (order.getCustomer().getPayment_customer_password() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_customer_password()) && !order.getCustomer().getPayment_customer_password().equalsIgnoreCase("null")) {
                                cardSecurityCode = order.getCustomer().getPayment_customer_password();
                            } else {
                                cardSecurityCode = "NA";
                            }
                            // paymentToken is never empty here because it is either the stored
                            // token or "NA", so the security code alone decides the branch. A
                            // present code goes to PaymentTask, even with token "NA"; otherwise
                            // the hosted payment page opens for amountAed.
                            if (!TextUtils.isEmpty(paymentToken) && !TextUtils.isEmpty(cardSecurityCode) && !cardSecurityCode.equalsIgnoreCase("NA")) {
                                new PaymentTask().execute();
                            } else {
                                openPayTabs(amountAed);
                            }
                        } else if (gatewayIndex == 1) {
                            startUsdPayment();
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
        } else if (v == cardA) {
            // addressType is reset first so that a customer without this address leaves no address
            // type selected. The home and work cards set 1 and 2 only after finding an address.
            addressType = 0;
            cardA.setCardBackgroundColor(accentColor);
            cardB.setCardBackgroundColor(Color.WHITE);
            currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));

            addressLayout.setVisibility(View.GONE);
            addItemButtonCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    addressType = 1;

                    receiverAddressText.setVisibility(View.VISIBLE);
                    String resultStr = customer.getAddress().replace("\n", " ");
                    receiverAddressText.setText(resultStr);
                    requestAddressFromLatLng(customer.getLatitude(), customer.getLongitude());
                    addressSpinner.setSelection(findZoneIndex(customer.getLatitude(), customer.getLongitude()));
                    updateQuoteUi(false);
                } else {
                    receiverAddressText.setVisibility(View.VISIBLE);
                    receiverAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == cardD) {
            // The D, E and F cards drive deliveryAddressType and write into pickupLocation. The A,
            // B and current-location cards drive addressType and the receiver text.
            deliveryAddressType = 0;
            cardD.setCardBackgroundColor(accentColor);
            cardE.setCardBackgroundColor(Color.WHITE);
            cardF.setCardBackgroundColor(Color.WHITE);
            homeAddressLayout.setVisibility(View.GONE);
            addItemCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    deliveryAddressType = 1;
                    pickupAddressText.setVisibility(View.VISIBLE);
                    String resultStr = customer.getAddress().replace("\n", " ");
                    pickupAddressText.setText(resultStr);

                    // pickupLocation is updated in place and must already exist. The zone spinner
                    // is then set to the zone found for these coordinates.
                    pickupLocation.setLatitude(customer.getLatitude());
                    pickupLocation.setLongitude(customer.getLongitude());
                    addressSpinner.setSelection(findZoneIndex(pickupLocation.getLatitude(), pickupLocation.getLongitude()));
                    updateQuoteUi(false);
                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == cardB) {
            addressType = 0;
            cardA.setCardBackgroundColor(Color.WHITE);
            cardB.setCardBackgroundColor(accentColor);
            currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressLayout.setVisibility(View.GONE);
            addItemButtonCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    addressType = 2;

                    receiverAddressText.setVisibility(View.VISIBLE);
                    String resultStr = customer.getWork_address().replace("\n", " ");
                    receiverAddressText.setText(resultStr);
                    // Work coordinates are stored as strings. Double.parseDouble throws on null or
                    // non-numeric values, so a work address saved without valid coordinates fails
                    // here.
                    double workLat = Double.parseDouble(customer.getWork_latitude());
                    double workLong = Double.parseDouble(customer.getWork_longitude());
                    requestAddressFromLatLng(workLat, workLong);
                    addressSpinner.setSelection(findZoneIndex(workLat, workLong));
                    updateQuoteUi(false);
                } else {
                    receiverAddressText.setVisibility(View.VISIBLE);
                    receiverAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == cardE) {
            deliveryAddressType = 0;
            cardD.setCardBackgroundColor(Color.WHITE);
            cardE.setCardBackgroundColor(accentColor);
            cardF.setCardBackgroundColor(Color.WHITE);
            homeAddressLayout.setVisibility(View.GONE);
            addItemCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    deliveryAddressType = 2;

                    pickupAddressText.setVisibility(View.VISIBLE);
                    String resultStr = customer.getWork_address().replace("\n", " ");
                    pickupAddressText.setText(resultStr);
                    pickupLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    pickupLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));

                    addressSpinner.setSelection(findZoneIndex(pickupLocation.getLatitude(), pickupLocation.getLongitude()));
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
            if (NetworkUtil.isNetworkAvailable()) {
                addressType = 3;
                cardA.setCardBackgroundColor(Color.WHITE);
                cardB.setCardBackgroundColor(Color.WHITE);
                currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));

                // The text and coordinates come from whatever LocationStrings.currentAddress and
                // lastLocation hold when this line runs, and an empty string is used when no
                // address is known. The place picker then opens in mode 1 to choose the point.
                fetchCurrentLocation(1);
                String resultStr = "";
                if (LocationStrings.currentAddress != null)
                    resultStr = LocationStrings.currentAddress.replace("\n", " ");
                receiverAddressText.setVisibility(View.VISIBLE);
                addressLine = resultStr;
                if (lastLocation != null) {
                    pickupLocation2.setLatitude(lastLocation.getLatitude());
                    pickupLocation2.setLongitude(lastLocation.getLongitude());
                }
                receiverAddressText.setText(addressLine);

                openPlacePicker(1);
            } else
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();
        } else if (v == cardF) {
            if (NetworkUtil.isNetworkAvailable()) {
                deliveryAddressType = 3;
                cardD.setCardBackgroundColor(Color.WHITE);
                cardE.setCardBackgroundColor(Color.WHITE);
                cardF.setCardBackgroundColor(accentColor);
                // Clears the drop-off map before fetching the current location in mode 2, which
                // fills pickupLocation and addressLineAlt.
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
        } else if (v == addressCard) {
            // With time slots enabled this card toggles the pickup slot panel; otherwise it
            // toggles the delivery slot panel.
            if (company != null && company.getIsTimeSlots() == 1) {
                if (pickupSlotLayout.getVisibility() == View.VISIBLE) {
                    pickupSlotLayout.setVisibility(View.GONE);
                } else {
                    pickupSlotLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (deliverSlotLayout.getVisibility() == View.VISIBLE) {
                    deliverSlotLayout.setVisibility(View.GONE);
                } else {
                    deliverSlotLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == addItemButtonCard) {
            openPlacePicker(1);
        } else if (v == addItemCard) {
            openPlacePicker(2);
        } else if (v == dateLayout) {
            AppUtils.pickDate(getActivity(), dateText, "dd-MM-yyyy");
        } else if (v == timeText) {
            AppUtils.pickTime(getActivity(), timeText, "hh:mm am");
        } else if (v == dayText) {
            AppUtils.pickTimeRange(getActivity(), dayText, deliverTimeFromText, 1);
        } else if (v == pickupDateRowPay) {
            AppUtils.pickDate(getActivity(), deliverDateText, "dd-MM-yyyy");
        } else if (v == pickupTimeRowPay) {
            AppUtils.pickTime(getActivity(), deliverTimeFromText, "hh:mm am");
        } else if (v == deliveryDateRowPay) {
            AppUtils.pickTimeRange(getActivity(), deliverTimeToText, deliverTimeToText, 2);
        } else if (v == fromTimeText) {
            // While a bid order is active, the pickup time, end time, calendar and vehicle and
            // gateway sections cannot be changed.
            if (!hasBidOrder)
                AppUtils.pickTime(getActivity(), fromTimeText, "hh:mm am");
        } else if (v == deliveryEndDateText) {
            if (!hasBidOrder)
                AppUtils.pickTimeRange(getActivity(), deliveryEndDateText, deliveryEndDateText, 2);
        } else if (v == cardCash) {
            // Choosing cash resets currentItemIndex to 0 and hides the card, amount and gateway
            // panels, so submit takes the direct path.
            currentItemIndex = 0;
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
            selectPaymentStep();
        } else if (v == cardPaytabs) {
            gatewayIndex = 0;
            applyCompanyCardColor(cardTabsInner);
            creditLabel.setTextColor(getResources().getColor(R.color.white));
            cardOptionBg.setCardBackgroundColor(getResources().getColor(R.color.white));
            applyCompanyTextColor(codLabel);
            currencyCode = "AED";
            amountLayout.setVisibility(View.VISIBLE);
            cardAmountInputLayout.setHint("AED Amount");
            altTotalInput.setEnabled(false);
            altTotalInput.setClickable(false);
            amountCurrencyField.setText("" + amount);
            receivedAmountInputLayout.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            amountCurrencyField.setEnabled(false);
            amountCurrencyField.setClickable(false);
            // When the company currency is not AED, updateQuantityPrice converts the amount in
            // mode 0. Otherwise the amount is used as is. amountAed holds the amount charged for
            // whichever gateway is selected, USD included, and company must be non-null here.
            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("AED")) {
                updateQuantityPrice(amount, 0);
            } else {
                amountAed = amount;
                altTotalInput.setText("" + amountAed);
            }
        } else if (v == cardOptionCard) {
            gatewayIndex = 1;
            applyCompanyCardColor(cardOptionBg);
            codLabel.setTextColor(getResources().getColor(R.color.white));
            cardTabsInner.setCardBackgroundColor(getResources().getColor(R.color.white));
            applyCompanyTextColor(creditLabel);
            currencyCode = "USD";
            amountLayout.setVisibility(View.VISIBLE);
            cardAmountInputLayout.setHint("USD Amount");
            altTotalInput.setEnabled(false);
            altTotalInput.setClickable(false);
            amountCurrencyField.setText("" + amount);
            receivedAmountInputLayout.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            amountCurrencyField.setEnabled(false);
            amountCurrencyField.setClickable(false);
            // This mirrors the AED branch, with conversion mode 1 for USD.
            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("USD")) {
                updateQuantityPrice(amount, 1);
            } else {
                amountAed = amount;
                altTotalInput.setText("" + amountAed);
            }
        } else if (v == addressHintCard) {
            String deliveryDate = dateText.getText().toString();
            String deliveryTime = timeText.getText().toString();
            String deliveryBetween = dayText.getText().toString();
            String receiverName = receiverNameEdit.getText().toString();
            String receiverPhone = receiverPhoneField.getText().toString();
            String deliverAddress = receiverAddressText.getText().toString();
            if (company != null && company.getIsTimeSlots() == 1) {
                // The casts assume every slot spinner holds DeliveryTimeSlots and has a selection.
                // A slot id of -1 is the unselected entry, and the first unselected slot stops the
                // submit.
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
            // Checks run in this order and only the first failure is shown. vehicleType 0 means no
            // vehicle chosen, and the placeholder "No Address Found." counts as no address.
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
                if (pickupLocation2.getLatitude() != 0.0 && pickupLocation2.getLongitude() != 0.0) {
                    if (order.getOrderItems().size() > 0) {
                        // With no customer nothing happens and no progress dialog appears. The
                        // dialog is shown before submitOrder or updateOrder, and mode 2 marks this
                        // submit path, where the cvSubmit path uses mode 1.
                        if (customer != null) {
                            showProgressDialog(getString(R.string.submitting_request), false);

                            if (order.getId() == -1L) {
                                submitOrder(customer, 2);
                            } else {
                                updateOrder(2);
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
        } else if (v == closeCard) {
            // the close icon has no action here
        } else if (v == cardDeliveryExpandable) {
            if (receiverAvailabilityLayout.getVisibility() == View.VISIBLE) {
                receiverAvailabilityLayout.setVisibility(View.GONE);
            } else {
                receiverAvailabilityLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == brandCard) {
            // Section headers work as an accordion: all sections collapse first, then this one
            // toggles. Each header passes its own index (1 to 6) to resetBrandSelection.
            hideAllSections();
            if (addressLayout2.getVisibility() == View.VISIBLE) {
                addressLayout2.setVisibility(View.GONE);
            } else {
                addressLayout2.setVisibility(View.VISIBLE);
            }
            resetQuoteView(false);
        } else if (v == cardDeliverExpandable) {
            hideAllSections();
            resetBrandSelection(1);
            if (dateLayout2.getVisibility() == View.VISIBLE) {
                dateLayout2.setVisibility(View.GONE);
            } else {
                dateLayout2.setVisibility(View.VISIBLE);
            }
            resetQuoteView(false);
        } else if (v == scanCard) {
            hideAllSections();
            resetBrandSelection(2);
            if (closeLayout.getVisibility() == View.VISIBLE) {
                closeLayout.setVisibility(View.GONE);
            } else {
                closeLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == objectScanLayout) {
            requestCameraPermission(1);
        } else if (v == barcodeScanLayout) {
            requestCameraPermission(2);
        } else if (v == bikeOptionCard) {
            if (!hasBidOrder) {
                hideAllSections();
                resetBrandSelection(3);
                if (bikeOptionLayout.getVisibility() == View.VISIBLE) {
                    bikeOptionLayout.setVisibility(View.GONE);
                } else {
                    bikeOptionLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == carOptionCard) {
            if (!hasBidOrder) {
                hideAllSections();
                resetBrandSelection(4);
                if (carOptionLayout.getVisibility() == View.VISIBLE) {
                    carOptionLayout.setVisibility(View.GONE);
                } else {
                    carOptionLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == cardScanDataHolder) {
            if (!hasBidOrder) {
                hideAllSections();
                resetBrandSelection(5);
                if (gatewayLayout.getVisibility() == View.VISIBLE) {
                    gatewayLayout.setVisibility(View.GONE);
                } else {
                    gatewayLayout.setVisibility(View.VISIBLE);
                }
                resetQuoteView(false);
            }
        } else if (v == vehicleCard) {
            hideAllSections();
            resetBrandSelection(6);
            if (summaryLayout.getVisibility() == View.VISIBLE) {
                summaryLayout.setVisibility(View.GONE);
            } else {
                summaryLayout.setVisibility(View.VISIBLE);
            }
            resetQuoteView(false);
        } else if (v == cardSkipScan) {
            closeLayout.setVisibility(View.GONE);
        } else if (v == fromDateLayout) {
            if (!hasBidOrder)
                showCalendarDialog();
        } else if (v == barcodeScanCard) {
            if (PermissionHelper.checkCameraPermission(getActivity())) {
                // The still-image screen starts only if camera permission is already granted, and
                // its result returns under request code 5001.
                startActivityForResult(new Intent(getActivity(), StillImageActivity.class), 5001);
            }
        } else if (v == cashRadio) {
            // paymentTermId follows the checked radio: 2 for the cash radio, 3 for the credit-card
            // radio and 1 for leftIconC.
            cashRadio.setImageResource(R.drawable.ic_radio_button_checked);
            creditCardRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
            leftIconC.setImageResource(R.drawable.ic_radio_button_unchecked);
            paymentTermId = 2;
        } else if (v == creditCardRadio) {
            cashRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
            creditCardRadio.setImageResource(R.drawable.ic_radio_button_checked);
            leftIconC.setImageResource(R.drawable.ic_radio_button_unchecked);
            paymentTermId = 3;
        } else if (v == leftIconC) {
            cashRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
            creditCardRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
            leftIconC.setImageResource(R.drawable.ic_radio_button_checked);
            paymentTermId = 1;
        } else if (v == pickupDateCard) {
            // Mode 1 fills the pickup date and mode 2 the delivery date.
            showDatePicker(getActivity(), pickupDateText, "dd-MM-yyyy", 1);
        } else if (v == deliveryDateCard) {
            showDatePicker(getActivity(), deliveryDateText, "dd-MM-yyyy", 2);
        }
    }
}
