package com.bellevan.app.listeners;

/**
 * A card payment produced a token (Square nonce from square.PaymentHandler).
 */
public interface OnPaymentChangedListener {
    void onSquareToken(String token);
}
