package com.bellevan.app;

import com.bellevan.app.paytabs.PayTabsClient;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.shawnlin.preferencesmanager.PreferencesManager;

import co.paystack.android.PaystackSdk;

import java.io.IOException;

import paytabsgateway.PayTabsGateway;

/**
 * The paying side of the billing stand-ins, which decline unless a test makes them pay;
 * declineAll puts the paying ones back to declining.
 */
public final class TestPayments {

    private TestPayments() {
    }

    public static void paystackPays(String reference) {
        PaystackSdk.processor = charge -> reference;
    }

    public static void payTabsPays() {
        PayTabsGateway.processor = payment -> true;
    }

    public static void payPalPays(String paymentId) {
        PaymentActivity.processor = payment -> paymentId;
    }

    /** Starts the PayTabs gateway stand-in on 127.0.0.1 and points the app's setting at it. */
    public static PayTabsGateway startPayTabsGateway() throws IOException {
        PayTabsGateway gateway = PayTabsGateway.start(0);
        PreferencesManager.putString(PayTabsClient.URL_PREF, gateway.url());
        return gateway;
    }

    public static void declineAll() {
        PaystackSdk.processor = PaystackSdk.DECLINE;
        PaymentActivity.processor = PaymentActivity.DECLINE;
        PayTabsGateway.processor = PayTabsGateway.DECLINE;
    }
}
