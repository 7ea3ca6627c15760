/*
 * Drives the create-order screen under Robolectric through its two scan flows: the object scanner
 * that fills a product's measures, and the label text scanner that fills the barcode, the receiver
 * and the sender sent with a quote. setUp starts the API server, stores the catalog, grants the
 * camera and builds the activity, then takes the form view from its first fragment. tearDown
 * resets the static detector, recognizer and tracking state and stops the server, so each test
 * starts empty. runStarted takes the intent the form launched for a result, builds that scanner
 * screen from it, lets the test feed the scanner, then delivers the scanner's result back to the
 * form, idling the main looper after each step. field reads private CreateOrderFragment fields by
 * reflection, and layOut gives a RecyclerView a fixed size so it creates its rows.
 */
package com.bellevan.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.TestSupport;
import com.bellevan.app.gotrove.activities.CreateOrderActivity;
import com.bellevan.app.mlkitnew.LiveObjectDetectionActivity;
import com.bellevan.app.mltext.StillImageActivity;
import com.bellevan.app.models.Order;
import com.bellevan.app.models.Sizes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.merchant.caresgateservice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import apiserver.ApiServer;
import standin.vision.Detection;
import standin.vision.ObjectDetector;
import standin.vision.TextRecognizer;

@RunWith(RobolectricTestRunner.class)
public class CreateOrderScanTest {

    private ApiServer server;
    private CreateOrderActivity activity;
    private View form;

    @Before
    public void setUp() throws Exception {
        // Server and catalog are set up before the activity is built, so the screen finds the
        // stored catalog when it fills its lists.
        server = TestSupport.startServer();
        TestSupport.storeCatalog();
        // With the camera granted up front, the scan buttons start the scanner screens instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        // Runs any work the activity posted while being created, so the form view read next is in
        // place.
        shadowOf(Looper.getMainLooper()).idle();
        form = fragment().getView();
    }

    @After
    public void tearDown() {
        // ObjectDetector, TextRecognizer and BaseApplication keep static state that outlives one
        // test in the same JVM, so all of it is reset here.
        ObjectDetector.stop();
        ObjectDetector.show(null);
        TextRecognizer.show(null);
        BaseApplication.trackingData = null;
        server.stop();
    }

