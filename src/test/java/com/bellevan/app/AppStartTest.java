/*
 * Runs the app's launch under Robolectric. It starts the API server replacement, finds the
 * launcher activity from the package manager's launch intent, builds it through setup, and waits
 * until a company is saved to preferences. The window's visible texts and field hints are then
 * printed and checked for the login screen and the LOGIN text. The server is stopped in finally,
 * even when an assertion fails.
 */
package com.bellevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevan.app.base.helpers.AppPreferences;
import com.bellevan.app.gotrove.activities.GoTroveLoginActivity;
import com.merchant.caresgateservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * Starts the app as Android would: the launcher activity named in the manifest, with the API
 * server replacement running. Prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        // Also points the app's base URL setting at this server, so the launcher's requests reach
        // it.
        ApiServer server = TestSupport.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the launcher icon the manifest names, which Robolectric's package manager does not load
            shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.default_image_loading));
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launch intent names the class only as a string; asSubclass throws if it is not
            // an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // The company arrives asynchronously; waitUntil idles the main looper and gives up
            // after ten seconds.
            TestSupport.waitUntil(() -> new AppPreferences(activity).getCompany() != null);

            StringBuilder screen = new StringBuilder();
            describe(activity.getWindow().getDecorView(), screen);
            System.out.println("First screen: " + launcher.getSimpleName() + " (API server " + server.url() + ")\n" + screen);

            assertEquals(GoTroveLoginActivity.class, launcher);
            assertTrue(screen.toString().contains("LOGIN"));
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first and skips invisible views with all their children; an
     * EditText adds its hint, any other TextView adds its text only when nonempty.
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            out.append("  [field] ").append(((EditText) view).getHint()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
