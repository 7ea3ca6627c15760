/*
 * Stand-in for the PayPal Android SDK's proof of payment, with the method name the app calls (the
 * served SDK lacks it, so it is not a dependency): the payment's JSON, with its "id".
 */
package com.paypal.android.sdk.payments;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProofOfPayment {

    private final String json;

    ProofOfPayment(String json) {
        this.json = json;
    }

    public JSONObject a() throws JSONException {
        return new JSONObject(json);
    }
}
