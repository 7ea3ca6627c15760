package com.bellevan.app.models;

import java.io.Serializable;

/**
 * Kind of business a company runs, e.g. "Courier" or "On Demand".
 */
public class CompanyType implements Serializable {

    private String company_type_name = "";

    public String getCompany_type_name() {
        return company_type_name;
    }
}
