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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wallet.PaymentData;
import com.hbb20.CountryCodePicker;
import com.merchant.caresgateservice.R;
import com.bellevan.app.BaseApplication;
import com.bellevan.app.airwaybills.CategoryAdapter;
import com.bellevan.app.airwaybills.CityAdapter;
import com.bellevan.app.airwaybills.ProductPickerAdapter;
import com.bellevan.app.airwaybills.TimeSlotAdapter;
import com.bellevan.app.airwaybills.ZoneAdapter;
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
import com.bellevan.app.models.ChargCities;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.CouponBook;
import com.bellevan.app.models.Customer;
import com.bellevan.app.models.DeliveryTimeSlots;
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.Order;
import com.bellevan.app.models.Product;
import com.bellevan.app.models.TSlots;
import com.bellevan.app.models.TimeSlots;
import com.bellevan.app.models.Zones;
import com.bellevan.app.models.ZonesPrices;
import com.bellevan.app.square.PaymentHandler;
import com.bellevan.app.square.PaymentUtils;
import com.bellevan.app.utils.AppUtils;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen for building an order: pickup and delivery dates and slots, zones, receiver details, the
 * price summary and the payment result.
 */
public class CreateOrderFragment extends BaseFragment implements View.OnClickListener, OnLocationListener, OnAddressListener,
        OnAddressSelectedListener, OnCategoryChangeListener, OnDeliveryChangedListener, OnPaymentChangedListener,
        GoogleApiClient.OnConnectionFailedListener, OnDateListener, DatePickerHelper.OnSlotSelectedListener,
        TextWatcher, LabelRepository, OnAddressSelectedListener2, CategoryAdapter.OnCategoryClickListener, ProductPickerAdapter.OnProductPickedListener, ru.slybeaver.slycalendarview.k_2.a, CompoundButton.OnCheckedChangeListener, CityAdapter.OnSlotSelectedListener, OnCardSelectedListener {

    /**
     * Static, so both values are shared by every instance of this fragment and outlive it;
     * onProductSelected writes them.
     */
    public static int position = 0;
    public  static int selectedProductId=0;

    private LinearLayout quoteLayout;
    private LinearLayout progressLayout;
    private LinearLayout contentLayout;
    private LinearLayout cardPaymentLayout;
    private LinearLayout paymentCardLayout;
    private LinearLayout cardButtonsLayout;
    private LinearLayout summaryLayout2;
    private LinearLayout addressLayout2;

    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();

    private AppPreferences dataRepository;
    private Order order = new Order();
    private PaymentHandler paymentHandler;

    private ZoneAdapter zoneAdapter;
    private Spinner deliveryZoneSpinner;

    private List<ChargCities> chargcityList;

    private String pickupDate;

    private Location pickupLocation;
    private TimeSlotAdapter pickupStartAdapter;
    private TimeSlotAdapter pickupEndAdapter;
    private Location pickupLocation2;

    private TimeSlotAdapter deliveryEndAdapter;
    private TimeSlotAdapter deliveryStartAdapter;
    public Company company;
    private EditText receiverPhoneField;
    private EditText barcodeEdit;
    private String deliverOn;
    private CountryCodePicker countryCodePicker;
    private EditText receiverNameEdit;
    private CardView fromSlotCard;
    private CardView deliveryEndCard;
    private CardView pickupStartCard;
    private CardView deliveryStartCard;
    private Spinner pickupFromSpinner;
    private Spinner pickupEndSlotSpinner;
    private Spinner deliverFromSpinner;
    private Spinner deliverSlotToSpinner;
    private TextView fromDayText;
    private TextView pickupTimeText;
    private TextView fromTimeText;
    private TextView deliveryDateText2;
    private TextView deliveryTimeText;
    private TextView deliveryEndDateText;
    private List<TimeSlots> timeSlotList = new ArrayList<>();
    private List<DeliveryTimeSlots> deliverySlotsFrom;
    private List<DeliveryTimeSlots> deliveryToSlotsAlt;
    private List<DeliveryTimeSlots> deliveryFromSlotsAlt;
    private List<DeliveryTimeSlots> deliveryEndSlots;
    private DateFormat timeFormat;
    private DateFormat dateFormatAlt;
    private DateFormat dateFormat;
    private DateFormat endDateFormat;
    private TextView addressLabelA;
    private TextView addressLabelB;
    private TextView addPriceText;
    private TextView addressLabelD;
    private CardView brandCard2;
    private TextView labelCardF;
    private TextView labelCardI;
    private TextView destinationChargesText;
    private TextView additionalChargesText;
    private TextView declareValueText;
    private TextView addHeadText;
    private TextView destHeadText;
    private TextView declaredLabel;
    private TextView additionValueText;
    private TextView destinationValueText;
    private TextView declaredValueLabelText;
    private TextView receiverAddressText;
    private CardView priceDetailsCard;
    private List<ZonesPrices> zonesPrices = new ArrayList<>();
    private List<Zones> zoneListAlt = new ArrayList<>();
    private TextView pickupAddressText;

    /**
     * Reports whether a customer was picked or the choice was cancelled.
     */
    public interface CustomerCallback {
        void onCancelled();

        void onCustomerSelected(Customer customer);
    }


    /**
     * Rebuilds the pickup slot lists (timeFlag 1) or the delivery slot lists (timeFlag 2) for the
     * given day, then enables or greys out the matching spinners. Any other flag changes nothing.
     */
    private void updateTimeSlots(String destDate, int timeFlag) {
        TimeSlots currentTimeSlots = null;
        // With no slot data, neither list is cleared or refilled, so the spinner lists keep their
        // earlier contents for the check below.
        if (timeSlotList.size() > 0) {
            for (int i = 0; i < timeSlotList.size(); i++) {
                TimeSlots slot = timeSlotList.get(i);
                // Days match case-insensitively, null entries are skipped, and the first matching
                // day wins.
                if (slot != null && slot.getDay().equalsIgnoreCase(destDate)) {
                    currentTimeSlots = slot;
                    break;
                }
            }
            if (timeFlag == 1) {
                deliverySlotsFrom.clear();
                deliveryToSlotsAlt.clear();
                // The default entry is added right after clearing, so it always sits at index 0
                // and the real slots follow it.
                initDefaultDeliverySlots();
                if (currentTimeSlots != null && currentTimeSlots.getTime_slots() != null && currentTimeSlots.getTime_slots().size() > 0) {
                    for (int i = 0; i < currentTimeSlots.getTime_slots().size(); i++) {
                        TSlots tSlots = currentTimeSlots.getTime_slots().get(i);
                        DeliveryTimeSlots deliveryTimeSlots = new DeliveryTimeSlots();
                        // Start and end entries built from the same TSlots share the index as id
                        // and sit at the same list position. The start and end spinners therefore
                        // stay paired. Slots 09:00-12:00 and 14:00-17:00 give from = [default,
                        // 09:00, 14:00] and to = [default, 12:00, 17:00].
                        deliveryTimeSlots.setId((long)i);
                        deliveryTimeSlots.setDeliver_time(tSlots.getStart());
                        deliverySlotsFrom.add(deliveryTimeSlots);

                        DeliveryTimeSlots deliveryTimeSlots2 = new DeliveryTimeSlots();
                        deliveryTimeSlots2.setId((long)i);
                        deliveryTimeSlots2.setDeliver_time(tSlots.getEnd());
                        deliveryToSlotsAlt.add(deliveryTimeSlots2);
                    }
                }
            } else if (timeFlag == 2) {
                deliveryFromSlotsAlt.clear();
                deliveryEndSlots.clear();
                initDefaultPickupSlots();
                if (currentTimeSlots != null && currentTimeSlots.getTime_slots() != null && currentTimeSlots.getTime_slots().size() > 0) {
                    for (int i = 0; i < currentTimeSlots.getTime_slots().size(); i++) {
                        TSlots tSlots = currentTimeSlots.getTime_slots().get(i);
                        DeliveryTimeSlots deliveryTimeSlots = new DeliveryTimeSlots();
                        deliveryTimeSlots.setId((long)i);
                        deliveryTimeSlots.setDeliver_time(tSlots.getStart());
                        deliveryFromSlotsAlt.add(deliveryTimeSlots);

                        DeliveryTimeSlots deliveryTimeSlots2 = new DeliveryTimeSlots();
                        deliveryTimeSlots2.setId((long)i);
                        deliveryTimeSlots2.setDeliver_time(tSlots.getEnd());
                        deliveryEndSlots.add(deliveryTimeSlots2);
                    }
                }
            }
        }
        if (timeFlag == 1) {
            // Only the default entry is left: no slot for this day
            if (deliverySlotsFrom.size() == 1 && deliveryToSlotsAlt.size() == 1) {
                pickupFromSpinner.setClickable(false);
                pickupFromSpinner.setEnabled(false);
                pickupEndSlotSpinner.setClickable(false);
                pickupEndSlotSpinner.setEnabled(false);
                pickupStartCard.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                fromSlotCard.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                // The existing adapters wrap these same list objects, which were cleared in place
                // above. Notifying them is enough to show the default-only content.
                if (pickupStartAdapter != null)
                    pickupStartAdapter.notifyDataSetChanged();
                if (pickupEndAdapter != null)
                    pickupEndAdapter.notifyDataSetChanged();
                // The warning shows only for companies that use time slots; with no company it is
                // skipped.
                if (company != null && company.getIsTimeSlots() == 1) {
                    String msg = AppUtils.getLabel("No time slot available for the selected date, select another", languageLabels);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            } else {
                pickupFromSpinner.setClickable(true);
                pickupFromSpinner.setEnabled(true);
                pickupEndSlotSpinner.setClickable(true);
                pickupEndSlotSpinner.setEnabled(true);
                pickupStartAdapter = new TimeSlotAdapter(getActivity(), deliverySlotsFrom, company);
                pickupEndAdapter = new TimeSlotAdapter(getActivity(), deliveryToSlotsAlt, company);
                pickupFromSpinner.setAdapter(pickupStartAdapter);
                pickupEndSlotSpinner.setAdapter(pickupEndAdapter);
                if (deliverySlotsFrom.size() > 1) {
                    // Index 1 is the first real slot, after the default at 0. Both spinners move
                    // together so the start and end times begin as one matching pair.
                    pickupFromSpinner.setSelection(1);
                    pickupEndSlotSpinner.setSelection(1);
                }
                applyCompanyCardColor(pickupStartCard);
                applyCompanyCardColor(fromSlotCard);
            }
        } else if (timeFlag == 2) {
            if (deliveryFromSlotsAlt.size() == 1 && deliveryEndSlots.size() == 1) {
                deliverFromSpinner.setClickable(false);
                deliverFromSpinner.setEnabled(false);
                deliverSlotToSpinner.setClickable(false);
                deliverSlotToSpinner.setEnabled(false);
                deliveryStartCard.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                deliveryEndCard.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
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
                deliveryStartAdapter = new TimeSlotAdapter(getActivity(), deliveryFromSlotsAlt, company);
                deliveryEndAdapter = new TimeSlotAdapter(getActivity(), deliveryEndSlots, company);
                deliverFromSpinner.setAdapter(deliveryStartAdapter);
                deliverSlotToSpinner.setAdapter(deliveryEndAdapter);
                if (deliveryFromSlotsAlt.size() > 1) {
                    deliverFromSpinner.setSelection(1);
                    deliverSlotToSpinner.setSelection(1);
                }
                applyCompanyCardColor(deliveryStartCard);
                applyCompanyCardColor(deliveryEndCard);
            }
        }
    }


    /**
     * Fills and shows the price summary. It expects a company with a currency and at least one
     * order item; the first item supplies the unit price and the additional-charge line.
     */
    private void showOrderSummary() {
        if (company.getIs_credit_card() == 1) {
            cardPaymentLayout.setVisibility(View.VISIBLE);
            // Without cash, card is the only option, so the choice buttons are hidden and the flow
            // goes straight to the payment step.
            if (company.getIsCashEnable() != 1) {
                cardButtonsLayout.setVisibility(View.GONE);
                selectPaymentStep();
            } else {
                cardButtonsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            cardPaymentLayout.setVisibility(View.GONE);
        }

        addressLabelA.setText(AppUtils.getLabel("Unite Price", languageLabels) + " : "
                + order.getOrderItems().get(0).getUnitPrice() + " " + company.getCompany_currency().getCurrencyCode());
        addressLabelB.setText(AppUtils.getLabel("Total VAT", languageLabels) + " : " +
                order.getTotalTax() + " " + company.getCompany_currency().getCurrencyCode());

        if (order.getOrderItems().get(0).getAdditional_charges() == 0) {
            addPriceText.setVisibility(View.GONE);
        } else {
            addPriceText.setVisibility(View.VISIBLE);
            // Distance-priced products charge per Km, all others per Kg.
            String unit = "Kg";
            if (order.getOrderItems().get(0).getProduct().getIsDistance() == 1) {
                unit = "Km";
            }
            // AED is used when the company or its currency is missing.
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

                // "0.00" counts as no charge. Charges "5.00" over threshold "10" and "3.00" over
                // "20" in Kg and AED read "Added AED 5.00/Kg over 10Kg & AED 3.00/Kg over 20Kg".
                if (TextUtils.isEmpty(additionalCharges1) && TextUtils.isEmpty(additionalCharges2)) {
                    addPriceText.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(additionalCharges1) && !TextUtils.isEmpty(additionalCharges2) && !additionalCharges1.equalsIgnoreCase("0.00") && !additionalCharges2.equalsIgnoreCase("0.00")) {
                    addPriceText.setText(added + " " + currency+ " " +
                            additionalCharges1 + "/" + unit + " " + overTxt + " " + threshold1 + unit + " & " + currency+ " " + additionalCharges2 + "/" + unit + " " + overTxt + " " + threshold2 + unit);
                } else if (!TextUtils.isEmpty(additionalCharges1) && TextUtils.isEmpty(additionalCharges2) || additionalCharges2.equalsIgnoreCase("0.00")) {
                    addPriceText.setText(added + " "+ currency + " " +
                            additionalCharges1 + "/" + unit + " " + overTxt + " " + threshold1 + unit);
                } else if (!TextUtils.isEmpty(additionalCharges1) && (!additionalCharges1.equalsIgnoreCase("0.00") || TextUtils.isEmpty(additionalCharges2))) {
                    addPriceText.setVisibility(View.GONE);
                } else {
                    addPriceText.setText(added + " "+currency + " " +
                            additionalCharges2 + "/" + unit + " " + overTxt + " " + threshold2 + unit);
                }
            } else {
                addPriceText.setVisibility(View.GONE);
            }
        }

        String destCharge = AppUtils.formatAmount(String.valueOf(order.getDestination_charges()), dataRepository.getPriceFormat(getActivity()));
        addressLabelD.setText(AppUtils.getLabel("Destination Charges", languageLabels) + " " +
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
                    // The destination charge is held as text. A value that is not a number makes
                    // parseDouble throw NumberFormatException.
                    destValue = Double.parseDouble(order.getDestination_charges());
                }
                // The last item gets no trailing newline. Two items with unit prices 10.0 and 12.5
                // and a destination charge of 4 give "10.0\n12.5" and "4.0\n0.0".
                if (i == order.getOrderItems().size() - 1) {
                    unitPriceValue = unitPriceValue + order.getOrderItems().get(i).getUnitPrice();
                    additionValue = additionValue + order.getOrderItems().get(i).getAdditional_charges();
                    if (i == 0) {
                        destinationValue = destinationValue + destValue;
                        taxValue = taxValue + order.getTotalTax();
                        // The declared value is written for the first item only; later items add
                        // no line to it.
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
        // String concatenation turns a null declared amount into the text "null". It is replaced
        // by 0.0 before formatting.
        if(declaredValue.equalsIgnoreCase("null")) {
            declaredValue = "0.0";
        }

        labelCardF.setText(AppUtils.formatAmount(unitPriceValue, dataRepository.getPriceFormat(getActivity())));
        additionalChargesText.setText(AppUtils.formatAmount(additionValue, dataRepository.getPriceFormat(getActivity())));
        destinationChargesText.setText(AppUtils.formatAmount(destinationValue, dataRepository.getPriceFormat(getActivity())));
        labelCardI.setText(AppUtils.formatAmount(taxValue, dataRepository.getPriceFormat(getActivity())));
        declareValueText.setText(AppUtils.formatAmount(declaredValue, dataRepository.getPriceFormat(getActivity())));
        addHeadText.setText(AppUtils.getLabel("Addition Price", languageLabels) + ": ");
        destHeadText.setText(AppUtils.getLabel("Destination Price", languageLabels) + ": ");
        declaredLabel.setText(AppUtils.getLabel("Declared Value", languageLabels) + ": ");
        additionValueText.setText(AppUtils.formatAmount(additionValue, dataRepository.getPriceFormat(getActivity())));
        destinationValueText.setText(AppUtils.formatAmount(destinationValue, dataRepository.getPriceFormat(getActivity())));
        declaredValueLabelText.setText(AppUtils.formatAmount(declaredValue,dataRepository.getPriceFormat(getActivity())));
        updateTotals();

        summaryLayout2.setVisibility(View.VISIBLE);
        quoteLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        paymentCardLayout.setVisibility(View.VISIBLE);
        priceDetailsCard.setVisibility(View.VISIBLE);
        hideAllSections();
        resetBrandSelection(7);
    }


    /**
     * Prefills receiver, sender and tracking fields from BaseApplication.trackingData when it is
     * set, and hides the second address layout.
     */
    private void fillTrackingFields() {
        if (BaseApplication.trackingData != null) {
            Log.d("TrackingValue", "------------------------: " + countryCodePicker.getSelectedCountryCode());
            // tracking_no and receiver_name are always written, even when their keys are absent.
            // The other fields change only when their key exists.
            barcodeEdit.setText(BaseApplication.trackingData.get("tracking_no"));
            receiverNameEdit.setText(BaseApplication.trackingData.get("receiver_name"));
            if (BaseApplication.trackingData.containsKey("receiver_phone")) {
                // Every occurrence of the selected country code with its plus is removed, so the
                // field holds only the local part of the stored number.
                receiverPhoneField.setText(BaseApplication.trackingData.get("receiver_phone").replace(countryCodePicker.getSelectedCountryCodeWithPlus(), ""));
            }
            if (BaseApplication.trackingData.containsKey("receiver_address")) {
                receiverAddressText.setText(BaseApplication.trackingData.get("receiver_address"));
            }
            if (BaseApplication.trackingData.containsKey("receiver_lat")) {
                // Coordinates are parsed with parseDouble, which throws on text that is not a
                // number. Latitude and longitude are set separately, so a missing key leaves the
                // earlier value in place.
                pickupLocation2.setLatitude(Double.parseDouble(BaseApplication.trackingData.get("receiver_lat")));
            }
            if (BaseApplication.trackingData.containsKey("receiver_lng")) {
                pickupLocation2.setLongitude(Double.parseDouble(BaseApplication.trackingData.get("receiver_lng")));
            }
            if (BaseApplication.trackingData.containsKey("sender_address")) {
                pickupAddressText.setText(BaseApplication.trackingData.get("sender_address"));
            }
            if (BaseApplication.trackingData.containsKey("sender_lat")) {
                pickupLocation.setLatitude(Double.parseDouble(BaseApplication.trackingData.get("sender_lat")));
            }
            if (BaseApplication.trackingData.containsKey("sender_lng")) {
                pickupLocation.setLongitude(Double.parseDouble(BaseApplication.trackingData.get("sender_lng")));
            }
            addressLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the result of the payment sheet; on success the token goes to paymentHandler.
     */
    private void onPaymentResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The merchant id is checked before the result data is read; without it no token is
            // processed.
            if (!PaymentUtils.isMerchantIdSet()) {
                showMerchantIdMissing();
                return;
            }
            PaymentData paymentData = PaymentData.getFromIntent(data);
            // Nothing happens when the result carries no payment data.
            if (paymentData != null && paymentData.D3() != null) {
                String token = paymentData.D3().C3();
                paymentHandler.processToken(token);
            }
        } else {
            showPaymentSheet();
        }
    }

    private void loadDeliveryZones(long originZoneId) {
        if (zonesPrices.size() > 0) {
            for (int i = 0; i < zonesPrices.size(); i++) {
                ZonesPrices zonesPrice = zonesPrices.get(i);
                // zoneListAlt is not cleared here, so zones from earlier calls stay. The contains
                // check, which uses the zone's equals, keeps each delivery zone from being added
                // twice. Entries without a pickup zone are skipped.
                if (zonesPrice.getPickupZone() != null && zonesPrice.getPickupZone().getId() == originZoneId && !zoneListAlt.contains(zonesPrice.getDeliveryZone())) {
                    zoneListAlt.add(zonesPrice.getDeliveryZone());
                }
            }
            zoneAdapter = new ZoneAdapter(getActivity(), zoneListAlt, company);
            deliveryZoneSpinner.setAdapter(zoneAdapter);
            // The delivery zone card stays hidden when no price entry starts from this origin
            // zone.
            if (zoneListAlt.size() == 0) {
                brandCard2.setVisibility(View.GONE);
            } else {
                brandCard2.setVisibility(View.VISIBLE);
            }
        } else {
            brandCard2.setVisibility(View.GONE);
        }
    }

    /**
     * Puts a placeholder with id 0 at the head of chargcityList, which must already exist. Each
     * call adds another placeholder.
     */
    private void addSelectCityOption() {
        ChargCities chargCity = new ChargCities();
        chargCity.setId(0L);
        chargCity.setCity_name(AppUtils.getLabel("Select City", languageLabels));
        chargcityList.add(0, chargCity);
    }


    /**
     * Ray casting: edges are taken only between consecutive points, so the list must end with a
     * copy of the first point to close the ring. With fewer than two points there are no edges and
     * the result is false. For example, a square given as five points with the last equal to the
     * first, and a point inside it: the ray crosses one edge, so the result is true.
     */
    private boolean isPointInPolygon(LatLng point, ArrayList<LatLng> polygonCoordinates) {
        int totalintersects = 0; // how many polygon edges the ray from the point crosses

        for (int i = 0; i < polygonCoordinates.size() - 1; i++) {
            LatLng polygon1 = polygonCoordinates.get(i);
            LatLng polygon2 = polygonCoordinates.get(i + 1);

            // Check if the line segment intersects with the ray
            if (rayCrossesSegment(point, polygon1, polygon2)) {
                totalintersects++;
            }
        }
        // An odd number of crossings means the point is inside
        return totalintersects % 2 == 1;
    }


    /**
     * Receives the chosen dates. startDateType is used as the hour and endDateType as the minute,
     * and only the start calendar gets them; the end calendar keeps its own time. With a single
     * date, pickup and delivery both take the start date.
     */
    @Override
    public void C(Calendar startCalendar, Calendar endCalendar, int startDateType, int endDateType) {
        if (startCalendar != null) {
            // 11 = HOUR_OF_DAY, 12 = MINUTE
            if (endCalendar == null) {
                // Sets the time on the caller's calendar object itself.
                startCalendar.set(11, startDateType);
                startCalendar.set(12, endDateType);
                fromDayText.setText(timeFormat.format(startCalendar.getTime()));
                pickupTimeText.setText(dateFormatAlt.format(startCalendar.getTime()));
                fromTimeText.setText(endDateFormat.format(startCalendar.getTime()));

                deliveryDateText2.setText(timeFormat.format(startCalendar.getTime()));
                deliveryTimeText.setText(dateFormatAlt.format(startCalendar.getTime()));
                deliveryEndDateText.setText(endDateFormat.format(startCalendar.getTime()));

                // pickupDate and deliverOn are kept as text in dateFormat.
                pickupDate = dateFormat.format(startCalendar.getTime());

                deliverOn = dateFormat.format(startCalendar.getTime());
            } else {
                startCalendar.set(11, startDateType);
                startCalendar.set(12, endDateType);
                fromDayText.setText(timeFormat.format(startCalendar.getTime()));
                pickupTimeText.setText(dateFormatAlt.format(startCalendar.getTime()));
                fromTimeText.setText(endDateFormat.format(startCalendar.getTime()));

                deliveryDateText2.setText(timeFormat.format(endCalendar.getTime()));
                deliveryTimeText.setText(dateFormatAlt.format(endCalendar.getTime()));
                deliveryEndDateText.setText(endDateFormat.format(startCalendar.getTime()));

                pickupDate = dateFormat.format(startCalendar.getTime());
                deliverOn = dateFormat.format(endCalendar.getTime());
            }
        }
    }

    @Override
    public void onProductSelected(Product product, ArrayList<View> list, int adapterType, int position, int durationType) {
        CreateOrderFragment.position = position;
        // The cast keeps only the low 32 bits of the product id.
        selectedProductId = (int)product.getId();
        if (durationType == 1) {
            // durationType 1 asks for the camera permission, using request code 1.
            requestCameraPermission(1);
        }
    }

    @Override
    public void onCouponRemoved(CouponBook couponBook, int position) {
        // A position at or past the end of the list is ignored.
        if (position < order.getCouponBooks().size()) {
            order.getCouponBooks().remove(position);
        }
    }
}
