/*
 * Walks the items step of the create-order form: taps on the category, brand and product lists and
 * on the quantity and add controls, then checks the item count, total and order lines they
 * produce. setUp extends the stored catalog with a bid product, Freight, and a third category,
 * Pallets, whose only brand has no products, then opens the activity and keeps the form view.
 * row() forces a measure and a layout so a list's rows exist before they are tapped. waitForTotals
 * polls because the totals can change after a tap has returned.
 */
package com.bellevan.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.TestSupport;
import com.bellevan.app.base.helpers.DatabaseHelper;
import com.bellevan.app.base.ui.views.QuantityView;
import com.bellevan.app.gotrove.activities.CreateOrderActivity;
import com.bellevan.app.models.MeasurementUnit;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.merchant.caresgateservice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * The items step of the create-order form: category, brand, product, quantity and the totals
 * (the customer of the catalog has the special price 20 for Parcel, listed at 25; tax 5 %).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderItemsTest {

    /**
     * Started for each test in setUp and stopped in tearDown.
     */
    private ApiServer server;
    private View form;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        JsonObject catalog = TestSupport.storeCatalog();
        // a bid product beside Express delivery, and a category whose one brand has no products
        DatabaseHelper database = BaseApplication.getInstance().getDatabaseHelper();
        // Freight sits under category 1 and brand 2 with is_bid 1; price 100 with 5 % tax gives
        // the 105 total asserted later.
        database.put("product", "9", JsonParser.parseString("{\"id\":4,\"name\":\"Freight\",\"price\":100.0,\"tax\":5.0,"
                + "\"is_bid\":1,\"isUnitMultipleByQty\":1,\"measurementUnit\":{\"id\":2,\"name\":\"Kilometre\",\"unit\":\"Km\"},"
                + "\"category\":{\"id\":1},\"brand\":{\"id\":2}}"));
        database.put("merchant_category", "9", JsonParser.parseString("{\"id\":3,\"name\":\"Pallets\",\"is_service\":false,\"is_bid\":0}"));
        // The brand list is read back from app_preferences, not from the database, so the
        // catalog's brands plus Bulk are written there before the activity is built.
        JsonArray brands = catalog.getAsJsonArray("brands");
        brands.add(JsonParser.parseString("{\"id\":4,\"name\":\"Bulk\",\"category\":{\"id\":3,\"name\":\"Pallets\"},\"categories\":[]}"));
        BaseApplication.getInstance().getSharedPreferences("app_preferences", 0).edit()
                .putString("brands", brands.toString()).commit();
        CreateOrderActivity activity = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        form = activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View row(int listId, int position) {
        RecyclerView list = form.findViewById(listId);
        // Robolectric lays nothing out on its own; measuring and laying out at an exact 1080 by
        // 1920 makes the adapter bind the visible rows. Without it
        // findViewHolderForAdapterPosition returns null and the tap throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int listId, int position) {
        row(listId, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addItem(int quantity) {
        ((QuantityView) form.findViewById(R.id.sp_quantity)).setQuantity(quantity);
        // The add button reads the quantity just set on the QuantityView.
        form.findViewById(R.id.sp_add_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void waitForTotals(String count, String total) {
        // The condition also turns true at the deadline, so a total that never arrives fails on
        // the assertions below with the actual text instead of waiting forever.
        long end = System.currentTimeMillis() + 5000;
        TestSupport.waitUntil(() -> text(form, R.id.tvItemCount).equals(count) || System.currentTimeMillis() > end);
        assertEquals(count, text(form, R.id.tvItemCount));
        assertEquals(total, text(form, R.id.tvItemAmount));
    }

    private int lines() {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) form.findViewById(R.id.co_orders_list)).getAdapter();
        // Before the first line is added the list has no adapter, which counts as zero lines.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void twoItemsWithASpecialPriceAndTaxGiveTheTotalsAndTheSameProductReplacesItsLine() {
        tap(R.id.rv_category_list, 0);
        // Choosing a category only asks for a brand; products come after a brand tap.
        assertEquals("Please select brand to move next.", ShadowToast.getTextOfLatestToast());
        tap(R.id.rv_brand_list, 0);
        tap(R.id.rv_product_list, 0);
        // Parcel at the special price: 20 + 5 %
        waitForTotals("1 items", "Total 21.0 AED");
        tap(R.id.rv_brand_list, 1);
        tap(R.id.rv_product_list, 0);
        // Express delivery: 40 + 5 %
        waitForTotals("2 items", "Total 63.0 AED");
        // The subtotal matches the total: 21 plus 42 is 63.0.
        assertEquals("63.0", text(form, R.id.txtOrderItemSubtotal));

        tap(R.id.rv_brand_list, 0);
        addItem(3);
        // 3 Parcels at the special price: 60 + 5 % = 63, in the first line, beside Express's 42
        waitForTotals("4 items", "Total 105.0 AED");
        // Still two lines, because adding Parcel again replaced its own line, and the item count
        // of 4 sums the quantities 3 and 1.
        assertEquals(2, lines());
        assertEquals("Parcel", text(row(R.id.co_orders_list, 0), R.id.txt_line_name));
        assertEquals("x 3", text(row(R.id.co_orders_list, 0), R.id.txt_line_quantity));
    }

    @Test
    public void addItemRefusesQuantityZeroAndAnEmptyProductList() {
        // Quantity zero is refused before any product is chosen.
        addItem(0);
        assertEquals("Please enter the quantity.", ShadowToast.getTextOfLatestToast());
        // Position 2 is Pallets, added in setUp, whose only brand Bulk has no products.
        tap(R.id.rv_category_list, 2);
        assertEquals("No Product found.", ShadowToast.getTextOfLatestToast());
        addItem(1);
        assertEquals("Please select product", ShadowToast.getTextOfLatestToast());
        // None of the three refusals added a line.
        assertEquals(0, lines());
    }

    @Test
    public void aProductWithoutAUnitLeavesTheOtherUnitsToChoose() {
        // Letter has no measurementUnit and sits in category 2 under brand 3, beside Document.
        BaseApplication.getInstance().getDatabaseHelper().put("product", "10", JsonParser.parseString("{\"id\":5,\"name\":\"Letter\","
                + "\"price\":5.0,\"tax\":0.0,\"is_bid\":0,\"isUnitMultipleByQty\":1,\"category\":{\"id\":2},\"brand\":{\"id\":3}}"));

        // Documents: one brand, Papers, with Document (Kg) and Letter (no unit)
        tap(R.id.rv_category_list, 1);
        TestSupport.waitUntil(() -> form.findViewById(R.id.rv_product_list).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, form.findViewById(R.id.cvWeight).getVisibility());
        Spinner units = form.findViewById(R.id.sp_weight_spinner);
        // The spinner holds one unit, Kilogram, so the product without a unit added no entry to
        // it.
        assertEquals(1, units.getAdapter().getCount());
        assertEquals("Kilogram", ((MeasurementUnit) units.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aBidProductBesideOtherItemsRaisesTheDialog() {
        tap(R.id.rv_category_list, 0);
        tap(R.id.rv_brand_list, 0);
        tap(R.id.rv_product_list, 0);
        waitForTotals("1 items", "Total 21.0 AED");
        tap(R.id.rv_brand_list, 1);
        // Position 1 under brand 1 is Freight, the bid product, while Parcel is already in the
        // order.
        tap(R.id.rv_product_list, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("If you added bid order, You will lose other order item that you selected.", shadowOf(dialog).getMessage());
        // Confirming drops the other items in favour of the bid item.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Parcel gone, Freight alone: 100 + 5 %
        waitForTotals("1 items", "Total 105.0 AED");
        // With the bid item in the order, the next product tap is refused.
        tap(R.id.rv_product_list, 0);
        assertEquals("You can add only one bid item.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The refusal left only Freight's line.
        assertEquals(1, lines());
    }
}
