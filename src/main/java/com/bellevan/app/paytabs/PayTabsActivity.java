/*
 * Shows the order amount, and on Pay it builds a form from the intent's extras and posts it to
 * PayTabsClient on a worker thread. It then reads the JSON answer back on the main thread. The
 * Activity result is set twice. First a cancel result is set in onCreate. It is replaced in
 * onAnswer only when the answer parses. A failed request or a malformed answer leaves the screen
 * open with Pay enabled again.
 */
package com.bellevan.app.paytabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.merchant.caresgateservice.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.FormBody;

/**
 * The PayTabs hosted payment of an order (extras "Orderid", "profile_id", "server_key",
 * "client_key", "order_amount"). Pay sends the payment request to the gateway, which takes the
 * card, and returns its answer: "result" (true when paid), "token" (the saved card's token) and
 * "trans_ref". Leaving without paying returns "result" false.
 */
public class PayTabsActivity extends AppCompatActivity {

    private View payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytabs);
        // Set before the user can do anything, so finishing by any path that never reaches
        // onAnswer hands this result back.
        setResult(RESULT_CANCELED, new Intent().putExtra("result", false));
        TextView amountText = findViewById(R.id.paytabs_amount);
        // An order_amount extra that is missing shows and charges 0.
        amountText.setText(getString(R.string.paytabs_amount, String.valueOf(getIntent().getDoubleExtra("order_amount", 0))));
        payButton = findViewById(R.id.paytabs_pay);
        payButton.setOnClickListener(v -> pay());
    }

    private void pay() {
        // Disabled so that a second tap cannot start a second request while one is running; only
        // the catch in onAnswer enables it again.
        payButton.setEnabled(false);
        Intent request = getIntent();
        FormBody form = new FormBody.Builder()
                .add("profile_id", request.getStringExtra("profile_id"))
                .add("client_key", request.getStringExtra("client_key"))
                .add("cart_id", String.valueOf(request.getLongExtra("Orderid", -1)))
                .add("cart_amount", String.valueOf(request.getDoubleExtra("order_amount", 0)))
                .build();
        String serverKey = request.getStringExtra("server_key");
        PayTabsClient client = new PayTabsClient(this);
        // post blocks on the network, so it runs off the main thread; an IOException, such as a
        // non-2xx reply, becomes a null answer.
        new Thread(() -> {
            String answer;
            try {
                answer = client.post("payment/request", form, serverKey);
            } catch (IOException e) {
                answer = null;
            }
            // The lambda needs an effectively final copy, because answer is assigned in both
            // branches.
            String result = answer;
            runOnUiThread(() -> onAnswer(result));
        }).start();
    }

    private void onAnswer(String answer) {
        try {
            // A null answer becomes "", and JSONObject("") throws, so a failed request ends up in
            // the same catch as a malformed reply.
            JSONObject json = new JSONObject(answer == null ? "" : answer);
            JSONObject result = json.getJSONObject("payment_result");
            boolean paid = "A".equals(result.getString("response_status"));
            if (!paid) {
                Toast.makeText(this, result.getString("response_message"), Toast.LENGTH_LONG).show();
            }
            // RESULT_OK goes back even when the payment was refused; the caller has to check
            // "result" to tell a payment from a refusal.
            setResult(RESULT_OK, new Intent()
                    .putExtra("result", paid)
                    .putExtra("token", json.optString("token"))
                    .putExtra("trans_ref", json.getString("tran_ref")));
            finish();
        } catch (JSONException e) {
            Toast.makeText(this, R.string.paytabs_error, Toast.LENGTH_LONG).show();
            payButton.setEnabled(true);
        }
    }
}
