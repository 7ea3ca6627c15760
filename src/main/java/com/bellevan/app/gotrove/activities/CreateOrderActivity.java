package com.bellevan.app.gotrove.activities;

import android.location.Location;
import android.os.Bundle;

import com.bellevan.app.base.BaseActivity;
import com.bellevan.app.fragments.CreateOrderFragment;
import com.bellevan.app.models.Order;
import com.bellevan.app.utils.AppUtils;

/**
 * Hosts CreateOrderFragment, with the intent's extras as its arguments, and gives Back to it
 * first. The fragment registers itself (setCreateOrderFragment); it clears the current order
 * (setCurrentOrder(null)) before it hands Back on, and a saved order (AppUtils.orderSaved) hands
 * Back on too, so that Back then closes the screen.
 */
public class CreateOrderActivity extends BaseActivity {

    private static CreateOrderFragment createOrderFragment;
    private static boolean orderReleased;

    public static void setCreateOrderFragment(CreateOrderFragment fragment) {
        createOrderFragment = fragment;
    }

    public static void setCurrentOrder(Order order) {
        orderReleased = order == null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderReleased = false;
        AppUtils.orderSaved = false;
        if (savedInstanceState == null) {
            CreateOrderFragment fragment = new CreateOrderFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (createOrderFragment != null) {
            createOrderFragment.clearSessionFlag();
        }
    }

    @Override
    public void onBackPressed() {
        if (createOrderFragment != null && createOrderFragment.isAdded() && !orderReleased && !AppUtils.orderSaved) {
            createOrderFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (createOrderFragment != null && createOrderFragment.getActivity() == this) {
            createOrderFragment = null;
        }
        super.onDestroy();
    }

    /**
     * The fragment takes its own location updates; the screen does not act on these.
     */
    @Override
    public void onLocationChanged(Location location) {
    }
}
