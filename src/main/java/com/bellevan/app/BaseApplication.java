package com.bellevan.app;

import android.app.Application;

import com.bellevan.app.airwaybills.ApiService;
import com.bellevan.app.base.helpers.DatabaseHelper;
import com.bellevan.app.models.Order;
import com.shawnlin.preferencesmanager.PreferencesManager;

public class BaseApplication extends Application {

    /**
     * The order whose airway bills are shown; null when there is none.
     */
    public static Order currentOrder;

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
