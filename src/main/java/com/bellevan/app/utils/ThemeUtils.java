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

    public static String getLogoUrl() {
        return company != null && company.getCompanyLogo() != null ? company.getCompanyLogo() : "";
    }
}
