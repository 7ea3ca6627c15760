/*
 * Stand-in for play-services-wallet's payment method token (see PaymentData).
 */
package com.google.android.gms.wallet;

public final class PaymentMethodToken {

    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    // The token string.
    public String C3() {
        return token;
    }
}
