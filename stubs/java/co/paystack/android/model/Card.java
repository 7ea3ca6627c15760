/*
 * Stand-in for Paystack's card, see co.paystack.android.PaystackSdk.
 */
package co.paystack.android.model;

import java.util.Calendar;

public class Card {

    private final String number;
    private final int expiryMonth;
    private final int expiryYear;
    private final String cvc;

    public Card(String number, int expiryMonth, int expiryYear, String cvc) {
        this.number = number;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvc = cvc;
    }

    // Valid: 12 to 19 digits passing the Luhn check, a month 1-12 not yet past, a 3 or 4 digit CVC.
    public boolean isValid() {
        if (number == null || !number.matches("\\d{12,19}") || cvc == null || !cvc.matches("\\d{3,4}")
                || expiryMonth < 1 || expiryMonth > 12) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        int year = expiryYear < 100 ? 2000 + expiryYear : expiryYear;
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return sum % 10 == 0 && year * 12 + expiryMonth >= thisMonth;
    }
}
