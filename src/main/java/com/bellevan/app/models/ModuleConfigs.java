/*
 * A new instance has every flag false by Java default; the factory below is the only member here
 * that sets them, and it sets all three at once.
 */
package com.bellevan.app.models;

import java.io.Serializable;

/**
 * Which app modules the user may use.
 */
public class ModuleConfigs implements Serializable {

    private boolean orders;
    private boolean products;
    private boolean printing;

    public static ModuleConfigs createInstanceWithAllAccess() {
        ModuleConfigs configs = new ModuleConfigs();
        configs.orders = true;
        configs.products = true;
        configs.printing = true;
        return configs;
    }
}
