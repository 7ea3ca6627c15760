/*
 * Stand-in for the PayPal Android SDK's proof of payment (the served SDK is not a dependency, see
 * PaymentActivity): the payment's JSON, with its "id".
 */
package com.paypal.android.sdk.payments;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProofOfPayment {

    private final String json;

    ProofOfPayment(String json) {
        this.json = json;
    }

    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject(json);
    }
}
