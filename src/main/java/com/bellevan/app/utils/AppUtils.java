package com.bellevan.app.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.res.Configuration;
import android.util.Base64;
import android.widget.TextView;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.ObjectMeasures;
import com.bellevan.app.models.PaymentMethods;
import com.merchant.caresgateservice.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {

    /**
     * The measures of the order's objects, one per product id and item position (scanned, or
     * taken from the order being edited).
     */
    public static final List<ObjectMeasures> measuresList = new ArrayList<>();

    /**
     * The product ids of the order's items, one per item.
     */
    public static final List<Integer> selectedProductIds = new ArrayList<>();

    /**
     * Set once the order form has saved an order.
     */
    public static boolean orderSaved;

    /**
     * Set when the order form was left, so leaving again asks nothing.
     */
    public static boolean isOrderClosed;

    /**
     * Set while a customer's details are being edited.
     */
    public static boolean CUSTOMER_EDIT;

    /**
     * Date and time patterns the form shows, and the server's pattern for each.
     */
    private static final String[][] SERVER_FORMATS = {
            {"dd-MM-yyyy", "yyyy-MM-dd"}, {"hh:mm a", "HH:mm:ss"}, {"HH:mm", "HH:mm:ss"}};

    public static boolean isDarkTheme() {
        int mode = BaseApplication.getInstance().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The app is built either for merchants or for couriers.
     */
    public static boolean isCourierMode() {
        return BaseApplication.getInstance().getResources().getBoolean(R.bool.courier_mode);
    }

    /**
     * The translation of an English label, or the label itself when no translation is loaded.
     */
    public static String getLabel(String key, ArrayList<LanguageLabels> labels) {
        if (labels != null) {
            for (LanguageLabels label : labels) {
                if (key.equalsIgnoreCase(label.getLabel()) && label.getValue() != null && !label.getValue().isEmpty()) {
                    return label.getValue();
                }
            }
        }
        return key;
    }

    /**
     * The text with its digits written in the digits of the named language (Arabic: U+0660 to U+0669;
     * Persian, Farsi, Urdu: U+06F0 to U+06F9); other languages keep 0-9.
     */
    public static String localizeDigits(String text, String languageName) {
        char zero;
        if ("Arabic".equalsIgnoreCase(languageName)) {
            zero = '\u0660';
        } else if ("Persian".equalsIgnoreCase(languageName) || "Farsi".equalsIgnoreCase(languageName)
                || "Urdu".equalsIgnoreCase(languageName)) {
            zero = '\u06f0';
        } else {
            return text;
        }
        StringBuilder builder = new StringBuilder(text);
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            if (c >= '0' && c <= '9') {
                builder.setCharAt(i, (char) (zero + (c - '0')));
            }
        }
        return builder.toString();
    }

    /**
     * The amount rounded half up to 2 decimals, e.g. "10.005" gives "10.01".
     */
    public static String roundAmount(String amount) {
        return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The amount rounded half up to 2 decimals, as plain text that parses back as a double.
     */
    public static String formatAmount(double amount) {
        return roundAmount(String.valueOf(amount));
    }

    /**
     * Each line of the text as an amount in the price format (a DecimalFormat pattern); a line
     * that is no number stays as it is. "10.5\n3" in "#,##0.00" gives "10.50\n3.00".
     */
    public static String formatAmount(String amounts, String priceFormat) {
        String[] lines = amounts.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            lines[i] = formatNumber(lines[i], priceFormat);
        }
        return String.join("\n", lines);
    }

    /**
     * The number in the format (a DecimalFormat pattern); text that is no number stays as it is.
     */
    public static String formatNumber(String number, String format) {
        try {
            double value = Double.parseDouble(number.trim());
            return new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * Decrypts Base64 text encrypted with AES (ECB, PKCS5 padding) under the key's UTF-8 bytes
     * (16, 24 or 32 of them). Text that is not ciphertext under the key, or no key, gives the
     * text as it is.
     */
    public static String decrypt(String text, String key) {
        if (key == null || key.isEmpty()) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * A date or time as the form shows it, in the server's format: "25-12-2024" gives
     * "2024-12-25", "02:30 PM" and "14:30" give "14:30:00". Other text stays as it is.
     */
    public static String toServerFormat(String shown) {
        String text = shown.trim();
        for (String[] formats : SERVER_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(formats[0], Locale.getDefault());
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return new SimpleDateFormat(formats[1], Locale.US).format(date);
            }
        }
        return shown;
    }

    /**
     * The payment terms in id order, so that a term sits at position id - 1 of the list.
     */
    public static ArrayList<PaymentMethods> buildPaymentTerms(ArrayList<PaymentMethods> terms) {
        ArrayList<PaymentMethods> list = new ArrayList<>(terms);
        list.sort(Comparator.comparingLong(PaymentMethods::getId));
        return list;
    }

    /**
     * Lets the user pick a date, starting at today, and shows it in the view in the pattern.
     */
    public static void pickDate(Activity activity, final TextView view, final String pattern) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(activity, (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day);
            view.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(picked.getTime()));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Lets the user pick a time, starting now (a 24-hour clock when the pattern has "H"), and
     * shows it in the view in the pattern.
     */
    public static void pickTime(Activity activity, final TextView view, final String pattern) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(activity, (picker, hour, minute) -> {
            view.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(timeOfDay(hour, minute)));
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), pattern.contains("H")).show();
    }

    /**
     * Lets the user pick where a time window ends ("HH:mm", as the form shows windows). Mode 1:
     * the window that ends there is followed by one that starts there, so both views show it;
     * mode 2: only the end of the window, the first view, shows it.
     */
    public static void pickTimeRange(Activity activity, final TextView end, final TextView nextStart, final int mode) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(activity, (picker, hour, minute) -> {
            String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(timeOfDay(hour, minute));
            end.setText(time);
            if (mode == 1) {
                nextStart.setText(time);
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    private static Date timeOfDay(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTime();
    }
}