    /** Hands the intent the form started to the real screen and its result back to the form. */
    private void runStarted(Class<? extends Activity> screen, Consumer<Activity> scan) {
        // Consumes the next intent started for a result; if the form started none this is null and
        // the following line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The scanner is built from the very intent the form sent, so it sees the same extras.
        Activity scanner = Robolectric.buildActivity(screen, started.intent).setup().get();
        // The callback runs after the scanner is created and resumed, so it may click the
        // scanner's views.
        scan.accept(scanner);
        shadowOf(Looper.getMainLooper()).idle();
        // Passing the original intent lets the shadow match the result to the request code the
        // form used.
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment fragment() {
        // Relies on the activity hosting exactly one fragment, the form; get(0) throws if none is
        // attached.
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = CreateOrderFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void layOut(View view) {
        // Without an explicit measure and layout pass a RecyclerView has zero size under
        // Robolectric, creates no rows, and getChildAt returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void objectScanFillsTheMeasuresOfTheSelectedProduct() throws Exception {
        // "Documents" has one brand, so its product is listed at once
        RecyclerView categories = form.findViewById(R.id.rv_category_list);
        layOut(categories);
        // Row 1 is the second category in the stored catalog's order.
        categories.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView products = form.findViewById(R.id.rv_product_list);
        // Laid out again because the category click refilled the product list.
        layOut(products);
        products.getChildAt(0).findViewById(R.id.txt_op_scan).performClick();

        // The detector is handed a Box at confidence 0.87 with measures 30, 20 and 10, which the
        // form later shows as height 30, width 20 and length 10.
        runStarted(LiveObjectDetectionActivity.class, scanner -> ObjectDetector.show(Detection.object("Box", 0.87f, 30, 20, 10)));

        // the scanned row shows its measures
        layOut(products);
        TextView shown = products.getChildAt(0).findViewById(R.id.txt_op_measures);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // 0.87f is shown as 87%, and each measure as a float with one decimal followed by cm.
        assertEquals("Box | Confidence level 87% \nHeight: 30.0 cm : Width: 20.0 cm : Length: 10.0 cm", shown.getText().toString());
        // picking the product puts them on its order item
        products.getChildAt(0).performClick();
        // The private order field is read by reflection; the scan lands on the first item's first
        // size.
        Sizes sizes = ((Order) field("order").get(fragment())).getOrderItems().get(0).getSizes().get(0);
        // Weight stays 0.0 because the detection carries no weight.
        assertEquals("{\"height\":30.0,\"weight\":0.0,\"width\":20.0,\"length\":10.0}", new Gson().toJson(sizes));
    }

    @Test
    public void labelScanFillsTheSenderAndReceiverThatAreSent() throws Exception {
        // the merchant's home picked as receiver first; the label's receiver replaces it
        form.findViewById(R.id.cvHomeLocation).performClick();
        // Opens the still-image label scanner.
        form.findViewById(R.id.cvBarCodeScan).performClick();

        runStarted(StillImageActivity.class, scanner -> {
            // The label text starts with the airway bill number, then "Key: value" lines under a
            // Sender and a Receiver heading.
            TextRecognizer.show("AWB-104233\nSender Details\nAddress: Villa 7, Al Barsha 1\nLocation: 25.113, 55.2\n"
                    + "Receiver Details\nName: Omar Said\nPhone: +971 50 123 4567\nAddress: Office 12, Business Bay\n"
                    + "Location: 25.1850, 55.2650");
            // Tapping capture runs recognition on the text handed over above.
            scanner.findViewById(R.id.still_image_capture).performClick();
        });

        assertEquals("AWB-104233", ((TextView) form.findViewById(R.id.ed_barcode)).getText().toString());
        assertEquals("Omar Said", ((TextView) form.findViewById(R.id.edName)).getText().toString());
        // "+971 50 123 4567" lands as 501234567: the country code and the spaces are dropped.
        assertEquals("501234567", ((TextView) form.findViewById(R.id.deliver_mobile)).getText().toString());
        assertEquals("Office 12, Business Bay", ((TextView) form.findViewById(R.id.tvDeliverAddress)).getText().toString());
        // The receiver location is parsed from the "Location: 25.1850, 55.2650" line under the
        // Receiver heading.
        Location receiver = (Location) field("receiverLocation").get(fragment());
        assertEquals(25.1850, receiver.getLatitude(), 1e-9);
        assertEquals(55.2650, receiver.getLongitude(), 1e-9);

        // the quote goes out from the label's sender to its receiver
        TestSupport.logIn();
        form.findViewById(R.id.cvProductExpandable).performClick();
        RecyclerView products = form.findViewById(R.id.rv_product_list);
        layOut(products);
        // Product row 0 and vehicle row 1 are picked so the quote has the fields it requires.
        products.getChildAt(0).performClick();
        RecyclerView vehicles = form.findViewById(R.id.rv_vehicle_list);
        layOut(vehicles);
        vehicles.getChildAt(1).performClick();
        form.findViewById(R.id.cvQuote).performClick();
        // The quote request is asynchronous, so the test waits until the server has recorded an
        // order.
        TestSupport.waitUntil(() -> server.data().has("orders"));
        JsonObject order = server.data().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("Villa 7, Al Barsha 1", order.get("pickup_address").getAsString());
        // Coordinates go out as strings: "25.113" stays as written, while the receiver's 25.1850
        // goes out as "25.185", so the values pass through a number before being sent.
        assertEquals("25.113", order.get("pickup_latitude").getAsString());
        assertEquals("55.2", order.get("pickup_longitude").getAsString());
        assertEquals("Office 12, Business Bay", order.get("receiver_address").getAsString());
        assertEquals("25.185", order.get("receiver_latitude").getAsString());
        assertEquals("55.265", order.get("receiver_longitude").getAsString());
    }
}
