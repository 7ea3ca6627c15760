/*
 * Stand-in for play-services-wallet's PaymentData (Google Pay; not served), under the method
 * names the app calls. A billing service: the Google Pay sheet (GooglePayActivity) asks the
 * settable processor, whose default declines, so a result carries no payment data (getFromIntent
 * gives null), i.e. unpaid. Only test code sets a processor that pays.
 */
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {

    /** Decides a Google Pay payment: the payment token when paid, null when not. */
    public interface Processor {
        String pay(Intent request);
    }

    static final String EXTRA_TOKEN = "payment_token";

    /** The default processor: no result carries payment data. */
    public static final Processor DECLINE = data -> null;

    public static Processor processor = DECLINE;

    private final PaymentMethodToken token;

    private PaymentData(PaymentMethodToken token) {
        this.token = token;
    }

    public static PaymentData getFromIntent(Intent data) {
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        return token == null ? null : new PaymentData(new PaymentMethodToken(token));
    }

    // The payment method token.
    public PaymentMethodToken D3() {
        return token;
    }
}
