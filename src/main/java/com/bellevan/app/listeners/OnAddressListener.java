package com.bellevan.app.listeners;

/**
 * The address text looked up for coordinates (DatePickerHelper.fetchAddress).
 */
public interface OnAddressListener {
    void onTextParsed(String text);
}
