/*
 * Stand-in for play-services-wallet's PaymentData (Google Pay; not served), under the method
 * names the app calls. A billing service: it answers unpaid, i.e. a result carries no payment
 * data (getFromIntent gives null), unless a test has called payNextForTest.
 */
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {

    private static String nextToken;

    private final PaymentMethodToken token;

    private PaymentData(PaymentMethodToken token) {
        this.token = token;
    }

    public static PaymentData getFromIntent(Intent data) {
        String token = nextToken;
        nextToken = null;
        return token == null ? null : new PaymentData(new PaymentMethodToken(token));
    }

    // The payment method token.
    public PaymentMethodToken D3() {
        return token;
    }

    /**
     * TEST ONLY: the next result read by getFromIntent is paid, with this token; the one after is
     * unpaid again. Production code never calls this.
     */
    public static void payNextForTest(String token) {
        nextToken = token;
    }
}
