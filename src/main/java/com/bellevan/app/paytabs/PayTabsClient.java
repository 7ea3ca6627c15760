package com.bellevan.app.paytabs;

import android.content.Context;

import com.merchant.caresgateservice.R;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to the PayTabs payment gateway over HTTP. Its address is the setting "paytabs_api_url"
 * (default: the string resource paytabs_api_url). Blocking: call it off the main thread.
 */
public class PayTabsClient {

    public static final String URL_PREF = "paytabs_api_url";

    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded");

    private final OkHttpClient client = new OkHttpClient();
    private final String baseUrl;

    public PayTabsClient(Context context) {
        baseUrl = PreferencesManager.getString(URL_PREF, context.getString(R.string.paytabs_api_url));
    }

    /**
     * Charges a saved card token with the url-encoded form parameters; answers the gateway's JSON
     * text ("response_code" 100 = paid, "result", "transaction_id").
     */
    public String post(String formParams) throws IOException {
        return post("payment/token", RequestBody.create(formParams, FORM), null);
    }

    /**
     * Posts the body to the path under the gateway's address, with the merchant's server key when
     * one is given; answers the response text.
     */
    String post(String path, RequestBody body, String serverKey) throws IOException {
        Request.Builder request = new Request.Builder().url(baseUrl + path).post(body);
        if (serverKey != null) {
            request.header("authorization", serverKey);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("PayTabs answered HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
