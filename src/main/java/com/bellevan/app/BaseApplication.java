package com.bellevan.app;

import android.app.Application;

import com.bellevan.app.airwaybills.ApiService;
import com.bellevan.app.base.helpers.DatabaseHelper;
import com.bellevan.app.models.Order;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.Map;

public class BaseApplication extends Application {

    /**
     * The order whose airway bills are shown; null when there is none.
     */
    public static Order currentOrder;

    /**
     * The order the create-order form fills itself from while isEditingOrder is set.
     */
    public static Order editingOrder;
    public static boolean isEditingOrder;

    /**
     * Fields read off a scanned tracking label (tracking_no, receiver_name, receiver_phone,
     * receiver_address, receiver_lat, receiver_lng, sender_address, sender_lat, sender_lng) that
     * prefill the order form; null when nothing was scanned.
     */
    public static Map<String, String> trackingData;

    /**
     * Set while the app shuts down: leaving the order form then asks nothing.
     */
    public static boolean isClosing;

    /**
     * Flags of the order form: keep the quoted order apart from the order being placed, show the
     * item list after an item is added, leave the quote as it is when the form changes.
     */
    public static boolean keepQuoteSeparate;
    public static boolean showItemList;
    public static boolean suppressQuoteReset;

    private static BaseApplication instance;

    private ApiService apiService;
    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new PreferencesManager(this).setName(getPackageName() + "_preferences").init();
        databaseHelper = new DatabaseHelper(this);
        apiService = new ApiService(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }
}
