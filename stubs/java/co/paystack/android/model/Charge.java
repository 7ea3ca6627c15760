/*
 * Stand-in for Paystack's charge, see co.paystack.android.PaystackSdk: the card and the access
 * code the app's API gave for this order.
 */
package co.paystack.android.model;

public class Charge {

    private String accessCode;
    private Card card;

    public Charge setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }

    public Charge setCard(Card card) {
        this.card = card;
        return this;
    }
}
