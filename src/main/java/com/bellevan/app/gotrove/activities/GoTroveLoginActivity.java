/*
 * Runs the login screen: it binds the views, loads translated labels and the stored company, and
 * on resume applies that company's theme, logo and labels. If every required permission is held
 * and a user token is stored, it skips straight to a dashboard. Otherwise it asks the base class
 * for company details, which calls back onCompanyLoaded to re-theme the screen, and requests any
 * missing permissions. EasyPermissions routes the answers to onPermissionsGranted or
 * onPermissionsDenied. The login button checks both fields and calls apiService.login; on success
 * it resets local tables, stores the user and opens a dashboard chosen from the company type or
 * courier mode.
 */
package com.bellevan.app.gotrove.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.merchant.caresgateservice.R;
import com.bellevan.app.base.BaseActivity;
import com.bellevan.app.base.common.CommonUtils;
import com.bellevan.app.base.helpers.AppPreferences;
import com.bellevan.app.data.helpers.PermissionHelper;
import com.bellevan.app.base.api.ApiCallback;
import com.bellevan.app.utils.AppUtils;
import com.bellevan.app.utils.ImageLoader;
import com.bellevan.app.utils.ThemeUtils;
import com.bellevan.app.models.AppTranslation;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.LanguageLabels;
import com.bellevan.app.models.ModuleConfigs;
import com.bellevan.app.models.User;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * The activity itself is the click listener, permission callback, company-loaded listener and text
 * watcher, so each registration in onCreate passes this.
 */
public class GoTroveLoginActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, BaseActivity.OnCompanyLoadedListener, TextWatcher {

    /**
     * Read from preferences in onCreate and again in onCompanyLoaded. refreshUi, openHomeScreen
     * and the colour helpers read it, and each checks for null first.
     */
    private Company company;
    private RelativeLayout parentLayout, registerSection;

    private ImageView logoImage;
    private CardView emailBorder, emailInner, passwordBorder, passwordInner, loginButton;
    private TextInputLayout passwordLayout;
    private EditText usernameInput, passwordInput;

    private TextView titleText, signInText, poweredByText, registerText, forgotPasswordText;
    /**
     * Passed to the EasyPermissions request builder. The granted and denied callbacks receive it
     * back but do not check it.
     */
    private int requestCode = 25; // permission request code

    private AppPreferences preferenceHelper;
    private String language = "";
    /**
     * Starts as an empty list so the getLabel calls have a list even before anything is loaded.
     * loadLanguageLabels replaces this reference rather than filling it.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    private long languageId = 0;

    /**
     * Only a true result updates the company and theme. On false the screen keeps the company read
     * in onCreate and its current styling.
     */
    @Override
    public void onCompanyLoaded(boolean result) {
        if (result == true) {
            company = this.preferenceHelper.getCompany();
            ThemeUtils.setCompany(company);
            refreshUi();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gotrove_login);
        // The service is reinitialized before any login call, and attemptLogin does it again after
        // a new user is stored.
        apiService.reinitialize();
        // Must be created before loadLanguageLabels and the company read, because both read from
        // it.
        preferenceHelper = new AppPreferences(this);
        loadLanguageLabels();
        company = this.preferenceHelper.getCompany();
        ThemeUtils.setCompany(company);


        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        logoImage = (ImageView) findViewById(R.id.imageView);

        emailBorder = (CardView) findViewById(R.id.cvEmailBorder);
        emailInner = (CardView) findViewById(R.id.cvEmailInner);
        passwordBorder = (CardView) findViewById(R.id.cvPasswordBorder);
        passwordInner = (CardView) findViewById(R.id.cvPasswordInner);

        usernameInput = (EditText) findViewById(R.id.et_username);
        usernameInput.addTextChangedListener(this);

        passwordLayout = (TextInputLayout) findViewById(R.id.til_password);
        passwordInput = (EditText) findViewById(R.id.et_password);
        passwordInput.addTextChangedListener(this);

        titleText = (TextView) findViewById(R.id.txt_title);
        signInText = (TextView) findViewById(R.id.txt_signin);
        poweredByText = (TextView) findViewById(R.id.txt_powered);
        registerText = (TextView) findViewById(R.id.textVie3);
        registerText.setOnClickListener(this);
        forgotPasswordText = (TextView) findViewById(R.id.textView4);
        forgotPasswordText.setOnClickListener(this);
        loginButton = (CardView) findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        registerSection = (RelativeLayout) findViewById(R.id.ll_register_section);
        // With every required permission granted and a token stored, the login form is skipped. No
        // company fetch happens on that path, so openHomeScreen uses the company read from
        // preferences above.
        if (EasyPermissions.hasPermissions(this, PermissionHelper.getRequiredPermissions())) {
            if(PreferencesManager.getString("user_token_pref", null)!=null){
                openHomeScreen();
            }
            else {
                fetchCompanyDetails(0, this);
            }
        } else {
            // The company fetch starts while the permission dialog is still up. If the grant comes
            // through, onPermissionsGranted can fetch again.
            fetchCompanyDetails(0, this);
            requestPermissions();

        }


    }

