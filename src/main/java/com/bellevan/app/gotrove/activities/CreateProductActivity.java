/*
 * Lets a merchant build a batch of products for one category or brand, whose ids come from the
 * launching intent, and send the whole batch to the server in one call. Pictures come from the
 * camera or the gallery after a runtime permission check. The result returns through
 * onActivityResult to handleSelectedImage, which shows the picture in the slot named by
 * selectedImageSlot and uploads it at once; the upload answer stores an attachment id in that
 * slot's field. So selectedImageSlot must be set before a picker opens, and the logo upload must
 * answer before a product can be added. validateAndAddProduct copies the form and the stored ids
 * into an MProductDTO, appends it to productList unless its SKU is already there, and clears the
 * form; Done then serializes productList to JSON and posts it. Labels and company colours are
 * loaded in onCreate and applied in onResume.
 */
package com.bellevan.app.gotrove.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.merchant.caresgateservice.R;
import com.bellevan.app.base.api.ApiCallback;
import com.bellevan.app.base.helpers.AppPreferences;
import com.bellevan.app.base.BaseActivity;
import com.bellevan.app.ui.adapters.ProductListAdapter;
import com.bellevan.app.base.common.CommonUtils;
import com.bellevan.app.utils.AppUtils;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.MProductDTO;
import com.bellevan.app.models.MerchantTypes;
import com.bellevan.app.models.ProductImageResponse;
import com.bellevan.app.models.Sizes;
import com.bellevan.app.models.dto.CreateProductDTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the click listener for every clickable view bound in onCreate and as the adapter's
 * removal listener, so each user action arrives in onClick or onProductRemoved and changes the
 * shared fields below.
 */
public class CreateProductActivity extends BaseActivity implements View.OnClickListener, ProductListAdapter.OnProductRemovedListener {

    /**
     * Title, Done, Add Product and column header texts; on each resume their wording is replaced
     * from languageLabels when labels were loaded.
     */
    private TextView titleText, doneText, addProductText, headNameText, headStockText, headPriceText, headTaxText, headSkuText, headDeleteText;
    private ImageView closeIcon;
    /**
     * cameraCard and galleryCard pick the logo as slot 1 without the Camera/Gallery dialog,
     * addProductCard adds the form as a product, and headerCard is only recoloured.
     */
    private CardView cameraCard, galleryCard, addProductCard, headerCard;
    /**
     * Form inputs read by validateAndAddProduct; name, price, stock, tax, SKU, volume, weight and
     * barcode must be non-empty, and the rest may be left blank.
     */
    private EditText productNameInput, productDescriptionInput, productPriceInput, productStockInput, productTaxInput, productSkuInput,
            productVolumeInput, productWeightInput, productBarcodeInput, productCodeInput, productIngredientsInput, servingSizeInput,
            prepTimeInput, caloriesInput, imageChilliInput, imageHealthyInput, imageVegetarianInput, imageDescriptionInput;
    /**
     * Shows productList; after each add or removal a new ProductListAdapter is built and set,
     * rather than the old one being notified.
     */
    private RecyclerView productRecycler;
    /**
     * The four option views act as checkboxes whose checked state is the String tag "true" or
     * "false", not a view property; logoImage and image views one to five show the picked
     * pictures.
     */
    private ImageView imageOneView, imageTwoView, imageThreeView, imageFourView, imageFiveView, logoImage, cameraIcon, galleryIcon,
                      optionOneCheck, optionTwoCheck, optionThreeCheck, optionFourCheck;
    /**
     * The ingredient and sizes layouts are shown or hidden in onCreate by merchant type;
     * headerLayout is recoloured with the primary colour.
     */
    private LinearLayout headerLayout, ingredientLayout, sizesLayout, imageDescriptionLayout;
    private RelativeLayout parentLayout;

    /**
     * The request codes tell the two picker results apart in onActivityResult. selectedImageSlot
     * names where the next picked image goes: 1 for the logo, 2 to 6 for images one to five, and 0
     * before any pick, for which handleSelectedImage does nothing.
     */
    private int pickImageRequestCode = 1002, captureImageRequestCode = 1003, selectedImageSlot = 0;
    /**
     * logoBitmap holds the logo scaled to 150 for either source; the five image bitmaps are
     * assigned only for camera captures, since gallery picks are shown straight from the decoded
     * bitmap.
     */
    private Bitmap logoBitmap, imageOneBitmap, imageTwoBitmap, imageThreeBitmap, imageFourBitmap, imageFiveBitmap;
    /**
     * Local file paths of the picked images, used as the upload source; they are "" until a pick
     * and again after clearForm.
     */
    private String logoPath = "", imageOnePath = "", imageTwoPath = "", imageThreePath = "", imageFourPath = "", imageFivePath = "";
    /**
     * Server attachment ids per slot, "" until that slot's upload succeeds. They are copied into
     * each product, so a blank id means that image is sent empty.
     */
    private String logoAttachmentId = "", imageOneAttachmentId = "", imageTwoAttachmentId = "", imageThreeAttachmentId = "", imageFourAttachmentId = "", imageFiveAttachmentId = "";

    private ProductListAdapter productAdapter;
    /**
     * The batch sent by Done. It grows in validateAndAddProduct, shrinks in onProductRemoved and
     * is cleared only after a successful submit.
     */
    private List<MProductDTO> productList;
    private List<String> productNames;

    /**
     * Branding colours. When null, every view keeps its layout colours; an empty colour string
     * skips only that colour.
     */
    private Company company;
    private AppPreferences merchantRepository;
    /**
     * Both ids come from the intent extras and are sent as decimal strings with each product; at
     * least one must be non-zero, or onCreate finishes.
     */
    private long categoryId = 0, brandId = 0;

