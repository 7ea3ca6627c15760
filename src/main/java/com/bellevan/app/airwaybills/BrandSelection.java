package com.bellevan.app.airwaybills;

/**
 * The position of the brand picked in the order form's brand list, -1 for none. The form sets it
 * back to -1 when a new category's brands are shown.
 */
public class BrandSelection {

    public static int selectedPosition = -1;
}