    /**
     * Called from onResume, which follows onCreate, so the views and labels are already set
     * whenever this runs. It is also called from onCompanyLoaded.
     */
    private void refreshUi() {
        ThemeUtils.applyBackground(parentLayout, this);
        ThemeUtils.applyTextColor(registerText, this);
        ThemeUtils.applyTextColor(forgotPasswordText, this);
        ThemeUtils.applyTextColor(titleText, this);
        ThemeUtils.applyTextColor(poweredByText, this);

        if (AppUtils.isDarkTheme()) {
            signInText.setTextColor(ThemeUtils.getButtonTextColor());
        } else {
            signInText.setTextColor(ThemeUtils.getButtonTextColor());
        }


        ThemeUtils.applyTextColor(usernameInput, this);
        ThemeUtils.applyTextColor(passwordInput, this);
        applyPrimaryColor(emailInner);
        applyPrimaryColor(passwordInner);
        applyPrimaryTextColor(loginButton);
        applyPrimaryTextColor(emailBorder);
        applyPrimaryTextColor(passwordBorder);

        // An empty logo URL falls back to the app's own launcher icon from the package manager.
        // Otherwise the image is loaded from the URL.
        String logoUrl = ThemeUtils.getLogoUrl();

        if (logoUrl.isEmpty()) {
            try {
                String packageName = getApplicationContext().getPackageName();
                Drawable icon = getPackageManager().getApplicationIcon(packageName);
                logoImage.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                // Handle the exception, if the package name is not found
                e.printStackTrace();
            }

        } else {
            ImageLoader.loadImage(logoUrl, logoImage);
        }

        // Each visible string goes through AppUtils.getLabel with its English text as the key,
        // using the labels loaded in onCreate.
        titleText.setText(AppUtils.getLabel(getString(com.karumi.dexter.R.string.app_name), labels));
        usernameInput.setHint(AppUtils.getLabel("Username", labels));
        passwordInput.setHint(AppUtils.getLabel("Password", labels));
        forgotPasswordText.setText(AppUtils.getLabel("Forgot Password", labels));
        registerText.setText(AppUtils.getLabel("Register New User", labels));
        signInText.setText(AppUtils.getLabel("LOGIN", labels));
        poweredByText.setText(AppUtils.getLabel("Powered by milenow.com", labels));

        // The powered-by text and register section show only when a company is present and its
        // getIs_mile_now() value is exactly 1. A null company or any other value, such as 0, hides
        // both.
        if (company != null && company.getIs_mile_now() == 1) {
            poweredByText.setVisibility(View.VISIBLE);
            registerSection.setVisibility(View.VISIBLE);
        } else {
            poweredByText.setVisibility(View.GONE);
            registerSection.setVisibility(View.GONE);
        }

    }

    // Loads labels in the chosen language, falling back to language id 2
    private void loadLanguageLabels() {
        // The id and name both come from preferences. The branches below use the name to pick
        // which id is passed to the database.
        languageId = preferenceHelper.getLanguageId(this);
        language = preferenceHelper.getLanguageName(this);
        // The labels are always cleared first. If databaseHelper is null they stay empty, and the
        // getLabel calls receive an empty list.
        if (labels != null) {
            labels.clear();
        }

        if (databaseHelper != null) {
            // Examples: name "English" with any id gives 2. A non-English name with id 0 or -1
            // also gives 2. A non-English name with id 5 gives 5.
            if (!language.equalsIgnoreCase("English")) {
                if (languageId == 0 || languageId == -1) {
                    this.labels = databaseHelper.getLanguageLabels("187", 2L);
                } else {
                    this.labels = databaseHelper.getLanguageLabels("187", languageId);
                }
            } else {
                this.labels = databaseHelper.getLanguageLabels("187", 2L);
            }


        }

    }

