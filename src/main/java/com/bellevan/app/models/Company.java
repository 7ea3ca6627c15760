package com.bellevan.app.models;

import java.io.Serializable;

/**
 * The merchant's company as the API returns it: name, logo, brand colours and feature flags.
 * Colours are "#RRGGBB" strings, empty when the company has none.
 */
public class Company implements Serializable {

    private long id;
    private String full_name = "";
    private String company_logo = "";
    private String color_primary = "";
    private String primary_text_colour = "";
    private String secondary_text_colour = "";
    private int is_mile_now;
    private CompanyType company_type;

    public long getId() {
        return id;
    }

    public String getFullName() {
        return full_name;
    }

    public String getCompanyLogo() {
        return company_logo;
    }

    public String getColorPrimary() {
        return color_primary;
    }

    public String getPrimaryTextColour() {
        return primary_text_colour;
    }

    public String getSecondaryTextColour() {
        return secondary_text_colour;
    }

    public int getIs_mile_now() {
        return is_mile_now;
    }

    public CompanyType getCompany_type() {
        return company_type;
    }
}
