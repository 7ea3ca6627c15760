package com.bellevan.app.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.airwaybills.ApiService;
import com.bellevan.app.base.helpers.DatabaseHelper;
import com.bellevan.app.base.helpers.DatePickerHelper;

/**
 * Base of the app's fragments: inflates getLayoutId() and hands the view to initViews; gives the
 * API, the local store, a progress dialog, location updates from Android's LocationManager (while
 * started with initLocationClient and resumed with resumeUpdates; the address of each fix is looked
 * up into LocationStrings.currentAddress), and the Back hooks the host activity calls.
 */
public abstract class BaseFragment extends Fragment implements LocationListener {

    /**
     * The latest fix from the location client; null until one arrives.
     */
    protected Location lastLocation;
    private LocationManager locationManager;
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    public ApiService getApiService() {
        return BaseApplication.getInstance().getApiService();
    }

    public DatabaseHelper getDatabase() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showProgressDialog(String message, boolean cancelable) {
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void initLocationClient() {
        locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
    }

    protected void releaseLocationClient() {
        pauseUpdates();
        locationManager = null;
    }

    /**
     * Asks every enabled provider for updates, when location permission is granted.
     */
    protected void resumeUpdates() {
        if (locationManager == null || ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && lastLocation == null) {
                lastLocation = last;
                DatePickerHelper.fetchCurrentAddress(last);
            }
            locationManager.requestLocationUpdates(provider, 10000, 10, this);
        }
    }

    protected void pauseUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        DatePickerHelper.fetchCurrentAddress(location);
    }

    /**
     * Back pressed in the host activity; by default the activity goes back.
     */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Called by the host activity when it shows the fragment again; nothing by default.
     */
    public void clearSessionFlag() {
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        super.onDestroyView();
    }
}