    /**
     * The progress indicator shows before the request, and the callback hides it first, on both
     * the success and failure paths.
     */
    private void attemptLogin() {
        showProgress();

        // The device id is turned into a String by concatenation with an empty string before it is
        // sent with the credentials.
        apiService.login(usernameInput.getText().toString(), passwordInput.getText().toString(), "" + CommonUtils.getDeviceId(this), new ApiCallback<User>() {
            @Override
            public void onResult(User user, boolean success, String message) {
                hideProgress();

                // Success needs both a non-null user and success true. A user with success false
                // takes the message branch.
                if (user != null && success) {
                    // Local tables are cleared before this user's data is written, so labels,
                    // configs and sync data from an earlier account don't stay behind.
                    databaseHelper.clearUsers();
                    databaseHelper.clearCompanies();
                    databaseHelper.clearTranslations();
                    databaseHelper.clearLanguageLabels();
                    databaseHelper.clearTargetLanguages();
                    databaseHelper.clearModuleConfigs();
                    databaseHelper.clearSyncData();
                    // Only non-null fields are copied into the translation, and target languages
                    // only when the list has at least one entry. Missing parts keep whatever
                    // AppTranslation starts with.
                    AppTranslation translation = new AppTranslation();
                    if (user.getSourceLanguage() != null) {
                        translation.setSourceLanguage(user.getSourceLanguage());
                    }
                    if (user.getTargetLanguage() != null) {
                        translation.setTargetLanguage(user.getTargetLanguage());
                    }
                    if (user.getLabelTranslations() != null) {
                        translation.setLabelTranslations(user.getLabelTranslations());
                    }
                    if (user.getTargetLanguages() != null && user.getTargetLanguages().size() > 0) {
                        translation.setTargetLanguages(user.getTargetLanguages());

                    }
                    databaseHelper.saveAppTranslation(translation);

                    databaseHelper.saveLabelTranslations(user.getLabelTranslations());
                    // A user with no configs is stored with the all-access config instead, so the
                    // object saved to preferences always has configs.
                    if (user.getConfigs() == null) {
                        user.setConfigs(ModuleConfigs.createInstanceWithAllAccess());
                    }
                    // The user is stored and the FCM-token update flag set before navigating. The
                    // service is then reinitialized, as in onCreate.
                    PreferencesManager.putObject("user_pref", user);
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    apiService.reinitialize();
                    openHomeScreen();
                } else {
                    // An empty message shows nothing, so the user stays on the form with no
                    // notice.
                    if (!message.isEmpty()) {
                        CommonUtils.showMessage(GoTroveLoginActivity.this, message);
                    }

                }
            }
        });


    }


    /**
     * The login activity is finished first, so it is removed from the back stack as the next
     * dashboard starts.
     */
    private void openHomeScreen() {
        finish();
        // A company whose type name is "Courier" (any case) or courier mode both set the sync
        // interval preference to 5 and open the courier list. Every other case opens
        // DashboardActivity. A null company skips the first test and goes on to the courier-mode
        // check.
        if (this.company != null && this.company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Courier")) {
            this.preferenceHelper.saveInt(this, "sync_time_min", 5);
            startActivity(new Intent(this, DashboardCourierList.class));
        } else if (AppUtils.isCourierMode()) {
            this.preferenceHelper.saveInt(this, "sync_time_min", 5);
            startActivity(new Intent(this, DashboardCourierList.class));
        } else {
            startActivity(new Intent(this, DashboardActivity.class));
        }
    }

