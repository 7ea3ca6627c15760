package com.bellevan.app.base.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellevan.app.models.Company;
import com.bellevan.app.models.Merchant;
import com.bellevan.app.models.MerchantBrand;
import com.bellevan.app.models.Sizes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings and cached profile data, kept in SharedPreferences (objects as Gson JSON).
 */
public class AppPreferences {

    private static final String FILE = "app_preferences";
    private static final Gson GSON = new Gson();

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public Company getCompany() {
        return getObject("company", Company.class);
    }

    public void saveCompany(Company company) {
        preferences.edit().putString("company", GSON.toJson(company)).apply();
    }

    /**
     * The chosen language's id; 0 while no language is chosen.
     */
    public long getLanguageId(Context context) {
        return preferences.getLong("language_id", 0);
    }

    public String getLanguageName(Context context) {
        return preferences.getString("language_name", "English");
    }

    public void saveInt(Context context, String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * The signed-in merchant's profile ("merchant_profile"), as its download stored it.
     */
    public Merchant getMerchantProfile() {
        return getObject("merchant_profile", Merchant.class);
    }

    /**
     * The sizes the merchant offers ("sizes"); null while none are stored.
     */
    public List<Sizes> getSizes() {
        String json = preferences.getString("sizes", null);
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<Sizes>>() { }.getType());
    }

    /**
     * The brands of the merchant's services ("service_brands"), shown to "On Demand" companies;
     * empty while none are stored.
     */
    public List<MerchantBrand> getServiceBrands() {
        return getBrandList("service_brands");
    }

    /**
     * The merchant's brands ("brands"); empty while none are stored.
     */
    public List<MerchantBrand> getBrands() {
        return getBrandList("brands");
    }

    /**
     * The key ("crypto_key") the values the app receives encrypted are decrypted with; null while
     * none is stored.
     */
    public String getCryptoKey(Context context) {
        return preferences.getString("crypto_key", null);
    }

    /**
     * The DecimalFormat pattern amounts are shown in ("price_format"), "#,##0.00" by default.
     */
    public String getPriceFormat(Context context) {
        return preferences.getString("price_format", "#,##0.00");
    }

    /**
     * The DecimalFormat pattern other numbers are shown in ("number_format"), "0.##" by default.
     */
    public String getNumberFormat(Context context) {
        return preferences.getString("number_format", "0.##");
    }

    private List<MerchantBrand> getBrandList(String key) {
        String json = preferences.getString(key, null);
        return json == null ? new ArrayList<>() : GSON.fromJson(json, new TypeToken<List<MerchantBrand>>() { }.getType());
    }

    private <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }
}
