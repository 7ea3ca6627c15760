/*
 * Robolectric tests of the login screen, run against the local ApiServer that setUp starts before
 * each test and tearDown stops after it. Each test opens the screen through open(), which builds
 * the activity and then waits for the company download before anything is touched. logIn types
 * into the two fields and clicks, after which a test polls for the outcome: the activity
 * finishing, or a toast. Tests steer the screen by changing the server's live data, the app's
 * database or the stored preferences before opening it, and then check the started activity, the
 * preferences, the database rows and the views.
 */
package com.bellevan.app.gotrove.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.TestSupport;
import com.bellevan.app.base.helpers.AppPreferences;
import com.bellevan.app.base.helpers.DatabaseHelper;
import com.bellevan.app.data.helpers.PermissionHelper;
import com.bellevan.app.models.LanguageLabels;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.merchant.caresgateservice.R;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GoTroveLoginActivityTest {

    /**
     * Tests reach into this server's live data through data() to change what the app downloads
     * next, as the courier test does before opening the screen.
     */
    private ApiServer server;
    /**
     * The app's own DatabaseHelper, used to seed labels before the screen opens and to read back
     * what a login saved.
     */
    private DatabaseHelper database;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        database = BaseApplication.getInstance().getDatabaseHelper();
    }

    @After
    public void tearDown() {
        // stop also deletes the server's temporary upload folder.
        server.stop();
    }

    private GoTroveLoginActivity open() {
        // setup() drives the activity through create, start and resume, so everything the screen
        // does on opening has run when this returns.
        GoTroveLoginActivity activity = Robolectric.buildActivity(GoTroveLoginActivity.class).setup().get();
        // the company download started in onCreate themes the screen when it arrives
        TestSupport.waitUntil(() -> new AppPreferences(activity).getCompany() != null);
        return activity;
    }

    /**
     * Empty fields are refused at once with a toast, so callers can assert straight after this.
     * Filled fields start a request, and callers must wait for its outcome.
     */
    private void logIn(GoTroveLoginActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.et_username)).setText(username);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    private void grantAll() {
        // Grants exactly the permissions PermissionHelper lists as required; the stored-token
        // tests need these before the screen will skip the form.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.getRequiredPermissions());
    }

    @Test
    public void goodCredentialsStoreTheUserAndOpenTheDashboard() {
        // Seeds a stale label for module 187, language 2, so the test can show that login replaces
        // it: afterwards the only label left there is "SIGN IN", not "Old".
        database.put("label", "old", JsonParser.parseString("{\"module_id\":\"187\",\"language_id\":2,\"label\":\"Username\",\"value\":\"Old\"}"));
        GoTroveLoginActivity activity = open();

        logIn(activity, "merchant", "secret123");
        // The dashboard starts only after the server answers, so the test polls for the finish
        // instead of asserting right after the click.
        TestSupport.waitUntil(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The user is kept as JSON text, so the check looks for the username pair inside it.
        // ApiServer.login puts a random token into its reply, and only the token's presence can be
        // checked.
        assertTrue(PreferencesManager.getString("user_pref", "").contains("\"username\":\"merchant\""));
        assertNotNull(PreferencesManager.getString("user_token_pref", null));
        // the old labels are gone, the user's translations are saved
        assertEquals(1, database.getLanguageLabels("187", 2).size());
        assertEquals("SIGN IN", database.getLanguageLabels("187", 2).get(0).getValue());
        // Exactly one translation row is expected after the login download.
        assertEquals(1, database.list("translation", JsonObject.class).size());
    }

    @Test
    public void courierCompanyOpensTheCourierDashboard() {
        // data() returns the server's live object, so changing the company type here reaches the
        // company download that open() waits for.
        JsonObject company = server.data().getAsJsonArray("companies").get(0).getAsJsonObject();
        company.getAsJsonObject("company_type").addProperty("company_type_name", "Courier");
        GoTroveLoginActivity activity = open();

        logIn(activity, "merchant", "secret123");
        TestSupport.waitUntil(activity::isFinishing);

        assertEquals(DashboardCourierList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Reading with a default of 0 makes the 5 prove the courier path wrote the sync interval.
        assertEquals(5, activity.getSharedPreferences("app_preferences", 0).getInt("sync_time_min", 0));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        GoTroveLoginActivity activity = open();

        // ApiServer.login answers 401 with "Invalid username or password." when the password does
        // not match, and the toast is expected to carry that message word for word.
        logIn(activity, "merchant", "wrong");
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A failed login must leave no token behind, or the next opening would skip the form.
        assertNull(PreferencesManager.getString("user_token_pref", null));
    }

    @Test
    public void emptyFieldsAreRefusedInOrder() {
        GoTroveLoginActivity activity = open();

        // With both fields empty, the username message comes first; filling the username then
        // exposes the password message. Both checks run without waiting, so the checks happen
        // before any request is sent.
        logIn(activity, "", "");
        assertEquals("Enter username.", ShadowToast.getTextOfLatestToast());
        logIn(activity, "merchant", "");
        assertEquals("Enter password.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenIsThemedFromTheCompanyAndTranslated() {
        // A saved translation of label LOGIN must already replace the sign-in text when the screen
        // opens.
        database.saveLabelTranslations(Collections.singletonList(new com.google.gson.Gson().fromJson(
                "{\"module_id\":\"187\",\"language_id\":2,\"label\":\"LOGIN\",\"value\":\"ENTRAR\"}", LanguageLabels.class)));
        GoTroveLoginActivity activity = open();

        assertEquals("ENTRAR", ((TextView) activity.findViewById(R.id.txt_signin)).getText().toString());
        // The background colour must match the company record the server holds.
        assertEquals(Color.parseColor("#00695C"), ((ColorDrawable) activity.findViewById(R.id.parent_layout).getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_register_section).getVisibility());
        // without the permissions the screen asks for them
        assertEquals(25, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void storedTokenWithPermissionsSkipsTheForm() {
        grantAll();
        PreferencesManager.putString("user_token_pref", "token");

        // The activity is built directly rather than through open(), and nothing is waited for:
        // the finish and the dashboard start are expected during setup itself.
        GoTroveLoginActivity activity = Robolectric.buildActivity(GoTroveLoginActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grantingThePermissionsWithAStoredTokenOpensTheDashboard() {
        GoTroveLoginActivity activity = open();
        PreferencesManager.putString("user_token_pref", "token");
        grantAll();
        String[] permissions = PermissionHelper.getRequiredPermissions();
        // PERMISSION_GRANTED is 0, so a fresh int array reports every permission as granted.
        int[] results = new int[permissions.length];

        // 25 is the request code the screen used, as screenIsThemedFromTheCompanyAndTranslated
        // asserts.
        activity.onRequestPermissionsResult(25, permissions, results);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerAndForgotPasswordOpenTheirScreens() {
        GoTroveLoginActivity activity = open();

        // textVie3 is expected to open signup, and textView4 the forgot-password screen.
        activity.findViewById(R.id.textVie3).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.textView4).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
