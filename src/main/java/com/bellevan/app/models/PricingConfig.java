package com.bellevan.app.models;

import java.io.Serializable;

/**
 * The pricing settings the order form hands to its product and vehicle lists. The form never
 * assigns one (the lists get null), so no member is called on it.
 */
public class PricingConfig implements Serializable {
}
