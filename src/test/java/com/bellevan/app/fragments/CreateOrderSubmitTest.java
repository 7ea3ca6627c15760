/*
 * Runs the create-order form end to end against the API server with the merchant logged in:
 * refused quotes, the quoted price and distance, a cash order placed and then edited, and Back
 * with and without a saved draft. setUp stores the catalog, also files the Express product under
 * the first brand so it appears at row 1 of the initial product list, resets the static distanceKm
 * and logs in; tearDown clears the static editing state. The helpers build on each other: open
 * builds the activity and reads the form, fill opens and then sets pickup, receiver, place and
 * product, quote fills and asks for a quote, and serverOrder reads back what the server stored.
 */
package com.bellevan.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.akplacepicker.models.AddressData;
import com.bellevan.app.BaseApplication;
import com.bellevan.app.TestSupport;
import com.bellevan.app.airwaybills.ApiService;
import com.bellevan.app.base.helpers.DatabaseHelper;
import com.bellevan.app.gotrove.activities.CreateOrderActivity;
import com.bellevan.app.models.Order;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.merchant.caresgateservice.R;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import apiserver.ApiServer;

/**
 * Get quote, the distance, the cash order, Back and discard on the create-order screen, against
 * the server replacement, with the merchant logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderSubmitTest {

    /**
     * Started per test and stopped in tearDown; its data() holds what the form sent.
     */
    private ApiServer server;
    /**
     * Kept as returned by storeCatalog so setUp can change one product in it.
     */
    private JsonObject catalog;
    private CreateOrderActivity activity;
    private View form;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        catalog = TestSupport.storeCatalog();
        // Express delivery (priced by distance) sold under the first brand too, so the product
        // list the form opens with holds it
        JsonObject express = catalog.getAsJsonObject("kinds").getAsJsonArray("product").get(1).getAsJsonObject();
        express.add("brand", catalog.getAsJsonObject("kinds").getAsJsonArray("brand").get(0));
        // Editing the JsonObject alone changes nothing stored; put writes the changed product back
        // under key "1" of the "product" table.
        BaseApplication.getInstance().getDatabaseHelper().put("product", "1", express);
        // distanceKm is static, so a value left by an earlier test is cleared; the edit test also
        // waits for it to change from 0.
        CreateOrderFragment.distanceKm = 0;
        TestSupport.logIn();
    }

    @After
    public void tearDown() {
        BaseApplication.isEditingOrder = false;
        BaseApplication.editingOrder = null;
        server.stop();
    }

    private void open() {
        // Builds a new activity each call; the edit test calls this a second time after setting
        // the editing statics.
        activity = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        form = activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /**
     * Pickup at the merchant's home address; the receiver typed and placed on the map (the place
     * picker hands back Business Bay); Express delivery picked; the car.
     */
    private void fill(String receiverPhone) {
        open();
        // Picks the merchant's home as pickup, which is sent as "Shop 4, Marina Walk, Dubai" at
        // 25.0805.
        form.findViewById(R.id.cvPHomeLocation).performClick();
        ((EditText) form.findViewById(R.id.edName)).setText("Omar Haddad");
        ((EditText) form.findViewById(R.id.deliver_mobile)).setText(receiverPhone);
        form.findViewById(R.id.cvCurrentLocation).performClick();
        // The place picker screen is never run: its started intent is taken and answered directly
        // with an AddressData under the "ADDRESS_INTENT" extra.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("ADDRESS_INTENT",
                new AddressData(25.1865, 55.2635, "Tower 2, Business Bay", new ArrayList<>())));
        form.findViewById(R.id.cvProductExpandable).performClick();
        // Lets the expanded section bind its product rows before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is the Express product that setUp placed under the first brand; it is sent as
        // product id 2.
        productRow(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) form.findViewById(R.id.rv_vehicle_list)).getChildAt(1).performClick();
    }

    private View productRow(int position) {
        // Throws NullPointerException when no view holder is bound at that position.
        return ((RecyclerView) form.findViewById(R.id.rv_product_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The filled form's quote, once the server answered it. */
    private JsonObject quote() {
        fill("501234567");
        form.findViewById(R.id.cvQuote).performClick();
        // The submit card appearing marks that the server's quote answer has been handled.
        TestSupport.waitUntil(() -> form.findViewById(R.id.cvSubmit).isShown());
        return serverOrder();
    }

    private JsonObject serverOrder() {
        JsonArray orders = server.data().getAsJsonArray("orders");
        // Returns null both when the server has no "orders" array yet and when it is empty, so
        // tests can assert that nothing was sent.
        return orders == null || orders.size() == 0 ? null : orders.get(0).getAsJsonObject();
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void quoteStopsWithTheFirstMissingFieldOrTheServersRefusal() {
        // Everything but the receiver phone is filled, so the phone is the first missing field the
        // validation meets.
        fill("");
        form.findViewById(R.id.cvQuote).performClick();
        assertEquals("Please enter 'Receiver mobile number'.", ShadowToast.getTextOfLatestToast());
        // The validation stops the quote before any request is sent.
        assertNull(serverOrder());

        // the session has expired on the server: its refusal is shown
        PreferencesManager.putString(ApiService.TOKEN_PREF, "expired");
        // The api service is reinitialized after the token changes so its requests use the new
        // token.
        BaseApplication.getInstance().getApiService().reinitialize();
        ((EditText) form.findViewById(R.id.deliver_mobile)).setText("501234567");
        form.findViewById(R.id.cvQuote).performClick();
        // The refusal arrives asynchronously, so the test waits for its toast rather than reading
        // it at once.
        TestSupport.waitUntil(() -> "Please log in.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(serverOrder());
    }

    @Test
    public void quoteShowsTheServersPriceAndTheDrivingDistance() {
        fill("501234567");
        // Marina to Business Bay: 17.1 km as the crow flies, 22 km by road
        TestSupport.waitUntil(() -> "Distance: 22 km".equals(((TextView) productRow(1).findViewById(R.id.txt_op_distance)).getText().toString()));

        form.findViewById(R.id.cvQuote).performClick();
        TestSupport.waitUntil(() -> form.findViewById(R.id.cvSubmit).isShown());
        JsonObject quoted = serverOrder();
        JsonObject item = quoted.getAsJsonArray("orderItems").get(0).getAsJsonObject();
        // A quote leaves the order on the server as a draft; submitting later turns it into
        // "placed".
        assertEquals("draft", quoted.get("status").getAsString());
        assertEquals("Unite Price : 40.0 AED", text(R.id.txt_unit_price));
        assertEquals("40.00", text(R.id.txt_value_price));
        // The VAT label prints totalTax with Double's default formatting while the value field
        // uses two decimals; both are derived from the server's number instead of a fixed amount.
        assertEquals("Total VAT : " + quoted.get("totalTax").getAsDouble() + " AED", text(R.id.txt_unit_price_wVat));
        assertEquals(String.format("%.2f", quoted.get("totalTax").getAsDouble()), text(R.id.txt_value_vat));
        // The additional charges come from the first order item the server returned.
        assertEquals(String.format("%.2f", item.get("additional_charges").getAsDouble()), text(R.id.txt_value_additional));
        assertEquals("Added AED 1.50/Km over 5Km & AED 1.00/Km over 30Km", text(R.id.txt_add_price));
        assertEquals("Destination Charges " + quoted.get("destination_charges").getAsString() + " AED", text(R.id.txt_destination_price));
        // The cash payment option only appears once a quote is shown.
        assertTrue(form.findViewById(R.id.cvCash).isShown());
    }

    @Test
    public void cashOrderReachesTheServerAndCanBeEdited() {
        quote();
        form.findViewById(R.id.cvCash).performClick();
        form.findViewById(R.id.cvSubmit).performClick();
        // The activity finishing marks that the save request completed.
        TestSupport.waitUntil(activity::isFinishing);

        assertEquals("Order save successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("result"));
        JsonObject order = serverOrder();
        assertEquals("placed", order.get("status").getAsString());
        JsonArray items = order.getAsJsonArray("orderItems");
        assertEquals(1, items.size());
        // Product id 2 is the Express product picked at row 1, with quantity 1.
        assertEquals(2, items.get(0).getAsJsonObject().getAsJsonObject("product").get("id").getAsInt());
        assertEquals(1, items.get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals("Shop 4, Marina Walk, Dubai", order.get("pickup_address").getAsString());
        assertEquals("25.0805", order.get("pickup_latitude").getAsString());
        assertEquals("Tower 2, Business Bay", order.get("receiver_address").getAsString());
        assertEquals("25.1865", order.get("receiver_latitude").getAsString());
        // The typed 501234567 goes out with the +971 prefix added.
        assertEquals("+971501234567", order.get("receiver_phone").getAsString());
        // Both dates default to the day the order is placed, formatted yyyy-MM-dd in the device
        // time zone; available_time_from begins with that date followed by a space.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, order.get("pickup_date").getAsString());
        assertEquals(today, order.get("deliver_on").getAsString());
        assertTrue(order.get("available_time_from").getAsString().startsWith(today + " "));

        // the placed order opened for editing, its pickup none of the merchant's saved addresses
        JsonObject edited = order.deepCopy();
        edited.addProperty("pickup_address", "Villa 7, Al Barsha 1, Dubai");
        edited.addProperty("pickup_latitude", "25.113");
        edited.addProperty("pickup_longitude", "55.2");
        // The form reads the order to edit from these static fields when it is created, so they
        // are set before open.
        BaseApplication.editingOrder = new Gson().fromJson(edited, Order.class);
        BaseApplication.isEditingOrder = true;
        // Cleared so the wait below sees the distance for the edited pickup rather than the 22 km
        // left by the first fill.
        CreateOrderFragment.distanceKm = 0;
        open();
        // In edit mode the submit button reads Update Order and the phone is shown without its
        // +971 prefix.
        assertEquals("Update Order", text(R.id.tvSubmit));
        assertEquals("501234567", text(R.id.deliver_mobile));
        assertEquals("Unite Price : 40.0 AED", text(R.id.txt_unit_price));
        // Al Barsha to Business Bay: 13 km by road
        TestSupport.waitUntil(() -> CreateOrderFragment.distanceKm == 13);
        ((EditText) form.findViewById(R.id.edName)).setText("Omar H. Haddad");
        form.findViewById(R.id.cvCash).performClick();
        form.findViewById(R.id.cvSubmit).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("result"));
        order = serverOrder();
        // Still one order on the server: the update replaces the placed order instead of adding
        // another.
        assertEquals(1, server.data().getAsJsonArray("orders").size());
        assertEquals("Omar H. Haddad", order.get("receiver_name").getAsString());
        assertEquals("+971501234567", order.get("receiver_phone").getAsString());
        // The edited pickup, which matches none of the saved addresses, is kept as given rather
        // than replaced by a saved one.
        assertEquals("Villa 7, Al Barsha 1, Dubai", order.get("pickup_address").getAsString());
        assertEquals("25.113", order.get("pickup_latitude").getAsString());
        assertEquals("55.2", order.get("pickup_longitude").getAsString());
        assertEquals(2, order.getAsJsonArray("orderItems").get(0).getAsJsonObject().getAsJsonObject("product").get("id").getAsInt());
    }

    @Test
    public void backLeavesAnEmptyFormAndDiscardsASavedDraft() {
        open();
        // With an empty form Back closes the screen at once and shows no dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        JsonObject draft = quote();
        DatabaseHelper database = BaseApplication.getInstance().getDatabaseHelper();
        // Storing the quoted draft locally under its id in the "draft_order" table makes Back ask
        // before leaving.
        database.put("draft_order", draft.get("id").getAsString(), draft);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        // The positive button discards the draft.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        // Discarding removes the draft both from the server and from the local database.
        assertNull(serverOrder());
        assertEquals(0, database.list("draft_order", Order.class).size());
    }
}
