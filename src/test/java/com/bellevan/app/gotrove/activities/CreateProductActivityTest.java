/*
 * Tests the product-creation screen: picking images from the gallery, the camera or a provider
 * that gives no file path, checking and listing products one at a time, and sending the list on
 * Done. setUp starts the server, grants image reading, and stores a Restaurants merchant with two
 * sizes in the app preferences; open builds the screen with brand 3 and category 5 as extras.
 * answerGallery does the core work: it checks the pick intent, puts a 600 by 400 JPEG into
 * Robolectric's media store, answers with it and waits until the upload is either logged or
 * refused by a toast, so each pick has finished uploading before the test goes on. fill enters the
 * eight fields in FIELDS order, and list idles the looper before reading the product list.
 */
package com.bellevan.app.gotrove.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.TestSupport;
import com.bellevan.app.airwaybills.ApiService;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CreateProductActivityTest {

    private ApiServer server;
    /**
     * Counts picks so each photo inserted into the media store gets its own name, photo1.jpg,
     * photo2.jpg and so on.
     */
    private int picked;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // the gallery asks only to read images; the camera test grants the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // A Restaurants merchant with size ids 1 and 2 shows the ingredient and size sections; the
        // Retail merchant in another test hides them.
        storeMerchant("Restaurants", "[{\"id\":1},{\"id\":2}]");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the merchant's profile download leaves in the preferences. */
    private void storeMerchant(String merchantType, String sizes) {
        // commit writes synchronously, so the activity built afterwards reads these values; mode 0
        // is MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0).edit()
                .putString("merchant_profile", "{\"id\":1,\"long_name\":\"Chef\",\"merchant_type\":{\"id\":1,\"merchant_name\":\"" + merchantType + "\"}}")
                .putString("sizes", sizes).commit();
    }

    private CreateProductActivity open() {
        // Brand and category are passed as longs and reach the server as the strings "3" and "5".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateProductActivity.class)
                .putExtra("brand_id", 3L).putExtra("category_id", 5L);
        return Robolectric.buildActivity(CreateProductActivity.class, intent).setup().get();
    }

    /** Taps Gallery for the logo; the gallery app answers with a photo it has in the media store. */
    private byte[] pickFromGallery(Activity activity) throws Exception {
        activity.findViewById(R.id.cvGallery).performClick();
        return answerGallery(activity);
    }

    /** Taps one of the five product images and chooses Gallery in the dialog. */
    private void pickImageFromGallery(Activity activity, int image) throws Exception {
        activity.findViewById(image).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        answerGallery(activity);
    }

    private byte[] answerGallery(Activity activity) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // The screen must ask for a pick from the external images collection; answering a
        // different request would not test the real flow.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.getData());

        ContentResolver media = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + (++picked) + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The media store hands back a URI and assigns a file path, but no file exists there yet.
        Uri photo = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 600 by 400 bitmap compressed as JPEG at quality 90 gives real image bytes the
        // screen can decode.
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The DATA column gives the path the media store assigned, and the JPEG is written there
        // so the screen can read the photo by its path.
        try (Cursor row = media.query(photo, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), jpeg.toByteArray());
        }

        // Counted before the result is delivered, so the wait below notices any new answer;
        // successes are logged under "UploadedImages" and failures shown as toasts, so both are
        // counted.
        int answers = ShadowLog.getLogsForTag("UploadedImages").size() + ShadowToast.shownToastCount();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
        // the upload's answer: logged on success, a toast on failure
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("UploadedImages").size() + ShadowToast.shownToastCount() > answers);
        // Returned so the caller can compare it with the bytes the server received.
        return jpeg.toByteArray();
    }

    /**
     * The order matches both the values in fill and the order in which the screen checks for
     * missing input.
     */
    private static final int[] FIELDS = {R.id.et_product_name, R.id.et_product_price, R.id.et_product_stock, R.id.et_product_tax,
            R.id.et_product_sku, R.id.et_product_volume, R.id.et_product_weight, R.id.et_product_barcode};

    private void fill(Activity activity, String name, String sku) {
        String[] values = {name, "9.50", "12", "5", sku, "1", "0.4", "4006381333931"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    private static RecyclerView list(Activity activity) {
        // Runs posted adapter updates before the list is read, so added or removed rows are in
        // place.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recycler_products);
    }

    private static String rowName(Activity activity, int row) {
        return ((TextView) list(activity).getChildAt(row).findViewById(R.id.txt_product_name)).getText().toString();
    }

    @Test
    public void createsProductsWithImagesAndSendsThem() throws Exception {
        TestSupport.logIn();
        CreateProductActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ingredient).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sizes).getVisibility());

        byte[] photo = pickFromGallery(activity);
        Bitmap logo = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_product_logo)).getDrawable()).getBitmap();
        // The shown logo is scaled so its longer side is 150: the 600 by 400 photo becomes 150 by
        // 100.
        assertEquals(150, Math.max(logo.getWidth(), logo.getHeight()));
        JsonObject attachment = server.data().getAsJsonArray("attachments").get(0).getAsJsonObject();
        // The server's attachment file holds exactly the picked JPEG's bytes, so the upload sends
        // the original file, not the scaled bitmap.
        assertArrayEquals(photo, Files.readAllBytes(new File(attachment.get("path").getAsString()).toPath()));

        pickImageFromGallery(activity, R.id.img_product_one);
        // A tap toggles size option two, sent as size_ids 2; the option is still checked after the
        // first product is added, so the second tap below clears it and the second product goes
        // out with 0.
        activity.findViewById(R.id.img_option_two).performClick();
        fill(activity, "Mac & Cheese", "SKU-1");
        ((EditText) activity.findViewById(R.id.et_product_description)).setText("Kids' favourite");
        ((EditText) activity.findViewById(R.id.et_product_ingredients)).setText("Macaroni & <Cheddar>");
        activity.findViewById(R.id.btn_add_product).performClick();
        // the second product: its own logo, no other image, and the size unchecked again
        pickFromGallery(activity);
        activity.findViewById(R.id.img_option_two).performClick();
        fill(activity, "Salad", "SKU-2");
        activity.findViewById(R.id.btn_add_product).performClick();
        assertEquals(2, list(activity).getChildCount());
        assertEquals("Salad", rowName(activity, 1));

        activity.findViewById(R.id.btn_done).performClick();
        // Done sends every listed product and then closes the screen.
        TestSupport.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("result"));
        JsonArray products = server.data().getAsJsonArray("products");
        assertEquals(2, products.size());
        JsonObject first = products.get(0).getAsJsonObject();
        assertEquals("Mac & Cheese", first.get("name").getAsString());
        assertEquals("Kids' favourite", first.get("description").getAsString());
        assertEquals("SKU-1", first.get("sku").getAsString());
        assertEquals("Macaroni & <Cheddar>", first.get("ingredients").getAsString());
        assertEquals("3", first.get("brand_id").getAsString());
        assertEquals("5", first.get("category_id").getAsString());
        assertEquals(2, first.get("size_ids").getAsInt());
        // Attachment ids follow upload order: the first logo is 1, the first product image 2, and
        // the second product's logo 3.
        assertEquals("1", first.get("product_logo").getAsString());
        assertEquals("2", first.get("product_image_1").getAsString());
        JsonObject second = products.get(1).getAsJsonObject();
        assertEquals("3", second.get("product_logo").getAsString());
        // A product with no image sends an empty string for it.
        assertEquals("", second.get("product_image_1").getAsString());
        assertEquals(0, second.get("size_ids").getAsInt());
    }

    @Test
    public void cameraPhotoIsShownScaledAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestSupport.logIn();
        CreateProductActivity activity = open();

        activity.findViewById(R.id.cvCamera).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The camera answer carries its photo as a Bitmap in the "data" extra, with no file.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        TestSupport.waitUntil(() -> server.data().has("attachments"));

        // the view shows the photo read back from its saved copy
        assertTrue(((ImageView) activity.findViewById(R.id.img_product_logo)).getDrawable() instanceof BitmapDrawable);
        // The camera photo is uploaded once.
        assertEquals(1, server.data().getAsJsonArray("attachments").size());
    }

    /** A photo picker's answer: a row with the photo's name but no file path, and the photo's bytes. */
    public static class PhotoPicker extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Whatever projection is asked for, the row has only a display name and no file path
            // column, so the screen cannot read the photo by path.
            MatrixCursor row = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            // The display name is the URI's last segment, photo.jpg for the URI used below.
            row.addRow(new Object[]{uri.getLastPathSegment()});
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                // Each open writes a fresh temporary JPEG of 600 by 400.
                File photo = File.createTempFile("picked", ".jpg");
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                // The IOException is rethrown as FileNotFoundException, the only checked exception
                // openFile may declare.
                throw new FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider only serves reads; insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aPickedPhotoWithoutAFilePathIsUploadedFromACopy() {
        TestSupport.logIn();
        // Registered under the authority used in the URI the gallery answer carries below.
        Robolectric.setupContentProvider(PhotoPicker.class, "com.bellevan.test.picker");
        CreateProductActivity activity = open();
        activity.findViewById(R.id.cvGallery).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.bellevan.test.picker/photo.jpg")));
        TestSupport.waitUntil(() -> server.data().has("attachments"));

        JsonObject attachment = server.data().getAsJsonArray("attachments").get(0).getAsJsonObject();
        // A non-empty uploaded file shows the photo's bytes were copied out of the provider.
        assertTrue(new File(attachment.get("path").getAsString()).length() > 0);
    }

    @Test
    public void otherMerchantsSeeNeitherIngredientsNorSizes() {
        storeMerchant("Retail", "[{\"id\":1}]");
        CreateProductActivity activity = open();

        assertEquals(View.GONE, activity.findViewById(R.id.ll_ingredient).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sizes).getVisibility());
    }

    @Test
    public void missingInputIsReportedInTheCodesOrder() throws Exception {
        TestSupport.logIn();
        CreateProductActivity activity = open();

        activity.findViewById(R.id.btn_done).performClick();
        // Done with an empty list is refused before anything is sent.
        assertEquals("Please add products first.", ShadowToast.getTextOfLatestToast());

        String[] messages = {"Please enter product name.", "Please enter product price.", "Please enter total stock.",
                "Please enter tax in %.", "Please enter sku code.", "Please enter volume.", "Please enter weight.",
                "Please enter barcode.", "Please select product image."};
        fill(activity, "Soup", "SKU-1");
        // messages has nine entries and FIELDS eight, so in the last round nothing is cleared and
        // only the missing product image, never picked in this test, is reported.
        for (int missing = 0; missing < messages.length; missing++) {
            // every field before the missing one is filled, that one and all after it are empty
            for (int i = missing; i < FIELDS.length; i++) {
                ((EditText) activity.findViewById(FIELDS[i])).setText("");
            }
            activity.findViewById(R.id.btn_add_product).performClick();
            assertEquals(messages[missing], ShadowToast.getTextOfLatestToast());
            // Refilled so the next round starts from a complete form.
            fill(activity, "Soup", "SKU-1");
        }
        // No product was ever added, so the list never got an adapter.
        assertNull(list(activity).getAdapter());
    }

    @Test
    public void duplicateSkuIsRefusedAndRemoveDropsTheRow() throws Exception {
        TestSupport.logIn();
        CreateProductActivity activity = open();
        pickFromGallery(activity);
        fill(activity, "Soup", "AB1");
        activity.findViewById(R.id.btn_add_product).performClick();
        pickFromGallery(activity);
        // " ab1" differs from "AB1" only by a leading space and letter case, yet it is refused, so
        // SKUs are compared trimmed and ignoring case.
        fill(activity, "Other soup", " ab1");
        activity.findViewById(R.id.btn_add_product).performClick();

        assertEquals("Product already added in the list.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(activity).getChildCount());
        // the refused product stays in the form to be mended
        assertEquals("Other soup", ((EditText) activity.findViewById(R.id.et_product_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_product_sku)).setText("AB2");
        activity.findViewById(R.id.btn_add_product).performClick();
        assertEquals(2, list(activity).getChildCount());
        // Removing the AB2 row frees its SKU, so Salad can reuse AB2 below.
        list(activity).getChildAt(1).findViewById(R.id.txt_product_remove).performClick();

        pickFromGallery(activity);
        fill(activity, "Salad", "AB2");
        activity.findViewById(R.id.btn_add_product).performClick();
        // Removing row 0 drops Soup and leaves only Salad.
        list(activity).getChildAt(0).findViewById(R.id.txt_product_remove).performClick();

        assertEquals(1, list(activity).getChildCount());
        assertEquals("Salad", rowName(activity, 0));
    }

    @Test
    public void serversRefusalIsShownAndTheProductsAreKept() throws Exception {
        // no session: the server refuses the upload, and a product without its logo is not added
        CreateProductActivity activity = open();
        pickFromGallery(activity);
        // Without a session the logo upload is refused, so the product has no logo.
        assertEquals("Please log in.", ShadowToast.getTextOfLatestToast());
        fill(activity, "Soup", "SKU-1");
        activity.findViewById(R.id.btn_add_product).performClick();
        // The image check comes after every field check, so with all fields filled it is the one
        // reported.
        assertEquals("Please select product image.", ShadowToast.getTextOfLatestToast());
        assertNull(list(activity).getAdapter());

        TestSupport.logIn();
        // After logging in the logo uploads; the fields are still filled from before, so the add
        // below succeeds.
        pickFromGallery(activity);
        activity.findViewById(R.id.btn_add_product).performClick();
        // the session ends before Done: the server refuses the products
        PreferencesManager.putString(ApiService.TOKEN_PREF, "expired");
        BaseApplication.getInstance().getApiService().reinitialize();
        // Counted before Done so the wait notices the refusal's new toast.
        int toasts = ShadowToast.shownToastCount();

        activity.findViewById(R.id.btn_done).performClick();
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);

        assertEquals("Please log in.", ShadowToast.getTextOfLatestToast());
        // On refusal the screen stays open with the product still listed, and the server has
        // recorded no products.
        assertFalse(activity.isFinishing());
        assertEquals(1, list(activity).getChildCount());
        assertFalse(server.data().has("products"));
    }

    @Test
    public void withoutBrandAndCategoryTheScreenCloses() {
        // Built with no brand or category extras.
        CreateProductActivity activity = Robolectric.buildActivity(CreateProductActivity.class).setup().get();

        // Without them the screen finishes at once.
        assertTrue(activity.isFinishing());
    }
}
