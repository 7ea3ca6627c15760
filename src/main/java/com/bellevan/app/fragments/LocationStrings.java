package com.bellevan.app.fragments;

/**
 * The address of the device's current location, as last looked up from its coordinates; null
 * until a lookup has answered.
 */
public class LocationStrings {

    public static String currentAddress;
}