    /**
     * The rationale dialog uses this activity's strings and dialog theme. The same request is made
     * again from onPermissionsGranted while any permission is still missing.
     */
    private void requestPermissions() {
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, this.requestCode, PermissionHelper.getRequiredPermissions())
                .setRationale(R.string.permission_required).setPositiveButtonText(R.string.rationale_ask_ok).setNegativeButtonText(R.string.rationale_ask_cancel).setTheme(R.style.AlertDialogCustom).build());
    }

    /**
     * The per-permission checks below only write Yes/No log lines under the tag Permission. Only
     * the hasPermissions test at the end decides what happens next.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        Log.d("Permission", "--------------Enter 1");

        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int wifiStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);
        int networkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int wakeLock = ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK);
        int recordAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int bluetooth = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH);
        int bluetoothAdmin = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN);

        int bluetoothScan = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);
        int bluetoothAdvertise = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE);
        int bluetoothConnect = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT);
        int nearbyWifiDevices = ContextCompat.checkSelfPermission(this, Manifest.permission.NEARBY_WIFI_DEVICES);

        int readImages = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
        int readVideo = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
        int readAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO);
        int postNotifications = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
        int readPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------Camera Yes");
        } else {
            Log.d("Permission", "--------------Camera No");
        }
        if (wifiStatePermission == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------storage Yes");
        } else {
            Log.d("Permission", "--------------storage No");
        }
        if (networkPermission == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------network Yes");
        } else {
            Log.d("Permission", "--------------network No");
        }
        if (fineLocationPermission == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------fine Yes");
        } else {
            Log.d("Permission", "--------------fine No");
        }
        if (coarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------coarse Yes");
        } else {
            Log.d("Permission", "--------------coarse No");
        }
        if (wakeLock == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------wake_lock Yes");
        } else {
            Log.d("Permission", "--------------wake_lock No");
        }
        if (recordAudio == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------record_audio Yes");
        } else {
            Log.d("Permission", "--------------record_audio No");
        }
        if (bluetooth == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------bluetooth Yes");
        } else {
            Log.d("Permission", "--------------bluetooth No");
        }
        if (bluetoothAdmin == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------bluetooth_admin Yes");
        } else {
            Log.d("Permission", "--------------bluetooth_admin No");
        }
        if (bluetoothScan == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------b_scan Yes");
        } else {
            Log.d("Permission", "--------------b_scan No");
        }
        if (bluetoothAdvertise == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------b_advertise Yes");
        } else {
            Log.d("Permission", "--------------b_advertise No");
        }
        if (bluetoothConnect == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------b_connect Yes");
        } else {
            Log.d("Permission", "--------------b_connect No");
        }
        if (nearbyWifiDevices == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------b_nearby_wifi Yes");
        } else {
            Log.d("Permission", "--------------b_nearby_wifi No");
        }
        if (readImages == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------read_images Yes");
        } else {
            Log.d("Permission", "--------------read_images No");
        }
        if (readVideo == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------read_video Yes");
        } else {
            Log.d("Permission", "--------------read_video No");
        }
        if (readAudio == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------read_audio Yes");
        } else {
            Log.d("Permission", "--------------read_audio No");
        }
        if (postNotifications == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------post_not Yes");
        } else {
            Log.d("Permission", "--------------post_not No");
        }
        if (readPhone == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "--------------read_phone Yes");
        } else {
            Log.d("Permission", "--------------read_phone No");
        }
        // The callback can arrive while some permissions are still missing, so the full required
        // set is checked again. It either continues like onCreate or asks again.
        if (EasyPermissions.hasPermissions(this, PermissionHelper.getRequiredPermissions())) {
            Log.d("Permission", "--------------Enter 2");


            if(PreferencesManager.getString("user_token_pref", null)!=null){
                openHomeScreen();
            }
            else {
                fetchCompanyDetails(0, this);
            }
        } else {
            Log.d("Permission", "--------------Enter 3");

            requestPermissions();
        }


    }

    /**
     * Denied permissions are only logged. No dialog is shown and nothing navigates, so the user
     * stays on the login screen.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms.size() > 0) {
            for (int i = 0; i < perms.size(); i++) {
                Log.d("Permission", "--------------Permission Name: " + perms.get(i));

            }
        }

    }

    @Override
    public void onClick(View v) {

        // Views are matched by reference against the bound fields. Clicks from any other view do
        // nothing.
        if (v == registerText) {
            startActivity(new Intent(this, SignupActivity.class));
        } else if (v == forgotPasswordText) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        } else if (v == loginButton) {
            // The checks use the untrimmed text, so a username or password of spaces only passes
            // and is sent to the server.
            if (usernameInput.getText().toString().isEmpty()) {
                CommonUtils.showMessage(this, "Enter username.");
            } else if (passwordInput.getText().toString().isEmpty()) {
                CommonUtils.showMessage(this, "Enter password.");
            } else {
                attemptLogin();
            }

        }
    }

    /**
     * Runs only when a company is present and its primary colour string is not empty. A non-empty
     * value that Color.parseColor can't read, for example "blue1", throws
     * IllegalArgumentException.
     */
    private void applyPrimaryColor(CardView viewGroup) {
        if (company != null) {
            if (company.getColorPrimary().length() > 0) {
                viewGroup.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
            }
        }
    }

    /**
     * Sets the card's background, not text, to the company's primary text colour, under the same
     * null and empty checks as applyPrimaryColor.
     */
    private void applyPrimaryTextColor(CardView viewGroup) {
        if (company != null) {
            if (company.getPrimaryTextColour().length() > 0) {
                viewGroup.setCardBackgroundColor(Color.parseColor(company.getPrimaryTextColour()));
            }
        }
    }

    /**
     * The location update is only logged. The provider callbacks below take no action.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d("LocationUpdate", "--------------: " + location);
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
     * The system result is forwarded to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    protected void onResume() {
        // Re-applying the UI on every resume brings back the company theme and labels when
        // returning from signup or forgot-password.
        super.onResume();
        refreshUi();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both fields are watched and both are tested on every edit. The password layout's hint is
     * cleared only when both fields hold non-blank text after trimming. For example, username "a"
     * with password " " trims to length 0, so the hint goes back to "Password".
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (usernameInput.getText().toString().trim().length() > 0 && passwordInput.getText().toString().trim().length() > 0) {
            passwordLayout.setHint("");
        } else {
            passwordLayout.setHint("Password");
        }
    }
}
