/*
 * Plain JUnit tests that parse JSON literals with Gson into the app's models and check their
 * getters. They pin which JSON key feeds which getter where the names differ, and check that
 * nested objects and lists parse. They also check that fields whose keys are missing keep the
 * values the model's constructor sets.
 */
package com.bellevan.app.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * The Realm models are read by Gson unmanaged, on the plain JVM.
 */
public class ModelsJsonTest {

    /**
     * A plain Gson with no custom adapters, so every mapping checked here comes from the models'
     * own field names or annotations.
     */
    private final Gson gson = new Gson();

    @Test
    public void merchantReadsItsKeysAndKeepsConstructorDefaultsForMissingOnes() {
        // The JSON has no payee, is_deal or table quantity. Gson runs a no-argument constructor
        // when the class has one, so the "C", 0 and 0 expected below are the values that
        // constructor leaves. Without such a constructor, Gson allocates the object without
        // running one.
        Merchant merchant = gson.fromJson("{\"id\":7,\"long_name\":\"Green Grocer\",\"address\":\"1 Market St\","
                + "\"vat_no\":\"VAT-9\",\"isDinein\":true,\"merchant_type\":{\"id\":2,\"merchant_name\":\"Restaurants\"},"
                + "\"selected_merchant_type_filters\":[{\"id\":4,\"name\":\"Vegan\"}]}", Merchant.class);

        assertEquals(7, merchant.getId());
        assertEquals("Green Grocer", merchant.getLong_name());
        assertEquals("1 Market St", merchant.getAddress());
        assertEquals("VAT-9", merchant.getVat_no());
        assertTrue(merchant.isDinein());
        assertEquals("Restaurants", merchant.getMerchantType().getMerchant_name());
        assertEquals("Vegan", merchant.getSelected_merchant_type_filters().get(0).getName());
        assertEquals("C", merchant.getPayee());
        assertEquals(0, merchant.getIs_deal());
        assertEquals(0, merchant.getTableQty());
    }

    @Test
    public void merchantBrandReadsItsCategories() {
        MerchantBrand brand = gson.fromJson("{\"id\":3,\"name\":\"Fresh\",\"category\":{\"id\":1,\"name\":\"Fruit\"},"
                + "\"categories\":[{\"id\":1,\"name\":\"Fruit\"},{\"id\":2,\"name\":\"Vegetables\"}]}", MerchantBrand.class);

        assertEquals("Fresh", brand.getName());
        assertEquals("Fruit", brand.getCategory().getName());
        assertEquals(2, brand.getListCategory().size());
        assertEquals(2, brand.getListCategory().get(1).getId());
        assertEquals("Vegetables", brand.getListCategory().get(1).getName());
        // image_url is absent from the JSON, so the expected "" is the constructor's value, not
        // something Gson filled in.
        assertEquals("", brand.getImage_url());
    }

    @Test
    public void measurementUnitReadsItsKeys() {
        MeasurementUnit unit = gson.fromJson("{\"id\":5,\"name\":\"Kilogram\",\"unit\":\"kg\"}", MeasurementUnit.class);

        assertEquals(5, unit.getId());
        assertEquals("Kilogram", unit.getName());
        assertEquals("kg", unit.getUnit());
    }

    @Test
    public void productReadsSkuImageDescriptionsAndSize() {
        MProductDTO product = gson.fromJson("{\"name\":\"Soup\",\"sku\":\"SKU-1\",\"image_description1\":\"hot\","
                + "\"image_description2\":\"light\",\"image_description3\":\"meat free\",\"size_ids\":3}", MProductDTO.class);

        assertEquals("Soup", product.getName());
        // The getters are named apart from their keys: sku feeds getProduct_sku, the three image
        // descriptions feed chilli, healthy and vegetarian in that order, and size_ids feeds
        // getSize_id.
        assertEquals("SKU-1", product.getProduct_sku());
        assertEquals("hot", product.getImage_chilli());
        assertEquals("light", product.getImage_healthy());
        assertEquals("meat free", product.getImage_vegetarian());
        assertEquals(3, product.getSize_id());
    }
}
