package com.bellevan.app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.merchant.caresgateservice.R;
import com.bellevan.app.BaseApplication;
import com.bellevan.app.airwaybills.CategoryAdapter;
import com.bellevan.app.airwaybills.CityAdapter;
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
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.ObjectMeasures;
import com.bellevan.app.models.Order;
import com.bellevan.app.models.SpecialPrices;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ui.KeyboardUtils;

/**
 * Screen for building an order step by step: pickup, delivery, items, category, product, details
 * and vehicle. It receives callbacks from pickers, adapters and dialogs through the interfaces it
 * implements.
 */
public class CreateOrderFragment extends BaseFragment implements View.OnClickListener,
  OnLocationListener, OnAddressListener, OnAddressSelectedListener,
        OnCategoryChangeListener, OnDeliveryChangedListener,
        OnPaymentChangedListener,
        GoogleApiClient.OnConnectionFailedListener, OnDateListener,
        DatePickerHelper.OnSlotSelectedListener, TextWatcher, LabelRepository, OnAddressSelectedListener2,
        CategoryAdapter.OnCategoryClickListener, ProductPickerAdapter.OnProductPickedListener,
        ru.slybeaver.slycalendarview.k_2.a, CompoundButton.OnCheckedChangeListener, CityAdapter.OnSlotSelectedListener, OnCardSelectedListener {

    public Company company;
    /**
     * 0 means no vehicle type is chosen. The quote views depend on this value.
     */
    private int vehicleType = 0;

    private AppPreferences dataRepository;
    private Customer customer;

    /**
     * Holds the item count as text and is compared against "0" to detect an empty order.
     */
    private String quantityText = "";
    private int itemCount = 0;
    private double amountAed = 0.0, amount= 0.00;


    private String languageCode = "";
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0;

    private List<SpecialPrices> specialPrices;

    private TextView optionTextA, deliverExpandableText, optionTextC, optionTextE, optionTextF, categoryExpandableText,
            optionTextG, pickupDateText2, pickupFromText, pickupToText, deliveryDateLabel, deliveryFromLabel,
            deliveryToLabel, iconLabelA, iconLabelB, iconLabelC, iconLabelD, iconLabelE, iconLabelF, iconLabelG,
            homeLabel, pWorkLocationText, pCurrentLocationText, receiverAddressText,
            currentLocationText, cardText, cashLabel, infoTextA,
            barcodeScanLabel, headPriceText, additionPriceLabel,
            destinationPriceLabel, headVatText, decValueLabel, detailText;

    private FloatingActionButton moveNextButtonA,moveNextButtonB,moveNextButtonC,moveNextButtonD,moveNextButtonE,moveNextButtonF,moveNextButtonG;

    private CardView priceDetailsCard;

    private Typeface headingTypeface, bodyTypeface;

    //view
    private LinearLayout contentLayout;
    private LinearLayout quoteLayout;

    private EditText notesEdit, codInput;
    private TextView getQuoteLabel, requestDriverLabel, skipScanLabel;

    private Order order = new Order();

    private EditText pickupApartmentInput, deliveryApartmentInput, receiverNameEdit,receiverPhoneField, barcodeEdit,phoneInput, altTotalInput;

    private ToggleSwitch partyToggle;
    private ToggleSwitch dayToggle;

    private LinearLayout deliverSlotLayout, deliveryNormalTimeLayout;
    private LinearLayout pickupSlotLayout, deliverySlotsLayout;

    private EditText declaredAmountEdit,amountCurrencyField;

    private TextView cashLabelText, creditCardOptionLabel, prepaidLabel;

    private SwitchCompat colorSwitch;
    private CardView pickupDateCard, deliveryDateCard;

    private CardView pickupStartCard, deliveryEndCard, deliveryStartCard, fromSlotCard;
    private TextView pickupDateText, deliveryDateText;
    private ImageView slotCalendarIcon, deliveryCalendarIcon;
    private Spinner pickupFromSpinner, pickupEndSlotSpinner;
    private Spinner deliverSlotToSpinner, deliverFromSpinner;


    private LinearLayout summaryLayout2;
    private TextView itemCountText, itemAmountText;

    /**
     * English defaults, replaced by applyLabels when translated labels are available.
     */
    private String searchAddressLabel = "Search Address";
    private String confirmAddressLabel = "Confirm Address";

    /**
     * Callback for a customer picker: either a customer is chosen or the picker is cancelled.
     */
    public interface CustomerListener {
        void onCustomerSelected(Customer customer);
        void onCancel();
    }

    private void showClearOrderDialog(String message, final int clickType, String labelText) {
        new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog)
                .setMessage(message)
                .setTitle("Alert!")
                .setPositiveButton(labelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only clickType 1 changes the order. Any other value just closes the
                        // dialog.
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
     * Filters the shared AppUtils.measuresList by product id and keeps its order. It always
     * returns a new list, which is empty when nothing matches.
     */
    private ArrayList<ObjectMeasures> getMeasuresForProduct(long productId) {
        ArrayList<ObjectMeasures> measures1 = new ArrayList<>();
        if (AppUtils.measuresList.size() > 0) {
            for (int i=0; i<AppUtils.measuresList.size(); i++) {
                ObjectMeasures measure = AppUtils.measuresList.get(i);
                if (measure.getProductID() == productId) {
                    measures1.add(measure);
                }
            }
        }
        return measures1;
    }

    /**
     * Returns the day after today as dd-MM-yyyy, using the default time zone. Adding to
     * DAY_OF_YEAR rolls over month and year ends.
     */
    private String getTomorrowDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return dateFormat.format(cal.getTime());
    }

    private String joinMeasureDescriptions(List<ObjectMeasures> objectMeasures){
        StringBuffer buffer = new StringBuffer();
        for (ObjectMeasures measures : objectMeasures) {
            buffer.append(measures.getDescription());
            buffer.append("\n");
        }
        // The list must not be empty: with no items lastIndexOf returns -1 and deleteCharAt throws
        // StringIndexOutOfBoundsException. Otherwise this drops only the trailing newline, so
        // descriptions "A" and "B" give "A\nB".
        buffer.deleteCharAt(buffer.lastIndexOf("\n"));
        return buffer.toString();
    }


    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity());
    }



    private int getSecondaryTextColor() {
        int color = Color.parseColor("#FFFFFF"); //default
        if (company != null) {
            // The company colour string must be non-null and parseable by Color.parseColor, or an
            // exception is thrown. An empty string keeps the white default.
            if (!company.getSecondaryTextColour().isEmpty()) {
                color = Color.parseColor(company.getSecondaryTextColour());
            }
        }
        return color;
    }

    private void bindStepViews(View view) {
        moveNextButtonA = (FloatingActionButton) view.findViewById(R.id.step_one);
        moveNextButtonB = (FloatingActionButton) view.findViewById(R.id.step_two);
        moveNextButtonC = (FloatingActionButton) view.findViewById(R.id.step_three);
        moveNextButtonD = (FloatingActionButton) view.findViewById(R.id.step_four);
        moveNextButtonE = (FloatingActionButton) view.findViewById(R.id.step_five);
        moveNextButtonF = (FloatingActionButton) view.findViewById(R.id.step_six);
        moveNextButtonG = (FloatingActionButton) view.findViewById(R.id.step_seven);

        iconLabelA = (TextView) view.findViewById(R.id.txt_step_one);
        iconLabelB = (TextView) view.findViewById(R.id.txt_step_two);
        iconLabelC = (TextView) view.findViewById(R.id.txt_step_three);
        iconLabelD = (TextView) view.findViewById(R.id.txt_step_four);
        iconLabelE = (TextView) view.findViewById(R.id.txt_step_five);
        iconLabelF = (TextView) view.findViewById(R.id.txt_step_six);
        iconLabelG = (TextView) view.findViewById(R.id.txt_step_seven);
    }


    private void resetQuoteView(boolean removeOrder) {
        // Unlike updateQuoteUi, this does nothing at all until a vehicle type is chosen. The items
        // are not cleared either, even when removeOrder is true.
        if (vehicleType != 0) {
            if (removeOrder) {
                if (order.getOrderItems().size() > 0) {
                    order.getOrderItems().clear();
                }
            }
            quoteLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            priceDetailsCard.setVisibility(View.GONE);
        }
    }

    private void updateSwitchTint(boolean isChecked) {
        // The thumb takes the primary colour when checked and gray otherwise. The track is the
        // reverse: light gray when unchecked and gray when checked.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            colorSwitch.getThumbDrawable().setColorFilter(isChecked ? getPrimaryColor() : Color.GRAY , PorterDuff.Mode.MULTIPLY);
            colorSwitch.getTrackDrawable().setColorFilter(!isChecked ? getResources().getColor(R.color.gray_light) : Color.GRAY , PorterDuff.Mode.MULTIPLY);
        }
    }

    private void updateQuoteUi(boolean removeOrder) {
        // While BaseApplication.suppressQuoteReset is set, this whole reset is skipped, including
        // clearing the items when removeOrder is true.
        if (!BaseApplication.suppressQuoteReset) {
            if (removeOrder) {
                if (order.getOrderItems().size() > 0) {
                    order.getOrderItems().clear();
                }
            }
            // A vehicleType of 0 means no vehicle is chosen yet, so there is nothing to quote and
            // the quote button stays hidden.
            if (vehicleType == 0) {
                quoteLayout.setVisibility(View.GONE);
            }else {
                quoteLayout.setVisibility(View.VISIBLE);
            }
            Log.d("QuoteButton", "---------------Call on get Quote UI-------------------");
            contentLayout.setVisibility(View.GONE);
            priceDetailsCard.setVisibility(View.GONE);
        }
    }


    private void bindSlotViews(View view) {
        fromSlotCard = (CardView) view.findViewById(R.id.cvSlotFromTime);
        pickupStartCard = (CardView) view.findViewById(R.id.cvSlotToTime);
        pickupDateText = (TextView) view.findViewById(R.id.txt_slot_date);
        pickupFromSpinner = (Spinner) view.findViewById(R.id.sp_start_slot);// start end slot
        pickupEndSlotSpinner = (Spinner) view.findViewById(R.id.sp_end_slot);

        pickupDateCard = (CardView) view.findViewById(R.id.cvSlotDate);
        // Date cards route their clicks to this fragment's onClick.
        pickupDateCard.setOnClickListener(this);

        deliveryEndCard = (CardView) view.findViewById(R.id.cvDeliverySlotFromTime);
        deliveryStartCard = (CardView) view.findViewById(R.id.cvDeliverySlotToTime);
        deliveryDateText = (TextView) view.findViewById(R.id.txt_delivery_slot_date);
        deliverFromSpinner = (Spinner) view.findViewById(R.id.sp_delivery_start_slot);// start end slot
        deliverSlotToSpinner = (Spinner) view.findViewById(R.id.sp_delivery_end_slot);

        deliveryDateCard = (CardView) view.findViewById(R.id.cvDeliverySlotDate);
        deliveryDateCard.setOnClickListener(this);

        slotCalendarIcon = (ImageView) view.findViewById(R.id.icon_slot_calender);
        deliveryCalendarIcon = (ImageView) view.findViewById(R.id.icon_delivery_slot_calender);
        slotCalendarIcon.setColorFilter(getPrimaryColor2());
        deliveryCalendarIcon.setColorFilter(getPrimaryColor2());

        // Both date fields are set up before the slot layouts are bound and their visibility is
        // decided.
        setupDates(1);
        setupDates(2);

        pickupSlotLayout = (LinearLayout) view.findViewById(R.id.ll_pickup_time_slots);
        deliverSlotLayout = (LinearLayout) view.findViewById(R.id.ll_pickup_normal_time);

        deliverySlotsLayout = (LinearLayout) view.findViewById(R.id.ll_delivery_time_slots);
        deliveryNormalTimeLayout = (LinearLayout) view.findViewById(R.id.ll_delivery_normal_time);

        // Slot pickers are shown only when the company uses time slots (flag value 1). In every
        // other case, including no company, all four time layouts are hidden, the normal-time
        // layouts too.
        if (company != null && company.getIsTimeSlots() == 1) {
            pickupSlotLayout.setVisibility(View.VISIBLE);
            deliverSlotLayout.setVisibility(View.GONE);

            deliverySlotsLayout.setVisibility(View.VISIBLE);
            deliveryNormalTimeLayout.setVisibility(View.GONE);
        }else {
            pickupSlotLayout.setVisibility(View.GONE);
            deliverSlotLayout.setVisibility(View.GONE);

            deliverySlotsLayout.setVisibility(View.GONE);
            deliveryNormalTimeLayout.setVisibility(View.GONE);
        }
    }

    private void loadLabels() {
        languageId = dataRepository.getLanguageId(getActivity());
        languageCode = dataRepository.getLanguageName(getActivity());
        // Translated labels are loaded only for a non-English language with a set id, meaning
        // neither 0 nor -1. Otherwise languageLabels keeps whatever it already holds.
        if (!languageCode.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {
            if (getDatabase() != null) {
                // The old list is cleared in place before being replaced. Anything still holding
                // the old reference will see it empty.
                if (languageLabels != null) {
                    languageLabels.clear();
                }
                languageLabels = getDatabase().getScreenLabels("233", languageId);
            }
        }
    }

    private void updateTotals() {
        DecimalFormat deciformat = new DecimalFormat("#.00");
        itemCountText.setText(AppUtils.localizeDigits(quantityText , dataRepository.getLanguageName(getActivity())) + " " +AppUtils.getLabel("items", languageLabels));
        itemCountText.setTypeface(bodyTypeface);

        // The shown total is the rounded after-tax amount plus any destination charge. For
        // example, an after-tax value of 100.0 and a destination charge of "15" give 115.0.
        amount = Double.valueOf(AppUtils.roundAmount(String.valueOf(order.getAfterTax())));
        double destinationCharges = 0.0;
        if (order.getDestination_charges() != null) {
            // Destination charges arrive as text, so a non-numeric value throws
            // NumberFormatException here. A null value is treated as no charge.
            destinationCharges = Double.parseDouble(order.getDestination_charges());
        }
        if (destinationCharges != 0.0) {
            amount = amount + destinationCharges;
        }

        itemAmountText.setText(AppUtils.getLabel("Total", languageLabels) + " "+ AppUtils.localizeDigits(String.valueOf(amount) , dataRepository.getLanguageName(getActivity())) + " " + this.company.getCompany_currency().getCurrencyCode());
        itemAmountText.setTypeface(headingTypeface);

        // amountAed and both input fields are kept equal to the displayed total. Any change to the
        // total has to be applied to all three, or they will disagree.
        amountAed = amount;
        amountCurrencyField.setText(amount+"");
        altTotalInput.setText(amount+"");
        // A quantity text of exactly "0" means the order is empty, so the summary and price cards
        // are hidden. The total fields above are still written in that case.
        if (quantityText.equalsIgnoreCase("0")) {
            summaryLayout2.setVisibility(View.GONE);
            priceDetailsCard.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first special price whose product id matches. It returns 0.0 when there is no
     * customer, no list or no match, so a real special price of zero cannot be told apart from
     * "none".
     */
    private double getSpecialPrice(int productId) {
        if (customer != null) {
            // This also refreshes the specialPrices field from the current customer, even when no
            // match is found.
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

    private void applyLabels() {
        String languageCode = dataRepository.getLanguageName(getActivity());
        if (languageLabels != null) {
            // With no labels loaded, every view keeps its layout text and the address labels keep
            // their English defaults.
            if (languageLabels.size() > 0) {
                ArrayList<String> stringsA = new ArrayList<>();
                stringsA.add(AppUtils.getLabel("SAME DAY", languageLabels));
                stringsA.add(AppUtils.getLabel("NEXT DAY", languageLabels));
                dayToggle.setLabels(stringsA);

                ArrayList<String> stringsB = new ArrayList<>();
                stringsB.add(AppUtils.getLabel("SENDER", languageLabels));
                stringsB.add(AppUtils.getLabel("RECEIVER", languageLabels));
                partyToggle.setLabels(stringsB);

                optionTextA.setText(AppUtils.getLabel("Pickup Info", languageLabels));
                deliverExpandableText.setText(AppUtils.getLabel("Delivery Info", languageLabels));
                optionTextC.setText(AppUtils.getLabel("Scan your item", languageLabels));
                categoryExpandableText.setText(AppUtils.getLabel("Category", languageLabels));
                optionTextE.setText(AppUtils.getLabel("Product / Services", languageLabels));
                optionTextF.setText(AppUtils.getLabel("Order Detail ", languageLabels));
                optionTextG.setText(AppUtils.getLabel("Pickup Vehicle", languageLabels));
                pickupDateText2.setText(AppUtils.getLabel("Date", languageLabels));
                pickupFromText.setText(AppUtils.getLabel("From", languageLabels));
                pickupToText.setText(AppUtils.getLabel("To", languageLabels));
                deliveryDateLabel.setText(AppUtils.getLabel("Date", languageLabels));
                deliveryFromLabel.setText(AppUtils.getLabel("From", languageLabels));
                deliveryToLabel.setText(AppUtils.getLabel("To", languageLabels));

                // The digits are localized from each view's current text. Calling this again works
                // on text that is already localized.
                iconLabelA.setText(AppUtils.localizeDigits(iconLabelA.getText().toString(), languageCode));
                iconLabelB.setText(AppUtils.localizeDigits(iconLabelB.getText().toString(), languageCode));
                iconLabelC.setText(AppUtils.localizeDigits(iconLabelC.getText().toString(), languageCode));
                iconLabelD.setText(AppUtils.localizeDigits(iconLabelD.getText().toString(), languageCode));
                iconLabelE.setText(AppUtils.localizeDigits(iconLabelE.getText().toString(), languageCode));
                iconLabelF.setText(AppUtils.localizeDigits(iconLabelF.getText().toString(), languageCode));
                iconLabelG.setText(AppUtils.localizeDigits(iconLabelG.getText().toString(), languageCode));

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

                infoTextA.setText(AppUtils.getLabel("Object Scan", languageLabels));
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

                // Stored rather than set on a view, so address screens opened later use the
                // translated text.
                searchAddressLabel = AppUtils.getLabel("Search Address", languageLabels);
                confirmAddressLabel = AppUtils.getLabel("Confirm Address", languageLabels);

                pickupApartmentInput.setHint(AppUtils.getLabel("Apartment / Office#", languageLabels));
                deliveryApartmentInput.setHint(AppUtils.getLabel("Apartment / Office#", languageLabels));
                barcodeEdit.setHint(AppUtils.getLabel("Enter tracking no", languageLabels));
                phoneInput.setHint(AppUtils.getLabel("Post code", languageLabels));
                declaredAmountEdit.setHint(AppUtils.getLabel("Declared Value", languageLabels));
                cashLabelText.setText(AppUtils.getLabel("Cash", languageLabels));
                creditCardOptionLabel.setText(AppUtils.getLabel("Credit Card", languageLabels));
                prepaidLabel.setText(AppUtils.getLabel("PrePaid", languageLabels));
            }
        }
    }
}
