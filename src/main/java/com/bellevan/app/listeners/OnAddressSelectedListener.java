package com.bellevan.app.listeners;

/**
 * The address data shown to the user should be loaded again.
 */
public interface OnAddressSelectedListener {
    void onRefresh();
}
