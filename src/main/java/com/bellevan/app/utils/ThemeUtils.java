package com.bellevan.app.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bellevan.app.models.Company;

/**
 * Applies the colours and logo of the current company (white label). Without a company, or with
 * an empty colour, the layout's own colours stay.
 */
public class ThemeUtils {

    private static Company company;

    public static void setCompany(Company company) {
        ThemeUtils.company = company;
    }

    public static void applyBackground(View view, Context context) {
        if (company != null && !company.getColorPrimary().isEmpty()) {
            view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    public static void applyTextColor(TextView view, Context context) {
        if (company != null && !company.getSecondaryTextColour().isEmpty()) {
            view.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    /**
     * Buttons are filled with the primary text colour, so their text takes the primary colour.
     */
    public static int getButtonTextColor() {
        if (company != null && !company.getColorPrimary().isEmpty()) {
            return Color.parseColor(company.getColorPrimary());
        }
        return Color.WHITE;
    }

    /**
     * The company's primary colour for lists and spinners given a company, the fallback without
     * one or with an empty colour.
     */
    public static int primaryColor(Company company, int fallback) {
        return company != null ? colorOf(company.getColorPrimary(), fallback) : fallback;
    }

    public static int primaryTextColor(Company company, int fallback) {
        return company != null ? colorOf(company.getPrimaryTextColour(), fallback) : fallback;
    }

    public static int secondaryTextColor(Company company, int fallback) {
        return company != null ? colorOf(company.getSecondaryTextColour(), fallback) : fallback;
    }

    private static int colorOf(String colour, int fallback) {
        return colour != null && colour.length() > 0 ? Color.parseColor(colour) : fallback;
    }

    public static String getLogoUrl() {
        return company != null && company.getCompanyLogo() != null ? company.getCompanyLogo() : "";
    }
}
