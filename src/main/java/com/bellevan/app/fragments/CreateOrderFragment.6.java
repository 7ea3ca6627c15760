package com.bellevan.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.merchant.caresgateservice.R;
import com.bellevan.app.BaseApplication;
import com.bellevan.app.airwaybills.CategoryAdapter;
import com.bellevan.app.airwaybills.CityAdapter;
import com.bellevan.app.airwaybills.ProductPickerAdapter;
import com.bellevan.app.base.BaseFragment;
import com.bellevan.app.base.api.ApiCallback;
import com.bellevan.app.base.helpers.AppPreferences;
import com.bellevan.app.base.helpers.DatePickerHelper;
import com.bellevan.app.listeners.OnAddressListener;
import com.bellevan.app.listeners.OnAddressSelectedListener;
import com.bellevan.app.listeners.OnCategoryChangeListener;
import com.bellevan.app.listeners.OnDateListener;
import com.bellevan.app.listeners.OnDeliveryChangedListener;
import com.bellevan.app.listeners.OnLocationListener;
import com.bellevan.app.listeners.OnPaymentChangedListener;
import com.bellevan.app.utils.AppPrefs;
import com.bellevan.app.utils.AppUtils;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.Coupon;
import com.bellevan.app.models.CouponBook;
import com.bellevan.app.models.Customer;
import com.bellevan.app.models.DeliveryTimeSlots;
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.MerchantCategory;
import com.bellevan.app.models.Order;
import com.bellevan.app.models.OrderItem;
import com.bellevan.app.models.PaymentMethods;
import com.bellevan.app.models.Route;
import com.bellevan.app.models.Zones;
import com.bellevan.app.models.dto.OrderDTO;
import com.bellevan.app.models.dto.OrderItemDTO;
import java.util.ArrayList;
import java.util.List;

