/*
 * Stand-in for the PayPal Android SDK's PaymentActivity (the app's startPayPalPayment needs
 * something to start; the served SDK would need PayPal's service and servers, so it is not a
 * dependency). A billing service: the PayPalPayment
 * it is started with goes to the settable processor, whose default declines, so it answers unpaid
 * (RESULT_CANCELED). Only test code sets a processor that pays; then it returns RESULT_OK with a
 * PaymentConfirmation under EXTRA_RESULT_CONFIRMATION.
 */
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Collections;

public class PaymentActivity extends Activity {

    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";

    /** Decides a payment: the PayPal payment id when paid, null when cancelled. */
    public interface Processor {
        String pay(PayPalPayment payment);
    }

    /** The default processor: every payment is cancelled. */
    public static final Processor DECLINE = payment -> null;

    public static Processor processor = DECLINE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = getIntent().getParcelableExtra(EXTRA_PAYMENT);
        String paymentId = payment == null ? null : processor.pay(payment);
        if (paymentId == null) {
            setResult(RESULT_CANCELED);
        } else {
            String proof = new JSONObject(Collections.singletonMap("id", paymentId)).toString();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation(proof)));
        }
        finish();
    }
}
