/*
 * Stand-in for the Google Pay payment sheet that Play services shows (not served; needs Play
 * services). A billing service: it closes at once, RESULT_CANCELED (the sheet was left: unpaid)
 * unless PaymentData's processor gives a token for the payment, then RESULT_OK with that token in
 * the result, which PaymentData.getFromIntent reads. Only test code sets a processor that pays.
 */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GooglePayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        String token = PaymentData.processor.pay(getIntent());
        result.putExtra(PaymentData.EXTRA_TOKEN, token);
        setResult(token == null ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }
}