public class CreateOrderFragment extends BaseFragment implements View.OnClickListener, OnLocationListener, OnAddressListener,
        OnAddressSelectedListener, OnCategoryChangeListener, OnDeliveryChangedListener, OnPaymentChangedListener,
        GoogleApiClient.OnConnectionFailedListener, OnDateListener, DatePickerHelper.OnSlotSelectedListener, TextWatcher,
        com.bellevan.app.listeners.LabelRepository, com.bellevan.app.listeners.OnAddressSelectedListener2, CategoryAdapter.OnCategoryClickListener, ProductPickerAdapter.OnProductPickedListener, ru.slybeaver.slycalendarview.k_2.a,
        CompoundButton.OnCheckedChangeListener, CityAdapter.OnSlotSelectedListener, com.bellevan.app.listeners.OnCardSelectedListener {

    private int itemCount = 0;
    private double bidFlag = 0;
    private double itemWidth = 0;
    private int gatewayIndex = 0;
    private int currentItemIndex = 0;
    private String transactionId = "";
    private String paymentToken = "";
    private String cardSecurityCode = "";
    private String currencyCode = "AED";
    private double amount = 0;
    /**
     * 1 makes delivery times come from the pickup date and time views. This value is also sent as
     * is_p2p.
     */
    private int deliveryMode = 1;
    private int vehicleType = 0;
    private String deliveryNote, pickupNote;
    private String addressLine, addressLineAlt;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private MerchantCategory selectedCategory = null;
    public Company company;
    private AppPreferences dataRepository;

    private TextView pickupAddressText, receiverAddressText, bidAddressText;
    private TextView pickupDateText, deliveryDateText, deliveryEndDateText;
    private TextView dateText, timeText, dayText, fromTimeText;
    private TextView deliverDateText, deliverTimeFromText, deliverTimeToText;
    private Spinner pickupFromSpinner, pickupEndSlotSpinner, deliverFromSpinner, deliverSlotToSpinner;

    private LinearLayout addressFields;
    private EditText deliveryApartmentInput, pickupApartmentInput;
    private EditText receiverPhoneField, receiverNameEdit, codInput, declaredAmountEdit, phoneInput, itemInput, notesEdit;
    private CountryCodePicker countryCodePicker;
    private Spinner addressSpinner, deliveryZoneSpinner;

    private String pickupDate;
    private String deliveryDate;

    private ImageView addItemButton, addBookButton;

    private int paymentTermId = 2;

    private int addressType = 0;
    private int deliveryAddressType = 0;
    private int bidPickupType = 0;

    private Spinner chargeCitySpinner, paymentTermSpinner;

    private long promoId;
    private Customer customer;
    private Location pickupLocation, pickupLocation2, destinationLocation;
    private boolean applyMeasures = true;
    private String payee = "R";
    private Order order = new Order(), quoteOrder = new Order();

    /**
     * Receives the result of a customer pick, or a cancel.
     */
    public interface CustomerListener {
        public void onCustomerSelected(Customer customer);

        public void onCancel();
    }

    /**
     * Builds the order payload from the form and saves it. Mode 2 sends a quote request; any other
     * mode places the final order.
     */
    private void submitOrder(final int mode) {
        // Submitting with no items only shows a message. No progress dialog or request is started.
        if (itemCount == 0) {
            Toast.makeText(getActivity(), AppUtils.formatMessage("Please select items to place order", languageLabels),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (order == null) {
            return;
        }
        // When quotes are not kept separate, a quote request (mode 2) makes quoteOrder point at
        // the same Order object as order, so later edits to either one show in both. A final
        // submit for a non-bid category goes the other way: it swaps order for quoteOrder, so the
        // quoted items and ids are the ones sent.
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

        showProgress(getString(R.string.submitting_request), false);

        OrderDTO orderDTO = new OrderDTO();
        orderDTO.setOrderId(order.getId());

        // Recurrence is forced off on both the DTO and the local order.
        orderDTO.setRecurring(0);
        order.setRecurring(0);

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

            // This packs three values into one field as "itemWidth:bidFlag:size". The doubles
            // print with a decimal point: itemWidth 12.5, bidFlag 0 and size "M" give
            // "12.5:0.0:M". Every item gets the same first two parts.
            itemDTO.setOrder_item_size(itemWidth + ":" + bidFlag + ":" + item.getItemSize());
            orderDTO.getItems().add(itemDTO);

        }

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
        // This strips every backslash from the serialized JSON, including any inside string
        // values. The same is done for the book and coupon id lists.
        items = items.replace("\\","");
        orderDTO.setItemsString(items);
        String booksString = gSon.toJson(bookIds);
        booksString = booksString.replace("\\","");
        orderDTO.setBooksJson(booksString);
        String couponsString = gSon.toJson(couponIds);
        couponsString = couponsString.replace("\\","");
        orderDTO.setCouponsJson(couponsString);

        // The receiver phone is the code with a plus sign followed by the digits as typed: "+44"
        // and "7700900000" give "+447700900000".
        orderDTO.setReceiver_phone(countryCodePicker.getSelectedCountryCodeWithPlus() + receiverPhoneField.getText().toString());

        String pickupApartment = pickupApartmentInput.getText().toString();
        // A non-empty apartment becomes a prefix with a separator: "Apt 4" gives "Apt 4 | " before
        // the address.
        pickupApartment = TextUtils.isEmpty(pickupApartment) ? "" : pickupApartment + " | ";

        String deliveryApartment = deliveryApartmentInput.getText().toString();
        deliveryApartment = TextUtils.isEmpty(deliveryApartment) ? "" : deliveryApartment + " | ";

        orderDTO.setIs_p2p(deliveryMode);
        // The receiver comes from the home (1) or work (2) address, pickupLocation2 (3), or
        // receiverLocation. When the chosen location is null, the receiver fields are left unset.
        if (addressType == 1) {
            orderDTO.setReceiver_latitude(customer.getLatitude() + "");
            orderDTO.setReceiver_longitude(customer.getLongitude() + "");
            orderDTO.setReceiver_address(deliveryApartment + customer.getAddress());
        } else if (addressType == 2) {
            orderDTO.setReceiver_latitude(customer.getWork_latitude() + "");
            orderDTO.setReceiver_longitude(customer.getWork_longitude() + "");
            orderDTO.setReceiver_address(deliveryApartment + customer.getWork_address());
        } else if (addressType == 3) {
            if (pickupLocation2 != null) {
                orderDTO.setReceiver_latitude(pickupLocation2.getLatitude() + "");
                orderDTO.setReceiver_longitude(pickupLocation2.getLongitude() + "");
                orderDTO.setReceiver_address(deliveryApartment + receiverAddressText.getText().toString());
            }
        } else {
            if (receiverLocation != null) {
                orderDTO.setReceiver_latitude(receiverLocation.getLatitude() + "");
                orderDTO.setReceiver_longitude(receiverLocation.getLongitude() + "");
                orderDTO.setReceiver_address(deliveryApartment + addressLine);
            }
        }

        // Without pickup, ispickup is 0 and the pickup fields are blanked, but the create fields
        // and pickup times are not set.
        if (applyMeasures) {
            orderDTO.setIspickup(1);
            if (deliveryAddressType == 1) {
                orderDTO.setPickup_latitude(customer.getLatitude() + "");
                orderDTO.setPickup_longitude(customer.getLongitude() + "");
                orderDTO.setPickup_address(pickupApartment + customer.getAddress());

                orderDTO.setCreate_latitude(customer.getLatitude() + "");
                orderDTO.setCreate_longitude(customer.getLongitude() + "");
                orderDTO.setCreate_address(pickupApartment + customer.getAddress());


            } else if (deliveryAddressType == 2) {
                orderDTO.setPickup_latitude(customer.getWork_latitude() + "");
                orderDTO.setPickup_longitude(customer.getWork_longitude() + "");
                orderDTO.setPickup_address(pickupApartment + customer.getWork_address());

                orderDTO.setCreate_latitude(customer.getWork_latitude() + "");
                orderDTO.setCreate_longitude(customer.getWork_longitude() + "");
                orderDTO.setCreate_address(pickupApartment + customer.getWork_address());
            } else if (deliveryAddressType == 3) {
                if (pickupLocation != null) {
                    orderDTO.setPickup_latitude(pickupLocation.getLatitude() + "");
                    orderDTO.setPickup_longitude(pickupLocation.getLongitude() + "");
                    orderDTO.setPickup_address(pickupApartment + pickupAddressText.getText().toString());

                    orderDTO.setCreate_latitude(pickupLocation.getLatitude() + "");
                    orderDTO.setCreate_longitude(pickupLocation.getLongitude() + "");
                    orderDTO.setCreate_address(pickupApartment + pickupAddressText.getText().toString());

                }
            } else {
                // In this branch the pickup address uses addressLineAlt, while the create address
                // uses the pickup text view.
                if (pickupLocation != null) {
                    orderDTO.setPickup_latitude(pickupLocation.getLatitude() + "");
                    orderDTO.setPickup_longitude(pickupLocation.getLongitude() + "");
                    orderDTO.setPickup_address(pickupApartment + addressLineAlt);

                    orderDTO.setCreate_latitude(pickupLocation.getLatitude() + "");
                    orderDTO.setCreate_longitude(pickupLocation.getLongitude() + "");
                    orderDTO.setCreate_address(pickupApartment + pickupAddressText.getText().toString());
                }
            }
            orderDTO.setPickup_date(AppUtils.toServerFormat(dateText.getText().toString()));
            orderDTO.setPickup_time_from(AppUtils.toServerFormat(timeText.getText().toString()));
            // The pickup end time is read from dayText.
            orderDTO.setPickup_time_to(AppUtils.toServerFormat(dayText.getText().toString()));
        } else {
            orderDTO.setIspickup(0);

            orderDTO.setPickup_latitude("");
            orderDTO.setPickup_longitude("");
            orderDTO.setPickup_address("");
        }

        // A vehicle type of 1234 is sent as 0. All other values pass through unchanged.
        orderDTO.setVehicle_type((vehicleType == 1234) ? 0 : vehicleType);
        orderDTO.setReceiver_name(receiverNameEdit.getText().toString());

        // A zero spinner id is sent as 0. Any other id is narrowed to int.
        long chargeCityId = chargeCitySpinner.getSelectedItemId();
        if (chargeCityId != 0) {
            orderDTO.setDestination_city_id((int) chargeCityId);
        } else {
            orderDTO.setDestination_city_id(0);
        }
        orderDTO.setPayee(payee);

        // An empty COD field is sent as "0" rather than an empty string. The declared amount below
        // follows the same rule.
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

        Zones pickZone = (Zones) addressSpinner.getSelectedItem();
        Zones deliveryZone = (Zones) deliveryZoneSpinner.getSelectedItem();
        // Zone ids are sent only when both zone spinners have a selection.
        if (pickZone != null && deliveryZone != null) {
            orderDTO.setPickup_zone_id(pickZone.getId());
            orderDTO.setDelivery_zone_id(deliveryZone.getId());
        }

        PaymentMethods paymentMethods = (PaymentMethods) paymentTermSpinner.getSelectedItem();
        orderDTO.setReceiver_postal_code(phoneInput.getText().toString());
        orderDTO.setPayment_term_id(paymentTermId);
        // currentItemIndex is also sent as is_online_payment. At 0 every card and transaction
        // field is cleared. Otherwise a null, empty or literal "null" code or transaction id is
        // sent as an empty string.
        if (currentItemIndex == 0) {
            paymentToken = "";
            transactionId = "";
            cardSecurityCode = "";
            currencyCode = "";
        } else {
            if (cardSecurityCode == null || cardSecurityCode.equalsIgnoreCase("null") || TextUtils.isEmpty(cardSecurityCode)) {
                cardSecurityCode = "";
            }
            if (transactionId == null || transactionId.equalsIgnoreCase("null") || TextUtils.isEmpty(transactionId)) {
                transactionId = "";
            }
        }

        orderDTO.setIs_online_payment(currentItemIndex);

        // Gateway 1 sends the card fields empty and moves transactionId into the separate PayPal
        // field, along with amount as text (25.0 becomes "25.0"). Gateway 0 and every other value
        // send the card fields unchanged.
        if (gatewayIndex == 0) {

            orderDTO.setCustomer_password(cardSecurityCode);
            orderDTO.setPayment_token(paymentToken);
            orderDTO.setPayment_currency(currencyCode);
            orderDTO.setTransaction_id(transactionId);

        } else if (gatewayIndex == 1) {

            orderDTO.setCustomer_password("");
            orderDTO.setPayment_token("");
            orderDTO.setPayment_currency("");
            orderDTO.setTransaction_id("");

            orderDTO.setPayment_paypal_transaction_id(transactionId);
            orderDTO.setAmount(amount + "");

        } else {

            orderDTO.setCustomer_password(cardSecurityCode);
            orderDTO.setPayment_token(paymentToken);
            orderDTO.setPayment_currency(currencyCode);
            orderDTO.setTransaction_id(transactionId);

        }
        // The promo id is read only when a "product_id" argument exists. The stored value is
        // decrypted with the repository key before it is sent. If "promo_id" is absent, getLong
        // gives 0. Integer.parseInt throws NumberFormatException when the decrypted text is not an
        // integer.
        if (getArguments() != null && getArguments().containsKey("product_id")) {
            promoId = getArguments().getLong("promo_id");
            String promoIdKey = dataRepository.getCryptoKey(getActivity());
            promoId = Integer.parseInt(AppUtils.decrypt(promoId + "", promoIdKey));
            orderDTO.setPromoId((int) promoId);
        }

        String deliverOn, availableTimeFrom, availableTimeTo;
        // deliveryMode 1 takes the delivery date and start time from the same views used for
        // pickup. Any other mode uses the separate deliver views. In both cases the end time is
        // raw text that is not passed through toServerFormat.
        if (deliveryMode == 1) {
            deliverOn = AppUtils.toServerFormat(dateText.getText().toString());
            availableTimeFrom = AppUtils.toServerFormat(timeText.getText().toString());
            availableTimeTo = dayText.getText().toString();
        } else {
            deliverOn = AppUtils.toServerFormat(deliverDateText.getText().toString());
            availableTimeFrom = AppUtils.toServerFormat(deliverTimeFromText.getText().toString());
            availableTimeTo = deliverTimeToText.getText().toString();
        }

        // Midnight is used when a time view is empty. Otherwise only the text before the first
        // space is kept, so "10:30:00 AM" becomes "10:30:00". Both times are then prefixed with
        // deliverOn and a space.
        String fromTime = "00:00:00";
        String toTime = "00:00:00";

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
        String notes = "";
        // With ML Kit enabled, the notes start with the joined object measures, or the item input
        // text when there are none. A space then separates them from the user's notes.
        if(company.getIsMLKitenable() == 1)
        {
            Log.d("RequiredBIt", "-------------ML Enter : " +AppUtils.objectMeasures.size());
            String measure ="";
            if(AppUtils.objectMeasures.size() > 0)
            {
                measure = joinMeasureDescriptions(AppUtils.objectMeasures);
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
            Log.d("RequiredBIt", "-------------ML No entry : " +AppUtils.objectMeasures.size());
        }
        // Notes are left unset, not sent as an empty string, when there is no text.
        if (!TextUtils.isEmpty(notes)) orderDTO.setNotes(notes);
        // customer must be non-null here and in every home or work address branch above, because
        // it is dereferenced without a check.
        Route route = this.customer.getRoute();
        if (route != null) {
            orderDTO.setRouteId(route.getId());
        }
        if (mode == 2) {
            orderDTO.setIs_quote(1);
        } else {
            orderDTO.setIs_quote(0);
        }

        orderDTO.setIs_merchant_delivery(2);
        orderDTO.setIs_receiver(1);

        // Bid categories overwrite the pickup, create and receiver fields set earlier, pointing
        // all three at one place. bidPickupType 0 with addressFields hidden uses the home address.
        // A positive type with addressFields visible picks home (1), work (2) or
        // destinationLocation (3). Any other combination keeps the values from the earlier
        // branches.
        if (selectedCategory != null) {
            if (selectedCategory.getIs_bid() == 1) {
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
                // For bids the dates come from the deliveryDate and pickupDate fields, not the
                // text views, and the times are the raw view text without toServerFormat.
                orderDTO.setDeliver_on(deliveryDate);
                orderDTO.setAvailable_time_from(orderDTO.getDeliver_on() + " " + fromTimeText.getText().toString());
                orderDTO.setAvailable_time_to(orderDTO.getDeliver_on() + " " + deliveryEndDateText.getText().toString());

                orderDTO.setPickup_date(pickupDate);
                orderDTO.setPickup_time_from(fromTimeText.getText().toString());
                orderDTO.setPickup_time_to(deliveryEndDateText.getText().toString());

                orderDTO.setBid(1);

                // When the company uses time slots, these values replace the bid dates and times
                // set just above. All four slot spinners must have a selection, because
                // getDeliver_time() is called on each one without a null check.
                if (company != null && company.getIsTimeSlots() == 1) {

                    DeliveryTimeSlots dTimeSlots = (DeliveryTimeSlots) pickupFromSpinner.getSelectedItem();
                    DeliveryTimeSlots eTimeSlots = (DeliveryTimeSlots) pickupEndSlotSpinner.getSelectedItem();
                    String currentDay, eventDay;

                    currentDay = dTimeSlots.getDeliver_time();
                    eventDay = eTimeSlots.getDeliver_time();

                    // The "From Time" and "To Time" placeholder entries are sent as "00:00", so an
                    // unpicked slot becomes midnight.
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

        // On success the add buttons are disabled and order is replaced by the server response, so
        // a later submit reuses the returned id. A quote stays on this screen to show the summary.
        // A final order sets the global saved flag, returns RESULT_OK with "result"="done" and
        // leaves the screen.
        apiService().saveOrder(orderDTO, order, new ApiCallback<Order>() {
            @Override
            public void onResult(Order response, boolean success, String message) {
                hideProgress();

                if (success && response != null) {

                    addBookButton.setEnabled(false);
                    addItemButton.setEnabled(false);

                    order = response;

                    if (mode == 2) {
                        // Quote request
                        showOrderSummary();
                        if (company != null && company.getIs_credit_card() == 1) {
                            Toast.makeText(getActivity(), AppUtils.formatMessage("Please select payment method to complete the order", languageLabels),
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The message tells apart an order saved online from one kept on the
                        // device for later upload.
                        if (AppPrefs.getInstance().isOnlineSave()) {
                            Toast.makeText(getActivity(), "Order save successfully.",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.order_saved_locally),
                                    Toast.LENGTH_LONG).show();
                        }

                        AppUtils.orderSaved = true;
                        Intent intent = new Intent();
                        intent.putExtra("result", "done");
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().onBackPressed();

                    }

                }else {
                    // On failure only the item button is re-enabled. The book button keeps
                    // whatever state it had.
                    addItemButton.setEnabled(true);
                }
            }
        });
    }
}
