/*
 * Takes the create-order form through each card gateway and checks what reaches the server. setUp
 * starts the ApiServer and a PayTabs stub, saves a company that offers PayTabs, PayPal, Square and
 * Paystack, and logs in. Each test then quotes an order with quoteAndChooseCard and picks a
 * gateway with payWith. It plays the screen the form starts for a result with open() and
 * handBack(), or with scanCard() for card.io. A paid run must leave the activity finishing, with
 * the order placed and its transaction stored; a declined or cancelled one must leave a draft, no
 * transactions and the activity open.
 */
package com.bellevan.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.TestPayments;
import com.bellevan.app.TestSupport;
import com.bellevan.app.base.helpers.AppPreferences;
import com.bellevan.app.gotrove.activities.CreateOrderActivity;
import com.bellevan.app.models.Company;
import com.bellevan.app.paytabs.PayTabsActivity;
import com.google.android.gms.wallet.GooglePayActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.merchant.caresgateservice.R;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import paytabsgateway.PayTabsGateway;
import sqip.CardEntryActivity;

// card.io's classes come built for Android without the JVM's stack map frames: Robolectric
// instruments them, which writes the frames, so that the JVM can load them
@Config(instrumentedPackages = "io.card.payment")
@RunWith(RobolectricTestRunner.class)
public class CreateOrderPaymentTest {

    /**
     * Positions in the sp_payment spinner, each one past the gateway's index in the company's
     * gateway list.
     */
    private static final int PAYTABS = 1, PAYPAL = 2, SQUARE = 3, PAYSTACK = 4;
    /**
     * The toast the form shows when a card charge is declined.
     */
    private static final String DECLINED = "Transaction Failed. Please try an other payment option.";

    private ApiServer server;
    private PayTabsGateway payTabs;
    private CreateOrderActivity activity;
    private View form;
    /**
     * The intent the form last started for a result; open() and scanCard() set it, and handBack()
     * returns the screen's answer against it.
     */
    private Intent request;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // A local PayTabs gateway that records the transactions it receives, checked through
        // payTabs.transactions().
        payTabs = TestPayments.startPayTabsGateway();
        JsonObject catalog = TestSupport.storeCatalog();
        // the company takes cards through all four gateways
        JsonObject company = catalog.getAsJsonObject("company");
        // Gson parses this leniently, so unquoted names and values are accepted; Square and
        // Paystack each carry a public key.
        company.add("gateway", JsonParser.parseString("[{gateway_name:PayTabs},{gateway_name:PayPal},"
                + "{gateway_name:Square,public_key:sq_merchant},{gateway_name:Paystack,public_key:pk_paystack}]"));
        new AppPreferences(BaseApplication.getInstance()).saveCompany(new Gson().fromJson(company, Company.class));

