/*
 * Checks the air waybill adapter's cards by binding generated bills into a RecyclerView inside a
 * running activity, with the API server replacement started before each test and stopped after it.
 * bill fills every FIELDS entry with its own key plus the bill number, so any text on a card can
 * be traced back to its bill. The tests cover the shared order header and images, translation
 * through language labels with a right-to-left layout, the postcode row, and an order with no
 * companies. BaseApplication.currentOrder is static shared state and is reset in tearDown.
 */
package com.bellevan.app.airwaybills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.TestSupport;
import com.bellevan.app.models.AirWaysBillsModal;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.Order;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.merchant.caresgateservice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

/**
 * The Robolectric runner supplies the Android framework, the app resources and the shadows that
 * shadowOf reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AirWaysBillsAdapterTest {

    /** Each value a card shows: the part of the bill, its key, the view showing it. */
    private static final Object[][] FIELDS = {
            {"accountDetails", "long_name", R.id.txt_account_name_value},
            {"accountDetails", "address", R.id.txt_account_address_value},
            {"sender_details", "custmer_name", R.id.txt_sender_name_value},
            {"sender_details", "custmer_address", R.id.txt_sender_address_value},
            {"sender_details", "custmer_phone_number", R.id.txt_sender_phone_value},
            {"receiver_details", "receiver_name", R.id.txt_receiver_name_value},
            {"receiver_details", "receiver_address", R.id.txt_receiver_address_value},
            {"receiver_details", "receiver_phone_number", R.id.txt_receiver_phone_value},
            {"shipment_details", "order_id", R.id.txt_order_id_value},
            {"shipment_details", "reference_id", R.id.txt_ref_value},
            {"shipment_details", "delivery_date", R.id.txt_delivery_date_value},
            {"shipment_details", "order_notes", R.id.txt_notes_value},
            {"shipment_details", "weight", R.id.txt_weight_value},
            {"shipment_details", "cod_amount", R.id.txt_cod_value},
            {"shipment_details", "order_amount", R.id.txt_amount_value},
            {"shipment_details", "total_amount", R.id.txt_total_amount_value},
            {"shipment_details", "paid_amount", R.id.txt_paid_amount_value},
            {"shipment_details", "collectable", R.id.txt_collected_value},
    };

    private final Gson gson = new Gson();
    /**
     * A company with a name and an empty logo; the adapter gets it directly, and the first test
     * expects this name in every card header.
     */
    private final Company company = gson.fromJson("{\"full_name\":\"Cares Gate Deliveries\",\"company_logo\":\"\"}", Company.class);
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // currentOrder is static, so clearing it keeps one test's order out of the next test.
        BaseApplication.currentOrder = null;
        server.stop();
    }

    /**
     * Example: bill(2, null) puts "long_name 2" under accountDetails and "order_id 2" under
     * shipment_details, and then adds postcode to receiver_details, as JSON null when null is
     * passed.
     */
    private AirWaysBillsModal bill(int n, String postcode) {
        JsonObject json = new JsonObject();
        for (Object[] field : FIELDS) {
            // Each part's object is created on that part's first field and then reused by its
            // later fields.
            if (!json.has((String) field[0])) {
                json.add((String) field[0], new JsonObject());
            }
            json.getAsJsonObject((String) field[0]).addProperty((String) field[1], field[1] + " " + n);
        }
        json.getAsJsonObject("receiver_details").addProperty("postcode", postcode);
        return gson.fromJson(json, AirWaysBillsModal.class);
    }

    /** The cards, bound in a RecyclerView of a running activity and laid out. */
    private List<View> show(List<AirWaysBillsModal> bills, String labelsJson) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Passing "[]" gives an empty label list, which the tests use for the untranslated layout.
        ArrayList<LanguageLabels> labels = gson.fromJson(labelsJson, new TypeToken<ArrayList<LanguageLabels>>() { }.getType());
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new AirWaysBillsAdapter(bills, activity, labels, company));
        activity.setContentView(recycler);
        // The exact 30000-pixel height lets every card of these short lists be laid out, so
        // findViewHolderForAdapterPosition finds a holder for each position instead of null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 30000);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < bills.size(); i++) {
            cards.add(recycler.findViewHolderForAdapterPosition(i).itemView);
        }
        return cards;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void twoBillsShowTheirOwnValuesUnderTheSharedOrderHeader() {
        // The barcode URL is built on the server's address; the barcode view's tag is later
        // checked against this exact string.
        String barcode = server.url() + "barcodes/TRK-7.png";
        BaseApplication.currentOrder = gson.fromJson("{\"tracking_no\":\"TRK-7\",\"tracking_bar_code\":\"" + barcode
                + "\",\"order_company\":[{\"logo_url\":\"\"}]}", Order.class);

        List<View> cards = show(Arrays.asList(bill(1, null), bill(2, null)), "[]");

        // Card n sits at index n - 1 and must show every field as its key plus n, and the piece
        // counter as n of the list size, here 2.
        for (int n = 1; n <= 2; n++) {
            View card = cards.get(n - 1);
            for (Object[] field : FIELDS) {
                assertEquals(field[1] + " " + n, text(card, (Integer) field[2]));
            }
            assertEquals(n + " of 2", text(card, R.id.txt_peices_value));
            assertEquals("Cares Gate Deliveries", text(card, R.id.txt_company_name));
            assertEquals("TRK-7", text(card, R.id.tracking_no));
            // the barcode is asked for at its URL, over the pinned placeholder; the logos have none
            ImageView barcodeView = card.findViewById(R.id.img_bar_code);
            assertEquals(barcode, barcodeView.getTag(R.id.image_url));
            assertEquals(2131230978, shadowOf(barcodeView.getDrawable()).getCreatedFromResId());
            for (int logo : new int[]{R.id.img_company_logo, R.id.merchant_logo}) {
                ImageView logoView = card.findViewById(logo);
                // A null image_url tag shows that no download was started for either logo, since
                // both logo URLs in this test are empty.
                assertNull(logoView.getTag(R.id.image_url));
                assertEquals(R.drawable.default_image_loading, shadowOf(logoView.getDrawable()).getCreatedFromResId());
            }
            // without labels the card keeps the layout's English and its direction
            assertEquals("Name: ", text(card, R.id.txt_sender_name));
            assertEquals(View.LAYOUT_DIRECTION_LTR, card.findViewById(R.id.card_parent).getLayoutDirection());
        }
    }

    @Test
    public void labelsTranslateTheCardsAndTurnThemRightToLeft() {
        // Only "of", "Name" and "Sender Details" are translated; the checks use the second card,
        // so its piece counter reads 2, the translated "of", then 2.
        List<View> cards = show(Arrays.asList(bill(1, null), bill(2, null)), "[{\"label\":\"of\",\"value\":\"من\"},"
                + "{\"label\":\"Name\",\"value\":\"الاسم\"},{\"label\":\"Sender Details\",\"value\":\"المرسل\"}]");

        View card = cards.get(1);
        assertEquals("2 من 2", text(card, R.id.txt_peices_value));
        assertEquals("الاسم: ", text(card, R.id.txt_receiver_name));
        assertEquals("المرسل", text(card, R.id.txt_sender_details));
        // a label without translation shows its key
        assertEquals("Ref Id:    ", text(card, R.id.txt_ref_id));
        // Right-to-left is expected both on the card root and on a label view inside it.
        assertEquals(View.LAYOUT_DIRECTION_RTL, card.findViewById(R.id.card_parent).getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_RTL, card.findViewById(R.id.txt_receiver_name).getLayoutDirection());
    }

    @Test
    public void postcodeRowShowsARealPostcodeAndHidesNotAvailable() {
        // Three postcodes: the literal N'A, a real one, and null; only the real one makes the row
        // visible.
        List<View> cards = show(Arrays.asList(bill(1, "N'A"), bill(2, "SW1A 1AA"), bill(3, null)), "[]");

        assertEquals(View.GONE, cards.get(0).findViewById(R.id.ll_postcode).getVisibility());
        assertEquals(View.VISIBLE, cards.get(1).findViewById(R.id.ll_postcode).getVisibility());
        assertEquals("SW1A 1AA", text(cards.get(1), R.id.txt_receiver_postcode_value));
        assertEquals(View.GONE, cards.get(2).findViewById(R.id.ll_postcode).getVisibility());
    }

    @Test
    public void anOrderWithoutCompaniesStillShowsItsCards() {
        // An empty order_company array, where the first test has one entry; the header still shows
        // the tracking number, and the card still shows its bill fields.
        BaseApplication.currentOrder = gson.fromJson("{\"tracking_no\":\"TRK-8\",\"order_company\":[]}", Order.class);

        List<View> cards = show(Arrays.asList(bill(1, null)), "[]");

        assertEquals("TRK-8", text(cards.get(0), R.id.tracking_no));
        assertEquals("long_name 1", text(cards.get(0), R.id.txt_account_name_value));
    }
}