    /**
     * Only the size of this list is used here, to decide whether the sizes section shows.
     */
    private List<Sizes> sizesList;
    /**
     * Holds the id of the checked size option, 1 to 4, or 0 when none is checked. It is sent with
     * each product and is not reset between products.
     */
    private int selectedSizeId = 0;
    private MerchantTypes merchantType;

    /**
     * The language name and id from preferences choose which label set loadLanguageLabels reads;
     * the label list starts empty so lookups have a list before loading.
     */
    private String languageName = "";
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0;


    /**
     * Order matters: preferences come first, then labels and company, then the id check that may
     * close the screen, and only then view binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_product);

        // Created first because loadLanguageLabels and loadCompany both read from it.
        merchantRepository = new AppPreferences(CreateProductActivity.this);
        loadLanguageLabels();
        loadCompany();

        // A missing id reads as 0.
        brandId = getIntent().getLongExtra("brand_id", 0);
        categoryId = getIntent().getLongExtra("category_id", 0);

        // When neither id is set, the screen closes here before any view is bound or any listener
        // is attached.
        if (categoryId == 0 && brandId == 0) {
            finish();
            return;
        }

        // Every clickable view below is wired to this activity, so onClick tells the views apart
        // by identity.
        closeIcon = (ImageView) findViewById(R.id.image_close);
        closeIcon.setOnClickListener(this);

        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        headerLayout = (LinearLayout) findViewById(R.id.layout_header);

        imageDescriptionLayout = (LinearLayout) findViewById(R.id.ll_image_description);
        imageDescriptionInput = (EditText) findViewById(R.id.et_image_description);
        imageChilliInput = (EditText) findViewById(R.id.et_image_chilli);
        imageHealthyInput = (EditText) findViewById(R.id.et_image_healthy);
        imageVegetarianInput = (EditText) findViewById(R.id.et_image_vegetarian);

        titleText = (TextView) findViewById(R.id.textView);
        doneText = (TextView) findViewById(R.id.btn_done);
        doneText.setOnClickListener(this);
        headNameText = (TextView) findViewById(R.id.head_name);
        headStockText = (TextView) findViewById(R.id.head_stock);
        headPriceText = (TextView) findViewById(R.id.head_price);
        headTaxText = (TextView) findViewById(R.id.head_tax);
        headSkuText = (TextView) findViewById(R.id.head_sku);
        headDeleteText = (TextView) findViewById(R.id.header_edit);

        productNameInput = (EditText) findViewById(R.id.et_product_name);
        productDescriptionInput = (EditText) findViewById(R.id.et_product_description);
        productPriceInput = (EditText) findViewById(R.id.et_product_price);
        productStockInput = (EditText) findViewById(R.id.et_product_stock);
        productTaxInput = (EditText) findViewById(R.id.et_product_tax);
        productSkuInput = (EditText) findViewById(R.id.et_product_sku);
        productIngredientsInput = (EditText) findViewById(R.id.et_product_ingredients);
        ingredientLayout = (LinearLayout) findViewById(R.id.ll_ingredient);
        sizesLayout = (LinearLayout) findViewById(R.id.ll_sizes);
        productVolumeInput = (EditText) findViewById(R.id.et_product_volume);
        productWeightInput = (EditText) findViewById(R.id.et_product_weight);
        productBarcodeInput = (EditText) findViewById(R.id.et_product_barcode);
        productCodeInput = (EditText) findViewById(R.id.et_product_code);
        servingSizeInput = (EditText) findViewById(R.id.et_product_serves);
        prepTimeInput = (EditText) findViewById(R.id.et_product_prep_time);
        caloriesInput = (EditText) findViewById(R.id.et_product_calories);

        headerCard = (CardView) findViewById(R.id.cvHeaderLayout);
        cameraCard = (CardView) findViewById(R.id.cvCamera);
        cameraCard.setOnClickListener(this);
        galleryCard = (CardView) findViewById(R.id.cvGallery);
        galleryCard.setOnClickListener(this);

        addProductText = (TextView) findViewById(R.id.txt_add_product);
        addProductCard = (CardView) findViewById(R.id.btn_add_product);
        addProductCard.setOnClickListener(this);
        logoImage = (ImageView) findViewById(R.id.img_product_logo);

        imageOneView = (ImageView) findViewById(R.id.img_product_one);
        imageOneView.setOnClickListener(this);
        imageTwoView = (ImageView) findViewById(R.id.img_product_two);
        imageTwoView.setOnClickListener(this);
        imageThreeView = (ImageView) findViewById(R.id.img_product_three);
        imageThreeView.setOnClickListener(this);
        imageFourView = (ImageView) findViewById(R.id.img_product_four);
        imageFourView.setOnClickListener(this);
        imageFiveView = (ImageView) findViewById(R.id.img_product_five);
        imageFiveView.setOnClickListener(this);

        // The lists are created here; sizesList is then replaced further down by the stored sizes,
        // which may be null.
        sizesList = new ArrayList<>();
        productList = new ArrayList<>();
        productNames = new ArrayList<>();

        // Setting vertical layout to the recycler view for product list to be displayed on it
        LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(CreateProductActivity.this);
        linearLayoutManagerVertical.setOrientation(LinearLayoutManager.VERTICAL);
        productRecycler = (RecyclerView) findViewById(R.id.recycler_products);
        productRecycler.setLayoutManager(linearLayoutManagerVertical);

        cameraIcon = (ImageView) findViewById(R.id.img_camera);
        galleryIcon = (ImageView) findViewById(R.id.img_gallery);

        optionOneCheck = (ImageView) findViewById(R.id.img_option_one);
        // Each option starts unchecked with tag "false"; onClick reads this tag, so it must be set
        // before the first click can arrive.
        optionOneCheck.setTag("false");
        optionOneCheck.setOnClickListener(this);
        optionTwoCheck = (ImageView) findViewById(R.id.img_option_two);
        optionTwoCheck.setTag("false");
        optionTwoCheck.setOnClickListener(this);
        optionThreeCheck = (ImageView) findViewById(R.id.img_option_three);
        optionThreeCheck.setTag("false");
        optionThreeCheck.setOnClickListener(this);
        optionFourCheck = (ImageView) findViewById(R.id.img_option_four);
        optionFourCheck.setTag("false");
        optionFourCheck.setOnClickListener(this);

        sizesList = merchantRepository.getSizes();
        merchantType = merchantRepository.getMerchantProfile().getMerchantType();
        // Ingredients and sizes are only shown for food merchants
        if (merchantType.getMerchant_name().equalsIgnoreCase("Restaurants") || merchantType.getMerchant_name().equalsIgnoreCase("Food")) {
            // The merchant name is compared ignoring case with Restaurants and Food, so a name
            // such as FOOD also reveals the ingredients field.
            ingredientLayout.setVisibility(View.VISIBLE);

            // Even for food merchants the sizes section needs at least one stored size; a null or
            // empty list hides it.
            if (sizesList != null && sizesList.size() > 0) {
                sizesLayout.setVisibility(View.VISIBLE);
            }
            else {
                sizesLayout.setVisibility(View.GONE);
            }
        }
        else {
            ingredientLayout.setVisibility(View.GONE);
            sizesLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Runs after onCreate and again each time the screen comes back, for example after the camera
     * or gallery returns, so labels and colours are reapplied every time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshLabelsAndColours();

    }

    /**
     * Views are matched by reference in a fixed else-if chain; a click on any view not listed does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == closeIcon) {
            finish();
        }
        else if (view == cameraCard) {
            // Slot 1 is the logo. Both logo cards set it directly and skip the Camera/Gallery
            // dialog that the image views use.
            selectedImageSlot = 1;
            requestMediaPermission(1);
        }
        else if (view == galleryCard) {
            selectedImageSlot = 1;
            // Check runtime permission for calling openGallery() function
            requestMediaPermission(2);
        }
        else if (view == optionOneCheck) {
            // A tag of "false" means unchecked. Checking first clears all four boxes so at most
            // one is checked, then records its number; clicking a checked box sets selectedSizeId
            // back to 0. Example: with option two checked, clicking option four leaves only four
            // checked and selectedSizeId at 4.
            if (optionOneCheck.getTag().toString().equalsIgnoreCase("false")) {
                resetOptionCheckboxes();
                selectedSizeId = 1;
                optionOneCheck.setTag("true");
                optionOneCheck.setImageResource(R.drawable.ic_check_box_black_24dp);
            }
            else {
                selectedSizeId = 0;
                optionOneCheck.setTag("false");
                optionOneCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
            }
        }
        else if (view == optionTwoCheck) {
            // Same toggle for option two, recording size 2 when checked.
            if (optionTwoCheck.getTag().toString().equalsIgnoreCase("false")) {
                resetOptionCheckboxes();
                selectedSizeId = 2;
                optionTwoCheck.setTag("true");
                optionTwoCheck.setImageResource(R.drawable.ic_check_box_black_24dp);
            }
            else {
                selectedSizeId = 0;
                optionTwoCheck.setTag("false");
                optionTwoCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
            }
        }
        else if (view == optionThreeCheck) {
            if (optionThreeCheck.getTag().toString().equalsIgnoreCase("false")) {
                resetOptionCheckboxes();
                selectedSizeId = 3;
                optionThreeCheck.setTag("true");
                optionThreeCheck.setImageResource(R.drawable.ic_check_box_black_24dp);
            }
            else {
                selectedSizeId = 0;
                optionThreeCheck.setTag("false");
                optionThreeCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
            }
        }
        else if (view == optionFourCheck) {
            // Same toggle for the last option, recording size 4 when checked.
            if (optionFourCheck.getTag().toString().equalsIgnoreCase("false")) {
                resetOptionCheckboxes();
                selectedSizeId = 4;
                optionFourCheck.setTag("true");
                optionFourCheck.setImageResource(R.drawable.ic_check_box_black_24dp);
            }
            else {
                selectedSizeId = 0;
                optionFourCheck.setTag("false");
                optionFourCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
            }
        }
        else if (view == imageOneView) {
            // Image views map to slots 2 to 6. This number must match the image slot
            // numbering used in handleSelectedImage and uploadProductImage.
            selectedImageSlot = 2;
            // The dialog only asks for the source. selectedImageSlot is already set here and is
            // read later, when the picker result returns.
            showImagePickerDialog();
        }
        else if (view == imageTwoView) {
            selectedImageSlot = 3;
            showImagePickerDialog();
        }
        else if (view == imageThreeView) {
            selectedImageSlot = 4;
            showImagePickerDialog();
        }
        else if (view == imageFourView) {
            selectedImageSlot = 5;
            showImagePickerDialog();
        }
        else if (view == imageFiveView) {
            selectedImageSlot = 6;
            showImagePickerDialog();
        }
        else if (view == addProductCard) {
            // Adding checks the form and the logo upload before anything joins productList.
            validateAndAddProduct();
        }
        else if (view == doneText) {
            // Done needs at least one added product; values still in the form are not added
            // automatically.
            if (productList.size() == 0) {
                Toast.makeText(CreateProductActivity.this, AppUtils.getLabel("Please add products first.", languageLabels), Toast.LENGTH_LONG).show();
            }
            else {
                submitProducts();
            }

        }
    }

    /**
     * This method handles on activity result action
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If gallery is open
        if (requestCode == pickImageRequestCode) {

            if (resultCode == RESULT_OK && data != null) { // to check whether image is selected or not
                try {
                    // A gallery pick decodes the full image from the returned Uri and passes
                    // source type 1; the slot used is whatever selectedImageSlot held when the
                    // picker was opened.
                    Uri selectedImageURI = data.getData();
                    Bitmap selectedImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageURI);
                    handleSelectedImage(selectedImage, selectedImageURI, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == captureImageRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    // With no output Uri given to ACTION_IMAGE_CAPTURE, the camera returns only a
                    // small bitmap in the "data" extra. It is stored in MediaStore to get a
                    // content Uri and passed on as source type 2; missing extras or a failed store
                    // end in the catch below, and then nothing is shown.
                    Bitmap selectedImage = (Bitmap) data.getExtras().get("data");
                    Uri cameraImageUri = saveBitmapToUri(selectedImage);
                    handleSelectedImage(selectedImage, cameraImageUri, 2);
                }
                catch (Exception ex) { ex.printStackTrace(); }
            }
        }
    }

    /**
     * These location callbacks are overridden with empty bodies, so location updates have no
     * effect on this screen.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }


    /**
     * Removes the product at the given position and refreshes the list.
     * @param product - product details
     * @param productPosition - index of deleted product
     */
    @Override
    public void onProductRemoved(MProductDTO product, int productPosition) {
        // The position must be a valid index into productList; the adapter is then rebuilt from
        // the changed list.
        productList.remove(productPosition);
        productAdapter = new ProductListAdapter(CreateProductActivity.this, productList, CreateProductActivity.this);
        productRecycler.setAdapter(productAdapter);
    }