        TestSupport.logIn();
    }

    @After
    public void tearDown() {
        // Resets the stubs to decline everything before stopping, so a paying stub does not carry
        // into the next test.
        TestPayments.declineAll();
        payTabs.stop();
        server.stop();
    }

    @Test
    public void paidPaystackChargeRegistersTheTransactionAndSubmitsTheOrder() {
        // The Paystack stub approves with reference PSK-REF-1, which must come back as the stored
        // transaction's token.
        TestPayments.paystackPays("PSK-REF-1");
        quoteAndChooseCard("");

        payWith(PAYSTACK);
        scanCard();
        // Paystack's transaction id goes into the order's transaction_id field.
        assertPaid("PSK-REF-1", "Paystack", "transaction_id");
    }

    @Test
    public void paidPayPalConfirmationRegistersTheTransactionAndSubmitsTheOrder() {
        TestPayments.payPalPays("PAY-7HX12345");
        quoteAndChooseCard("");

        payWith(PAYPAL);
        handBack(open(PaymentActivity.class));
        // PayPal's transaction id goes into a field of its own, payment_paypal_transaction_id.
        assertPaid("PAY-7HX12345", "PayPal", "payment_paypal_transaction_id");
    }

    @Test
    public void paidPayTabsPageSubmitsTheOrderInTheGatewaysCurrency() {
        TestPayments.payTabsPays();
        // the quote was asked before the card was chosen
        quoteAndChooseCard("");

        payWith(PAYTABS);
        Activity payTabsPage = open(PayTabsActivity.class);
        // Pressing pay on the PayTabs page makes the page finish itself, which the next line waits
        // for.
        payTabsPage.findViewById(R.id.paytabs_pay).performClick();
        TestSupport.waitUntil(payTabsPage::isFinishing);
        handBack(payTabsPage);

        TestSupport.waitUntil(activity::isFinishing);
        JsonObject order = order();
        assertEquals("placed", order.get("status").getAsString());
        // The order holds the currency AED and the transaction id the PayTabs stub recorded.
        assertEquals("AED", order.get("payment_currency").getAsString());
        assertEquals(payTabs.transactions().get(0).get("transaction_id"), order.get("transaction_id").getAsString());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void declinedCardChargesLeaveTheOrderUnsubmitted() {
        // a receiver with a saved PayTabs card: PayTabs charges it without opening its page
        quoteAndChooseCard(",payment_token:tok_saved,payment_customer_password:pw_saved");

        // No paystackPays was set up, so the Paystack stub declines the scanned card.
        payWith(PAYSTACK);
        scanCard();
        TestSupport.waitUntil(() -> DECLINED.equals(ShadowToast.getTextOfLatestToast()));
        assertUnsubmitted();

        // Clearing the toasts makes the next wait see a new decline toast, not the one Paystack
        // already left.
        ShadowToast.reset();
        payWith(PAYTABS);
        TestSupport.waitUntil(() -> DECLINED.equals(ShadowToast.getTextOfLatestToast()));
        // The saved token from the receiver's fields was the one sent to PayTabs.
        assertEquals("tok_saved", payTabs.transactions().get(0).get("pt_token"));
        assertUnsubmitted();
    }

    @Test
    public void cancelledPaymentScreensLeaveTheOrderUnsubmitted() {
        quoteAndChooseCard("");

        payWith(PAYPAL);
        handBack(open(PaymentActivity.class));
        // A PayPal screen that finished without paying gives Nothing Selected.
        assertEquals("Nothing Selected.", ShadowToast.getTextOfLatestToast());

        payWith(PAYTABS);
        Activity payTabsPage = open(PayTabsActivity.class);
        payTabsPage.findViewById(R.id.paytabs_pay).performClick();
        TestSupport.waitUntil(payTabsPage::isFinishing);
        handBack(payTabsPage);
        // No payTabsPays was set up, so the PayTabs page ends declined.
        assertEquals("Transaction declined", ShadowToast.getTextOfLatestToast());
        // the page ends without its answer (Android hands back none when such a screen fails)
        payWith(PAYTABS);
        open(PayTabsActivity.class);
        // The form has to cope with a cancelled result that carries no data intent.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Square's card entry and Google Pay, cancelled, give the payment sheet again
        payWith(SQUARE);
        // Square opens a sheet dialog with a card button and a Google Pay button.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.pay_with_card_button).performClick();
        handBack(open(CardEntryActivity.class));
        // Moves the main looper two seconds forward, so the delayed work that shows the sheet
        // again has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The sheet showing after the cancel is a new dialog, not the earlier one.
        assertNotSame(sheet, ShadowDialog.getLatestDialog());
        sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        sheet.findViewById(R.id.pay_with_google_button).performClick();
        handBack(open(GooglePayActivity.class));
        assertNotSame(sheet, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertUnsubmitted();
    }

    /**
     * Fills the form as a user does (an item, the receiver picked from the stored customers, a
     * vehicle), gets the quote and chooses to pay by card.
     */
    private void quoteAndChooseCard(String receiverFields) {
        // Stored under key receiver, so typing part of the mobile number finds it; receiverFields
        // must be empty or start with a comma, as it is appended inside the object.
        BaseApplication.getInstance().getDatabaseHelper().put("customer", "receiver", JsonParser.parseString(
                "{name:'Sam Receiver',mobileNumber:'0509998887',address:'Villa 3, Jumeirah',latitude:25.2,longitude:55.25,"
                        + "default_address:h" + receiverFields + "}"));
        activity = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        form = activity.getSupportFragmentManager().getFragments().get(0).getView();
        tap(R.id.rv_category_list, 0);
        tap(R.id.rv_brand_list, 0);
        // The product list can become visible after the brand tap has returned.
        TestSupport.waitUntil(() -> form.findViewById(R.id.rv_product_list).getVisibility() == View.VISIBLE);
        tap(R.id.rv_product_list, 0);
        // A non-empty total shows the item was added.
        TestSupport.waitUntil(() -> ((TextView) form.findViewById(R.id.tvItemAmount)).getText().length() > 0);
        AutoCompleteTextView receiver = form.findViewById(R.id.deliver_mobile_no);
        // 99988 is part of the stored mobile 0509998887; the wait holds until the suggestions
        // narrow to that one customer.
        receiver.setText("99988");
        TestSupport.waitUntil(() -> receiver.getAdapter().getCount() == 1);
        // getView builds the suggestion row and clicking it selects the receiver, as a user's
        // touch would.
        receiver.getAdapter().getView(0, null, (ViewGroup) form).performClick();
        tap(R.id.rv_vehicle_list, 0);
        form.findViewById(R.id.cvQuote).performClick();
        // This toast after the quote means the quote succeeded and only the payment method is
        // left.
        TestSupport.waitUntil(() -> "Please select payment method to complete the order".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.cvCardRegistered).performClick();
    }

    private void tap(int listId, int position) {
        RecyclerView list = form.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void payWith(int gateway) {
        ((Spinner) form.findViewById(R.id.sp_payment)).setSelection(gateway);
        // Lets the spinner's selection listener run before submit reads the chosen gateway.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.cvSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen the form started for a result, as Android would. */
    private Activity open(Class<? extends Activity> screen) {
        // Fails unless the form's latest started-for-result intent targets the expected screen.
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), request.getComponent().getClassName());
        // The screen is built from the form's own request intent, as if Android had started it.
        return Robolectric.buildActivity(screen, request).setup().get();
    }

    /** Hands the screen's answer back to the form. */
    private void handBack(Activity screen) {
        // Only a finished screen has a final result to hand back.
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the form what card.io gives for a scanned card (no real scan: card.io needs a camera). */
    private void scanCard() {
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), request.getComponent().getClassName());
        // Gives the card.io result a card with expiry 12/2030 and CVV 123.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4242424242424242", 12, 2030, "123", null, null)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject order() {
        // Reads the first entry of the server's orders array as the order under test.
        return server.data().getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    private void assertUnsubmitted() {
        assertEquals("draft", order().get("status").getAsString());
        // No transactions key at all, so no charge was registered.
        assertFalse(server.data().has("transactions"));
        assertFalse(activity.isFinishing());
    }

    /**
     * The form finished with the order placed and its transaction registered on the server; the
     * order holds the transaction's id under idField.
     */
    private void assertPaid(String token, String method, String idField) {
        TestSupport.waitUntil(activity::isFinishing);
        JsonObject transaction = server.data().getAsJsonArray("transactions").get(0).getAsJsonObject();
        assertEquals(token, transaction.get("token").getAsString());
        assertEquals(method, transaction.get("method").getAsString());
        JsonObject order = order();
        // The transaction's order_id points back to the order, and the order stores the
        // transaction's id under idField.
        assertEquals(order.get("id"), transaction.get("order_id"));
        assertEquals("placed", order.get("status").getAsString());
        assertEquals(transaction.get("id").getAsString(), order.get(idField).getAsString());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
