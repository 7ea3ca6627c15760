/*
 * Gives each screen the application's ApiService and DatabaseHelper in onCreate, so subclasses can
 * use them only after calling super.onCreate. Location updates are requested on resume and removed
 * on pause, so they arrive only while the screen is in front; the callbacks that receive them are
 * left to subclasses. One lazily made progress dialog is shown and hidden on request and dismissed
 * on destroy. fetchCompanyDetails stores the downloaded company before telling the listener the
 * outcome.
 */
package com.bellevan.app.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.airwaybills.ApiService;
import com.bellevan.app.base.helpers.AppPreferences;
import com.bellevan.app.base.helpers.DatabaseHelper;

/**
 * Base of the app's screens: the API and the local store, a progress dialog, the company
 * download, and location updates (while resumed and allowed) delivered to the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements LocationListener {

    public interface OnCompanyLoadedListener {
        void onCompanyLoaded(boolean result);
    }

    protected ApiService apiService;
    protected DatabaseHelper databaseHelper;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the app's Application class is a BaseApplication.
        BaseApplication application = (BaseApplication) getApplication();
        apiService = application.getApiService();
        databaseHelper = application.getDatabaseHelper();
    }

    public void showProgress() {
        if (progressDialog == null) {
            // Made once and reused; because it can't be cancelled, the screen must call
            // hideProgress to close it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Downloads the company and stores it in the preferences; the listener learns whether it
     * succeeded.
     */
    public void fetchCompanyDetails(long companyId, OnCompanyLoadedListener listener) {
        apiService.getCompanyDetails(companyId, (company, status, message) -> {
            // A failure means the server rejected the request or sent no company; only a success
            // overwrites the stored company.
            boolean loaded = status && company != null;
            if (loaded) {
                new AppPreferences(this).saveCompany(company);
            }
            listener.onCompanyLoaded(loaded);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without fine location permission nothing is requested, and the screen gets no updates.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                // Requested for every enabled provider, at most every 10000 ms and after 10 m of
                // movement.
                manager.requestLocationUpdates(provider, 10000, 10, this);
            }
        }
    }

    @Override
    protected void onPause() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog's window does not outlive the activity.
        hideProgress();
        super.onDestroy();
    }
}
