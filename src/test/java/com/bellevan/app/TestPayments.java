package com.bellevan.app;

import com.bellevan.app.paytabs.PayTabsClient;
import com.google.android.gms.wallet.PaymentData;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.io.IOException;

import paytabsgateway.PayTabsGateway;

/**
 * The paying side of the billing stand-ins, which decline unless a test makes them pay: each
 * method makes one gateway pay; declineAll puts them all back to declining.
 */
public final class TestPayments {

    private TestPayments() {
    }

    public static void squarePays() {
        x.e_2.processor = data -> true;
    }

    public static void googlePayPays(String token) {
        PaymentData.processor = data -> token;
    }

    public static void paystackPays(String reference) {
        i.a.a.b.processor = charge -> reference;
    }

    public static void payPalPays(String paymentId) {
        PaymentActivity.processor = payment -> paymentId;
    }

    public static void payTabsPays() {
        PayTabsGateway.processor = payment -> true;
    }

    /** Starts the PayTabs gateway stand-in on 127.0.0.1 and points the app's setting at it. */
    public static PayTabsGateway startPayTabsGateway() throws IOException {
        PayTabsGateway gateway = PayTabsGateway.start(0);
        PreferencesManager.putString(PayTabsClient.URL_PREF, gateway.url());
        return gateway;
    }

    public static void declineAll() {
        x.e_2.processor = x.e_2.DECLINE;
        PaymentData.processor = PaymentData.DECLINE;
        i.a.a.b.processor = i.a.a.b.DECLINE;
        PaymentActivity.processor = PaymentActivity.DECLINE;
        PayTabsGateway.processor = PayTabsGateway.DECLINE;
    }
}
