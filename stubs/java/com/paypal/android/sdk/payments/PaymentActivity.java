/*
 * Stand-in for the PayPal Android SDK's PaymentActivity (the app's startUsdPayment needs
 * something to start; the served SDK is not a dependency). A billing service: it answers unpaid
 * (RESULT_CANCELED), unless a test has called payNextForTest, when it returns RESULT_OK with a
 * PaymentConfirmation under EXTRA_RESULT_CONFIRMATION.
 */
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Collections;

public class PaymentActivity extends Activity {

    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";

    private static String nextPaymentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String paymentId = nextPaymentId;
        nextPaymentId = null;
        if (paymentId == null) {
            setResult(RESULT_CANCELED);
        } else {
            String proof = new JSONObject(Collections.singletonMap("id", paymentId)).toString();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation(proof)));
        }
        finish();
    }

    /**
     * TEST ONLY: the next payment is paid, with this payment id; the one after is cancelled
     * again. Production code never calls this.
     */
    public static void payNextForTest(String paymentId) {
        nextPaymentId = paymentId;
    }
}
