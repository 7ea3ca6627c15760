package com.bellevan.app.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The merchant's company as the API returns it: name, logo, brand colours and feature flags.
 * Colours are "#RRGGBB" strings, empty when the company has none. Flags are 0/1: card payments
 * (through its gateways), cash, ML Kit scanning, time slots, vehicle choice.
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
    private Country co_country;
    private Currency company_currency;
    private List<Gateway> gateway = new ArrayList<>();
    private int is_credit_card;
    private int isCashEnable;
    private int isMLKitenable;
    private int isTimeSlots;
    private int isVehicleVisible;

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

    public Country getCo_country() {
        return co_country;
    }

    public Currency getCompany_currency() {
        return company_currency;
    }

    public List<Gateway> getGateway() {
        return gateway;
    }

    public int getIs_credit_card() {
        return is_credit_card;
    }

    public int getIsCashEnable() {
        return isCashEnable;
    }

    public int getIsMLKitenable() {
        return isMLKitenable;
    }

    public int getIsTimeSlots() {
        return isTimeSlots;
    }

    public int getIsVehicleVisible() {
        return isVehicleVisible;
    }
}
