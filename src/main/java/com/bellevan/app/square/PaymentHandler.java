package com.bellevan.app.square;

import com.bellevan.app.listeners.OnPaymentChangedListener;

/**
 * Hands the token of a Google Pay payment on to the listener, which registers the payment.
 */
public class PaymentHandler {

    private final OnPaymentChangedListener listener;

    public PaymentHandler(OnPaymentChangedListener listener) {
        this.listener = listener;
    }

    public void processToken(String token) {
        listener.onSquareToken(token);
    }
}
