/*
 * Stores every record as JSON text in one table keyed by kind and ref, so writing the same pair
 * replaces the earlier record and each kind reads back as a list in row order. Typed getters wrap
 * list with the matching kind and model class, and the clear methods delete whole kinds.
 * clearSyncData drops the sync kind and every catalog kind together. Filtering, such as labels by
 * module and language or products by category and brand, happens in memory after the whole kind is
 * loaded.
 */
package com.bellevan.app.base.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellevan.app.models.AppTranslation;
import com.bellevan.app.models.ChargCities;
import com.bellevan.app.models.CouponBook;
import com.bellevan.app.models.Customer;
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.MerchantBrand;
import com.bellevan.app.models.MerchantCategory;
import com.bellevan.app.models.PaymentMethods;
import com.bellevan.app.models.Product;
import com.bellevan.app.models.TimeSlots;
import com.bellevan.app.models.VehicleType;
import com.bellevan.app.models.Zones;
import com.bellevan.app.models.ZonesPrices;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local store: one SQLite table of records, each a Gson JSON object filed under its
 * kind (labels, translations, catalog data ...) and a reference unique within that kind.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE = "app.db";
    /**
     * Raising this runs onUpgrade, which drops the table and erases every stored record.
     */
    private static final int VERSION = 1;
    private static final String TABLE = "records";

    /**
     * The kinds of the synced catalog: what the merchant sells and how orders are priced and
     * scheduled.
     */
    private static final String[] CATALOG = {"merchant_category", "brand", "product", "vehicle_type", "zone",
            "zone_price", "payment_term", "time_slot", "coupon_book", "charge_city"};

    /**
     * One Gson instance serves every read and write; each getter passes the class its records are
     * parsed into.
     */
    private final Gson gson = new Gson();

    public DatabaseHelper(Context context) {
        super(context, DATABASE, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key is what makes put replace a record instead of adding a
        // duplicate.
        db.execSQL("CREATE TABLE " + TABLE + " (kind TEXT NOT NULL, ref TEXT NOT NULL, json TEXT NOT NULL, PRIMARY KEY (kind, ref))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Everything is lost on upgrade, catalog data and drafts alike.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores value under kind and ref, replacing what was stored there.
     */
    public void put(String kind, String ref, Object value) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("ref", ref);
        values.put("json", gson.toJson(value));
        // REPLACE deletes the old row and inserts a new one, so a replaced record gets a new rowid
        // and moves to the end of list order.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public <T> ArrayList<T> list(String kind, Class<T> type) {
        ArrayList<T> records = new ArrayList<>();
        // Ordered by rowid, which is insertion order except for replaced records; a kind with
        // nothing stored gives an empty list, and try-with-resources closes the cursor.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, "kind = ?",
                new String[]{kind}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                records.add(gson.fromJson(cursor.getString(0), type));
            }
        }
        return records;
    }

    public void clear(String kind) {
        // Deletes nothing and raises no error when the kind has no records.
        getWritableDatabase().delete(TABLE, "kind = ?", new String[]{kind});
    }

    public ArrayList<LanguageLabels> getLanguageLabels(String moduleId, long languageId) {
        ArrayList<LanguageLabels> labels = new ArrayList<>();
        for (LanguageLabels label : list("label", LanguageLabels.class)) {
            // moduleId must not be null because equals is called on it; every label is loaded and
            // then filtered here.
            if (moduleId.equals(label.getModule_id()) && label.getLanguage_id() == languageId) {
                labels.add(label);
            }
        }
        return labels;
    }

    public void saveLabelTranslations(List<LanguageLabels> labels) {
        if (labels == null) {
            return;
        }
        for (LanguageLabels label : labels) {
            // The ref is module/language/label, so module "orders", language 2 and label "title"
            // give "orders/2/title", and a later save of that same triple replaces it.
            put("label", label.getModule_id() + "/" + label.getLanguage_id() + "/" + label.getLabel(), label);
        }
    }

    public void saveAppTranslation(AppTranslation translation) {
        // The fixed ref "current" means only the latest translation is kept.
        put("translation", "current", translation);
    }

    public void clearUsers() {
        clear("user");
    }

    public void clearCompanies() {
        clear("company");
    }

    public void clearTranslations() {
        clear("translation");
    }

    public void clearLanguageLabels() {
        clear("label");
    }

    public void clearTargetLanguages() {
        clear("target_language");
    }

    public void clearModuleConfigs() {
        clear("module_config");
    }

    public void clearSyncData() {
        // Users, companies, labels, translations, customers and drafts are not cleared by this.
        clear("sync");
        for (String kind : CATALOG) {
            clear(kind);
        }
    }

    public ArrayList<MerchantCategory> getMerchantCategories() {
        return list("merchant_category", MerchantCategory.class);
    }

    public ArrayList<MerchantBrand> getBrands() {
        return list("brand", MerchantBrand.class);
    }

    public ArrayList<Product> getProducts() {
        return list("product", Product.class);
    }

    /**
     * The products of the category and the brand.
     */
    public ArrayList<Product> getProducts(long categoryId, long brandId) {
        ArrayList<Product> products = new ArrayList<>();
        for (Product product : getProducts()) {
            // A product is kept only when its category and brand are both set and both match; for
            // category 3 and brand 5, a product of category 3 with no brand is skipped.
            if (product.getCategory() != null && product.getCategory().getId() == categoryId
                    && product.getBrand() != null && product.getBrand().getId() == brandId) {
                products.add(product);
            }
        }
        return products;
    }

    public ArrayList<VehicleType> getVehicleTypes() {
        return list("vehicle_type", VehicleType.class);
    }

    public ArrayList<Zones> getZones() {
        return list("zone", Zones.class);
    }

    public ArrayList<ZonesPrices> getZonePrices() {
        return list("zone_price", ZonesPrices.class);
    }

    public ArrayList<PaymentMethods> getPaymentTerms() {
        return list("payment_term", PaymentMethods.class);
    }

    public ArrayList<TimeSlots> getTimeSlots() {
        return list("time_slot", TimeSlots.class);
    }

    public ArrayList<CouponBook> getCouponBooks() {
        return list("coupon_book", CouponBook.class);
    }

    public ArrayList<ChargCities> getChargeCities() {
        return list("charge_city", ChargCities.class);
    }

    /**
     * The merchant's customers ("customer"), offered when a receiver's number is typed.
     */
    public ArrayList<Customer> getCustomers() {
        return list("customer", Customer.class);
    }

    /**
     * Forgets the customer picked for the previous order ("selected_customer").
     */
    public void resetCustomer() {
        // Deletes the whole kind, so every record filed under it goes.
        clear("selected_customer");
    }

    /**
     * Deletes the locally kept draft of the order ("draft_order", filed under the order's id).
     */
    public void removeDraftOrder(long orderId) {
        // The ref is the decimal text of the id, so order 42 matches only a draft filed under
        // "42".
        getWritableDatabase().delete(TABLE, "kind = ? AND ref = ?", new String[]{"draft_order", String.valueOf(orderId)});
    }
}
