package com.bellevan.app.square;

import android.content.Context;
import android.text.TextUtils;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.airwaybills.ApiService;
import com.bellevan.app.base.helpers.AppPreferences;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.Gateway;
import com.merchant.caresgateservice.R;
import com.shawnlin.preferencesmanager.PreferencesManager;

/**
 * Whether the app is set up for Square and Google Pay payments: the server a payment is
 * registered with (the API base-URL setting) and the merchant id (the public key of the stored
 * company's Square gateway).
 */
public class PaymentUtils {

    public static boolean isServerConfigured() {
        Context context = BaseApplication.getInstance();
        return !TextUtils.isEmpty(PreferencesManager.getString(ApiService.BASE_URL_PREF, context.getString(R.string.api_base_url)));
    }

    public static boolean isMerchantIdSet() {
        Company company = new AppPreferences(BaseApplication.getInstance()).getCompany();
        if (company != null && company.getGateway() != null) {
            for (Gateway gateway : company.getGateway()) {
                if ("Square".equalsIgnoreCase(gateway.getGateway_name()) && !TextUtils.isEmpty(gateway.getPublic_key())) {
                    return true;
                }
            }
        }
        return false;
    }
}