    /**
     * This method requests runtime permission to access camera and gallery
     * @param mediaSource - 1 for the camera, any other value for the gallery
     */
    private void requestMediaPermission(final int mediaSource) {
        // Chooses the permission set by API level and source, then runs the picker only when
        // Dexter reports every permission granted.
        String[] targetPermissions;
        // The camera asks for the camera permission and the gallery for reading images: on API 33
        // (TIRAMISU) and higher the images permission, below that storage read and write, which
        // the camera also needs there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            targetPermissions = mediaSource == 1 ? new String[]{android.Manifest.permission.CAMERA} : new String[]{android.Manifest.permission.READ_MEDIA_IMAGES};
        }
        else {
            targetPermissions = mediaSource == 1 ? new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    : new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        // Dexter runs the request asynchronously; the listener below receives the combined result
        // once the user answers, or at once if the permissions are already held.
        Dexter.withActivity(CreateProductActivity.this).withPermissions(targetPermissions).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // If any permission is denied, nothing happens and no message is shown.
                // mediaSource 1 opens the camera. Any other value opens the gallery.
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    if (mediaSource == 1) {
                        openCamera();
                    }
                    else {
                        openGallery();
                    }
                }
            }
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {}

        }).check();
    }


    /**
     * This method open device camera to capture image
     */
    private void openCamera() {
        // No EXTRA_OUTPUT is set, so the result intent carries a thumbnail bitmap rather than a
        // full-size file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, captureImageRequestCode);
    }


    /**
     * This method opens device gallery to select image from gallery
     */
    public void openGallery() {
        // ACTION_PICK over external images returns the chosen image's content Uri in the result
        // data.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, pickImageRequestCode);
    }

    /**
     * This method converts bitmap to Uri
     * @param bitmap - bitmap image
     * @return -uri of bitmap image
     */
    public Uri saveBitmapToUri(Bitmap bitmap) {
        // Writes the bitmap into MediaStore with the title "Title" and returns its content Uri. If
        // insertImage returns null, Uri.parse throws, and the catch in onActivityResult handles
        // it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Compares the trimmed candidate with each stored SKU ignoring case and stops at the first
     * match. Stored SKUs are kept as typed, so "abc1" matches a stored "ABC1", while "ABC1" does
     * not match a stored "ABC1 ". An empty list returns false.
     */
    private boolean isProductSkuAdded(String productSku) {
        if (productList.size() > 0) {
            for (int p = 0; p < productList.size(); p++) {
                if (productList.get(p).getProduct_sku().equalsIgnoreCase(productSku.trim())) {
                    return true;
                }
            }

        }
        return false;
    }


    /**
     * This method calls api to store products for the merchant
     */
    private void submitProducts() {
        // Convert product list to json data
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(productList).replace("\\", "");

        CreateProductDTO createProductDTO = new CreateProductDTO();
        createProductDTO.setProduct_data(json);

        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        // The progress indicator stays up until the callback runs, which hides it on both
        // outcomes.
        showProgress();
        // The JSON text, written by Gson without HTML escaping so characters such as < and & stay
        // literal, and with every backslash then removed, is sent as a plain-text part beside an
        // empty list of file parts. Images reach the server only as the attachment ids inside the
        // JSON.
        apiService.createProducts(createTextBody(json), parts, new ApiCallback<Object>() {
            @Override
            public void onResult(Object data, boolean status, String message) {
                hideProgress();
                if (status) {
                    // On success the batch is emptied and the caller gets RESULT_OK with the extra
                    // result="done"; on failure the list is kept, so Done can be tried again.
                    productNames.clear();
                    productList.clear();

                    Intent intent = new Intent();
                    intent.putExtra("result", "done");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    CommonUtils.showMessage(CreateProductActivity.this, message);
                }
            }
        });
    }


    /**
     * Wraps a string as a text/plain request body for multipart calls.
     */
    public static RequestBody createTextBody(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }


    /**
     * Shows the selected image in its slot and uploads it.
     * @param sourceBitmap - bitmap image of file
     * @param imageUri - uri of image file
     * @param sourceType - check for camera or gallery
     */
    private void handleSelectedImage(Bitmap sourceBitmap, Uri imageUri, int sourceType) {
        // Set product image logo
        if (selectedImageSlot == 1) {
            // the new logo has no attachment id until its upload answers
            logoAttachmentId = "";
            // The logo is scaled with scaleBitmap to 150 for both sources. The upload path comes
            // from the Uri, not from the scaled bitmap, so the uploaded file is the picked or
            // stored image itself.
            if (sourceType == 1) {
                logoBitmap = CommonUtils.scaleBitmap(sourceBitmap, 150);
                logoImage.setImageBitmap(logoBitmap);
                logoPath = getRealPathFromUri(imageUri);
                uploadProductImage(logoPath, 1);
            } else {
                logoBitmap = CommonUtils.scaleBitmap(sourceBitmap, 150);
                try {
                    // A camera logo is written to a file and read back; if that fails, the scaled
                    // bitmap from the line above is still shown.
                    Uri tempUri = Uri.fromFile(new File(CommonUtils.saveBitmapToFile(CreateProductActivity.this, logoBitmap)));
                    logoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), tempUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                logoImage.setImageBitmap(logoBitmap);
                logoPath = getRealPathFromUri(imageUri);
                uploadProductImage(logoPath, 1);
            }

        }
        else if (selectedImageSlot == 2) {
            // Check whether image is selceted from gallery or captured from camera
            if (sourceType == 1) {
                // A gallery pick shows the decoded bitmap unscaled and uploads the file behind the
                // Uri as image one.
                imageOneView.setImageBitmap(sourceBitmap);
                imageOnePath = getRealPathFromUri(imageUri);
                uploadProductImage(imageOnePath, 2);
            } else {
                // Temporarily save captured image first and send the path of that image to compress the image
                try {
                    // The captured bitmap is saved to a file and read back for display. If this
                    // fails, imageOneBitmap keeps its earlier value, which may be null, and the
                    // view shows that.
                    Uri tempUri = Uri.fromFile(new File(CommonUtils.saveBitmapToFile(CreateProductActivity.this, sourceBitmap)));
                    imageOneBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), tempUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageOneView.setImageBitmap(imageOneBitmap);
                imageOnePath = getRealPathFromUri(imageUri);
                uploadProductImage(imageOnePath, 2);
            }

        }
        else if (selectedImageSlot == 3) {
            // Slots 3 to 6 repeat the slot 2 steps for images two to five, each uploading with its
            // own slot number so the returned id lands in the matching field.
            if (sourceType == 1) {
                imageTwoView.setImageBitmap(sourceBitmap);
                imageTwoPath = getRealPathFromUri(imageUri);
                uploadProductImage(imageTwoPath, 3);
            } else {
                // Temporarily save captured image first and send the path of that image to compress the image
                try {
                    Uri tempUri = Uri.fromFile(new File(CommonUtils.saveBitmapToFile(CreateProductActivity.this, sourceBitmap)));
                    imageTwoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), tempUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageTwoView.setImageBitmap(imageTwoBitmap);
                imageTwoPath = getRealPathFromUri(imageUri);
                uploadProductImage(imageTwoPath, 3);
            }

        }
        else if (selectedImageSlot == 4) {
            if (sourceType == 1) {
                imageThreeView.setImageBitmap(sourceBitmap);
                imageThreePath = getRealPathFromUri(imageUri);
                uploadProductImage(imageThreePath, 4);
            } else {
                // Temporarily save captured image first and send the path of that image to compress the image
                try {
                    Uri tempUri = Uri.fromFile(new File(CommonUtils.saveBitmapToFile(CreateProductActivity.this, sourceBitmap)));
                    imageThreeBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), tempUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageThreeView.setImageBitmap(imageThreeBitmap);
                imageThreePath = getRealPathFromUri(imageUri);
                uploadProductImage(imageThreePath, 4);
            }

        }
        else if (selectedImageSlot == 5) {
            if (sourceType == 1) {
                imageFourView.setImageBitmap(sourceBitmap);
                imageFourPath = getRealPathFromUri(imageUri);
                uploadProductImage(imageFourPath, 5);
            } else {
                // Temporarily save captured image first and send the path of that image to compress the image
                try {
                    Uri tempUri = Uri.fromFile(new File(CommonUtils.saveBitmapToFile(CreateProductActivity.this, sourceBitmap)));
                    imageFourBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), tempUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageFourView.setImageBitmap(imageFourBitmap);
                imageFourPath = getRealPathFromUri(imageUri);
                uploadProductImage(imageFourPath, 5);
            }
        }
        else if (selectedImageSlot == 6) {
            // Slot 6 is the last branch; any other slot value, including 0, falls through without
            // showing or uploading anything.
            if (sourceType == 1) {
                imageFiveView.setImageBitmap(sourceBitmap);
                imageFivePath = getRealPathFromUri(imageUri);
                uploadProductImage(imageFivePath, 6);
            } else {
                // Temporarily save captured image first and send the path of that image to compress the image
                try {
                    Uri tempUri = Uri.fromFile(new File(CommonUtils.saveBitmapToFile(CreateProductActivity.this, sourceBitmap)));
                    imageFiveBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), tempUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageFiveView.setImageBitmap(imageFiveBitmap);
                imageFivePath = getRealPathFromUri(imageUri);
                uploadProductImage(imageFivePath, 6);
            }
        }
    }


    /**
     * This method retrieves path from URI
     */
    private String getRealPathFromUri(Uri contentUri) {
        // Turns a content Uri into a file path for upload. If the resolver returns no cursor, the
        // Uri's own path is used; without a file path in the row, a copy of the image is saved.
        Cursor cursor = null;
        String filePath;
        cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            filePath = contentUri.getPath();
        } else {
            // Only the first row is read. Newer Android versions and other providers may give no
            // DATA column or an empty one.
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            filePath = cursor.moveToFirst() && idx != -1 ? cursor.getString(idx) : null;
            cursor.close();
            if (filePath == null) {
                try {
                    // The fallback decodes the image through the resolver and saves a copy with
                    // CommonUtils.saveBitmapToFile, whose returned path is used; an IOException
                    // falls back to the Uri's own path instead.
                    filePath = CommonUtils.saveBitmapToFile(this, MediaStore.Images.Media.getBitmap(getContentResolver(), contentUri));
                } catch (IOException e) {
                    filePath = contentUri.getPath();
                }
            }
        }
        return filePath;
    }


    /**
     * Applies the company primary colour as background only when a company is loaded and its
     * colour string is non-empty. Color.parseColor takes forms such as #RRGGBB and throws
     * IllegalArgumentException on text it cannot parse.
     */
    private void applyPrimaryBackground(View view) {
        if (company != null){
            if (company.getColorPrimary().length() > 0) {
                view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
            }
        };
    }


    /**
     * Same checks as applyPrimaryBackground. setCardBackgroundColor is used because a CardView
     * draws its own rounded background.
     */
    private void applyPrimaryCardColor(CardView cardView) {
        if (company != null){
            if (company.getColorPrimary().length() > 0) {
                cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
            }
        };
    }


    /**
     * Tints the image with a colour filter in the primary colour; it is used on the option
     * checkboxes, so checked and unchecked icons both show that colour.
     */
    private void applyPrimaryTint(ImageView imageView) {
        if (company != null){
            if (company.getColorPrimary().length() > 0) {
                imageView.setColorFilter(Color.parseColor(company.getColorPrimary()));
            }
        };
    }

    /**
     * This method show a dialog for camera and gallery icon
     */
    private void showImagePickerDialog() {
        // Items are matched by their text, so these strings and the checks below must stay in
        // step. Closing the dialog any other way leaves selectedImageSlot set but opens no picker.
        final CharSequence[] items = { "Camera", "Gallery", "Cancel" };
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CreateProductActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    // Check runtime permission for calling openCamera() function
                    requestMediaPermission(1);

                } else if (items[item].equals("Gallery")) {
                    requestMediaPermission(2);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Uses the primary text colour, under the same null and empty checks as the colour helpers
     * above.
     */
    private void applyPrimaryTextColour(TextView textView) {
        if (company != null) {
            if (company.getPrimaryTextColour().length() > 0) {
                textView.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
            }
        }
    }


    /**
     * Sets the secondary text colour on an input field, under the same checks.
     */
    private void applySecondaryTextColour(EditText editText) {
        if (company != null) {
            if (company.getSecondaryTextColour().length() > 0) {
                editText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
            }
        }
    }


    /**
     * Puts all four options into the unchecked state, tag and icon alike; selectedSizeId is left
     * for the caller to set.
     */
    private void resetOptionCheckboxes() {
        optionOneCheck.setTag("false");
        optionTwoCheck.setTag("false");
        optionThreeCheck.setTag("false");
        optionFourCheck.setTag("false");
        optionOneCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
        optionTwoCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
        optionThreeCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
        optionFourCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
    }


    /**
     * Resets inputs, local paths, attachment ids and images for the next product. selectedSizeId
     * and the option checkboxes are not touched, so the size carries over into the next product.
     */
    private void clearForm() {
        productNameInput.setText("");
        productDescriptionInput.setText("");
        productPriceInput.setText("");
        productStockInput.setText("");
        productTaxInput.setText("");
        productSkuInput.setText("");
        productVolumeInput.setText("");
        productWeightInput.setText("");
        productBarcodeInput.setText("");
        productCodeInput.setText("");

        servingSizeInput.setText("");
        prepTimeInput.setText("");
        caloriesInput.setText("");
        productIngredientsInput.setText("");

        imageDescriptionInput.setText("");
        imageVegetarianInput.setText("");
        imageChilliInput.setText("");
        imageHealthyInput.setText("");

        // Paths and ids are cleared so the next product does not reuse the previous product's
        // images; the logo must be picked and uploaded again before the next add passes
        // validation.
        logoPath = "";
        imageOnePath = "";
        imageTwoPath = "";
        imageThreePath = "";
        imageFourPath = "";
        imageFivePath = "";
        logoAttachmentId = "";
        imageOneAttachmentId = "";
        imageTwoAttachmentId = "";
        imageThreeAttachmentId = "";
        imageFourAttachmentId = "";
        imageFiveAttachmentId = "";

        // Each picture view is set back to the same drawable resource, given by its numeric id.
        logoImage.setImageResource(2131230978);
        imageOneView.setImageResource(2131230978);
        imageTwoView.setImageResource(2131230978);
        imageThreeView.setImageResource(2131230978);
        imageFourView.setImageResource(2131230978);
        imageFiveView.setImageResource(2131230978);
    }


    /**
     * Called only from onCreate; colours stored later are not seen until the activity is created
     * again.
     */
    private void loadCompany() {
        company = merchantRepository.getCompany();
    }


    /**
     * imageSlot uses the same numbering as selectedImageSlot: 1 is the logo and 2 to 6 are
     * images one to five. The returned id is stored in the matching field, and
     * validateAndAddProduct later copies it into the product.
     */
    private void uploadProductImage(String imagePath, final int imageSlot) {
        // The file is sent as the part "image", with its own file name and a multipart/form-data
        // media type.
        File productImageFile = new File(imagePath);
        RequestBody productRequestFile = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                productImageFile
        );

        MultipartBody.Part image = MultipartBody.Part.createFormData("image", productImageFile.getName(), productRequestFile);
        // The answer arrives later. If the same slot is picked again before it does, whichever
        // answer arrives last sets the id.
        apiService.uploadImage(image, new ApiCallback<ProductImageResponse>() {
            @Override
            public void onResult(ProductImageResponse data, boolean status, String message) {
                // The progress indicator is hidden whether the upload succeeds or fails. A failure
                // shows the server message; the logo keeps no id, other slots their previous one.
                hideProgress();
                if (status) {
                    Log.d("UploadedImages", "----------: " + data.getAttachment_id());
                    if (imageSlot == 1) {
                        logoAttachmentId = data.getAttachment_id();
                    }
                    else if (imageSlot == 2) {
                        imageOneAttachmentId = data.getAttachment_id();
                    }
                    else if (imageSlot == 3) {
                        imageTwoAttachmentId = data.getAttachment_id();
                    }
                    else if (imageSlot == 4) {
                        imageThreeAttachmentId = data.getAttachment_id();
                    }
                    else if (imageSlot == 5) {
                        imageFourAttachmentId = data.getAttachment_id();
                    }
                    else if (imageSlot == 6) {
                        imageFiveAttachmentId = data.getAttachment_id();
                    }
                    
                }
                else {
                    CommonUtils.showMessage(CreateProductActivity.this, message);
                }
            }
        });
    }


    /**
     * Fields are checked in order, and only the first empty one is reported. Description, code,
     * ingredients and the food fields are optional. The only image check is that the logo's upload
     * has answered with its attachment id.
     */
    private void validateAndAddProduct() {
        // isEmpty counts whitespace as filled, so a name of a single space passes.
        if (productNameInput.getText().toString().isEmpty()) {
            Toast.makeText(CreateProductActivity.this, AppUtils.getLabel("Please enter product name.", languageLabels), Toast.LENGTH_LONG).show();
        }
        else if (productPriceInput.getText().toString().isEmpty()) {
            Toast.makeText(CreateProductActivity.this, AppUtils.getLabel("Please enter product price.", languageLabels), Toast.LENGTH_LONG).show();
        }
        else if (productStockInput.getText().toString().isEmpty()) {
            Toast.makeText(CreateProductActivity.this, AppUtils.getLabel("Please enter total stock.", languageLabels), Toast.LENGTH_LONG).show();
        }
        else if (productTaxInput.getText().toString().isEmpty()) {
            Toast.makeText(CreateProductActivity.this, AppUtils.getLabel("Please enter tax in %.", languageLabels), Toast.LENGTH_LONG).show();
        }
        else if (productSkuInput.getText().toString().isEmpty()) {
            Toast.makeText(CreateProductActivity.this, AppUtils.getLabel("Please enter sku code.", languageLabels), Toast.LENGTH_LONG).show();
        }
        else if (productVolumeInput.getText().toString().isEmpty()) {
            Toast.makeText(CreateProductActivity.this, AppUtils.getLabel("Please enter volume.", languageLabels), Toast.LENGTH_LONG).show();
        }
        else if (productWeightInput.getText().toString().isEmpty()) {
            Toast.makeText(CreateProductActivity.this, AppUtils.getLabel("Please enter weight.", languageLabels), Toast.LENGTH_LONG).show();
        }
        else if (productBarcodeInput.getText().toString().isEmpty()) {
            Toast.makeText(CreateProductActivity.this, AppUtils.getLabel("Please enter barcode.", languageLabels), Toast.LENGTH_LONG).show();
        }
        else if (logoAttachmentId.length() == 0) {
            Toast.makeText(CreateProductActivity.this, AppUtils.getLabel("Please select product image.", languageLabels), Toast.LENGTH_LONG).show();
        }
        else {
            // Create product data object to send to server
            CommonUtils.hideKeyboard(CreateProductActivity.this);

            MProductDTO mProductDTO = new MProductDTO();
            // The ids are sent as decimal strings; with brand 7 and no category, category_id is
            // "0" and brand_id is "7".
            mProductDTO.setCategory_id(String.valueOf(categoryId));
            mProductDTO.setBrand_id(String.valueOf(brandId));

            // These fields are copied as typed; the image and food fields below are trimmed.
            mProductDTO.setName(productNameInput.getText().toString());
            mProductDTO.setDescription(productDescriptionInput.getText().toString());
            mProductDTO.setBase_price(productPriceInput.getText().toString());
            mProductDTO.setIn_stock(productStockInput.getText().toString());
            mProductDTO.setTax_percentage(productTaxInput.getText().toString());
            mProductDTO.setProduct_sku(productSkuInput.getText().toString());
            mProductDTO.setVolume(productVolumeInput.getText().toString());
            mProductDTO.setWeight(productWeightInput.getText().toString());
            mProductDTO.setBar_code(productBarcodeInput.getText().toString());
            mProductDTO.setExternal_item_code(productCodeInput.getText().toString());
            mProductDTO.setIngredients(productIngredientsInput.getText().toString());
            // The current size choice, 0 for none, is stored on this product.
            mProductDTO.setSize_id(selectedSizeId);

            mProductDTO.setImage_description(imageDescriptionInput.getText().toString().trim());
            mProductDTO.setImage_chilli(imageChilliInput.getText().toString().trim());
            mProductDTO.setImage_healthy(imageHealthyInput.getText().toString().trim());
            mProductDTO.setImage_vegetarian(imageVegetarianInput.getText().toString().trim());
            mProductDTO.setServing_size(servingSizeInput.getText().toString().trim());
            mProductDTO.setPreparation_time(prepTimeInput.getText().toString().trim());
            mProductDTO.setCalories(caloriesInput.getText().toString().trim());

            // Images one to five are optional and go out as "" when nothing was uploaded for them.
            mProductDTO.setProduct_logo(logoAttachmentId);
            mProductDTO.setProduct_image_1(imageOneAttachmentId);
            mProductDTO.setProduct_image_2(imageTwoAttachmentId);
            mProductDTO.setProduct_image_3(imageThreeAttachmentId);
            mProductDTO.setProduct_image_4(imageFourAttachmentId);
            mProductDTO.setProduct_image_5(imageFiveAttachmentId);


            // A duplicate SKU is not added, and the form keeps the entered values.
            if (isProductSkuAdded(mProductDTO.getProduct_sku())) {
                Toast.makeText(CreateProductActivity.this, AppUtils.getLabel("Product already added in the list.", languageLabels), Toast.LENGTH_LONG).show();
            }
            else {
                productList.add(mProductDTO);
                clearForm();
            }

            // Insert new product to the recycler view
            productAdapter = new ProductListAdapter(CreateProductActivity.this, productList, CreateProductActivity.this);
            // The adapter is rebuilt even when the product was rejected as a duplicate, which
            // redraws the unchanged list.
            productRecycler.setAdapter(productAdapter);
        }
    }


    private void loadLanguageLabels() {
        // The language id and name come from preferences; the branch below decides which label set
        // they select.
        languageId = merchantRepository.getLanguageId(CreateProductActivity.this);
        languageName = merchantRepository.getLanguageName(CreateProductActivity.this);

        if (languageLabels != null) {
            languageLabels.clear();
        }
        if (databaseHelper != null) {
            // English, an id of 0 or an id of -1 all fall back to language id 2. If databaseHelper is
            // null, the cleared list stays empty, and label lookups then get an empty list.
            if (!languageName.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {
                // The first argument is a fixed label group key passed as a string; the returned
                // list replaces the field.
                languageLabels = databaseHelper.getLanguageLabels("193", languageId);
            }
            else {
                languageLabels = databaseHelper.getLanguageLabels("193", 2L);
            }
        }
    }



    private void refreshLabelsAndColours() {
        // Labels are set only when some were loaded; otherwise the layout's own texts and hints
        // stay. Colours are applied either way.
        if (languageLabels != null && languageLabels.size() > 0) {
            titleText.setText(AppUtils.getLabel("Create Products", languageLabels));
            doneText.setText(AppUtils.getLabel("Done", languageLabels));
            addProductText.setText(AppUtils.getLabel("Add Product", languageLabels));

            productNameInput.setHint(AppUtils.getLabel("Name", languageLabels));
            productDescriptionInput.setHint(AppUtils.getLabel("Description", languageLabels));
            productPriceInput.setHint(AppUtils.getLabel("Price", languageLabels));
            productStockInput.setHint(AppUtils.getLabel("Stock", languageLabels));
            productTaxInput.setHint(AppUtils.getLabel("TAX %", languageLabels));
            productSkuInput.setHint(AppUtils.getLabel("SKU", languageLabels));
            productVolumeInput.setHint(AppUtils.getLabel("Volume", languageLabels));
            productWeightInput.setHint(AppUtils.getLabel("Weight", languageLabels));
            productBarcodeInput.setHint(AppUtils.getLabel("Barcode", languageLabels));
            productCodeInput.setHint(AppUtils.getLabel("Code (Opt)", languageLabels));
            productIngredientsInput.setHint(AppUtils.getLabel("Ingredients", languageLabels));

            imageDescriptionInput.setHint(AppUtils.getLabel("Image description", languageLabels));

            headNameText.setText(AppUtils.getLabel("Name", languageLabels));
            headStockText.setText(AppUtils.getLabel("Stock", languageLabels));
            headPriceText.setText(AppUtils.getLabel("Price", languageLabels));
            headTaxText.setText(AppUtils.getLabel("TAX %", languageLabels));
            headSkuText.setText(AppUtils.getLabel("SKU", languageLabels));
            headDeleteText.setText(AppUtils.getLabel("Delete", languageLabels));
        }

        // Apply primary color theme and primary text colour to views
        applyPrimaryCardColor(cameraCard);
        applyPrimaryCardColor(galleryCard);
        applyPrimaryCardColor(headerCard);
        applyPrimaryCardColor(addProductCard);

        applyPrimaryBackground(parentLayout);
        applyPrimaryBackground(headerLayout);

        // The title and the column headers take the primary text colour.
        applyPrimaryTextColour(titleText);
        applyPrimaryTextColour(headNameText);
        applyPrimaryTextColour(headStockText);
        applyPrimaryTextColour(headPriceText);
        applyPrimaryTextColour(headTaxText);
        applyPrimaryTextColour(headSkuText);
        applyPrimaryTextColour(headDeleteText);

        // Apply secondary text colour
        applySecondaryTextColour(productNameInput);
        applySecondaryTextColour(productDescriptionInput);
        applySecondaryTextColour(productIngredientsInput);
        applySecondaryTextColour(imageDescriptionInput);
        applySecondaryTextColour(productPriceInput);
        applySecondaryTextColour(productStockInput);
        applySecondaryTextColour(productTaxInput);
        applySecondaryTextColour(productSkuInput);
        applySecondaryTextColour(productVolumeInput);
        applySecondaryTextColour(productWeightInput);
        applySecondaryTextColour(productBarcodeInput);
        applySecondaryTextColour(productCodeInput);
        applySecondaryTextColour(imageChilliInput);
        applySecondaryTextColour(imageHealthyInput);
        applySecondaryTextColour(imageVegetarianInput);
        applySecondaryTextColour(servingSizeInput);
        applySecondaryTextColour(caloriesInput);
        applySecondaryTextColour(servingSizeInput);
        applySecondaryTextColour(prepTimeInput);
        applySecondaryTextColour(caloriesInput);

        // The option checkboxes are tinted with the primary colour, so both their checked and
        // unchecked icons show in it.
        applyPrimaryTint(optionOneCheck);
        applyPrimaryTint(optionTwoCheck);
        applyPrimaryTint(optionThreeCheck);
        applyPrimaryTint(optionFourCheck);
    }

}
