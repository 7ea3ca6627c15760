/*
 * Checks what the create-order form shows as soon as it opens, with no user input: the company
 * colour, translated labels, the seven sections, and the categories, vehicles and gateways from
 * the stored catalog, plus which item-entry section is visible. setUp starts the ApiServer and
 * stores the catalog. open() builds CreateOrderActivity, runs the main looper's pending work once
 * and returns the first fragment's view.
 */
package com.bellevan.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.base.helpers.AppPreferences;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.Gateway;
import com.bellevan.app.models.LanguageLabels;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.bellevan.app.TestSupport;
import com.bellevan.app.gotrove.activities.CreateOrderActivity;
import com.merchant.caresgateservice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CreateOrderFragmentTest {

    /**
     * Started before and stopped after each test.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.storeCatalog();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View open() {
        CreateOrderActivity activity = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        // idle() runs only the work already due; it does not move the looper clock the way idleFor
        // does.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    @Test
    public void formOpensWithTheCatalog() throws Exception {
        // Written with commit(), which writes synchronously, before open(), so the form reads
        // language id 3 when it loads.
        BaseApplication.getInstance().getSharedPreferences("app_preferences", 0).edit()
                .putString("language_name", "Arabic").putLong("language_id", 3).commit();
        // Stores one translation in language 3: the label SAME DAY of module 233 becomes Today.
        BaseApplication.getInstance().getDatabaseHelper().saveLabelTranslations(Collections.singletonList(new Gson().fromJson(
                "{\"module_id\":\"233\",\"language_id\":3,\"label\":\"SAME DAY\",\"value\":\"Today\"}", LanguageLabels.class)));

        View form = open();

        // the company's colour and the translated labels
        assertEquals(Color.parseColor("#00695C"), ((CardView) form.findViewById(R.id.cvDeliverExpandable)).getCardBackgroundColor().getDefaultColor());
        // The first child of the delivery toggle shows the translated label in place of SAME DAY.
        assertEquals("Today", ((TextView) ((ViewGroup) form.findViewById(R.id.toggle_delivery)).getChildAt(0)).getText().toString());
        // the seven sections, the catalog's categories, the vehicle types and the gateways
        for (int step : new int[]{R.id.step_one, R.id.step_two, R.id.step_three, R.id.step_four, R.id.step_five, R.id.step_six, R.id.step_seven}) {
            assertNotNull(form.findViewById(step));
        }
        // Two categories, three vehicle types and three gateways, all counted from the stored
        // catalog.
        assertEquals(2, ((FeatureCoverFlow) form.findViewById(R.id.cf_category)).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) form.findViewById(R.id.rv_vehicle_list)).getAdapter().getItemCount());
        Spinner gateways = form.findViewById(R.id.sp_payment);
        assertEquals(3, gateways.getAdapter().getCount());
        // Position 2, the third entry, is Paystack.
        assertEquals("Paystack", ((Gateway) gateways.getAdapter().getItem(2)).getGateway_name());
        // the company scans its items
        assertEquals(View.VISIBLE, form.findViewById(R.id.ml_section).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_main_items).getVisibility());
    }

    @Test
    public void withoutTheScanTheItemIsEnteredByHand() throws Exception {
        // storeCatalog returns the JSON it stored; the company is edited and saved again, so the
        // form sees isMLKitenable 0.
        JsonObject company = TestSupport.storeCatalog().getAsJsonObject("company");
        company.addProperty("isMLKitenable", 0);
        new AppPreferences(BaseApplication.getInstance()).saveCompany(new Gson().fromJson(company, Company.class));

        View form = open();

        // With the scan turned off the roles swap: the manual item fields show and the scan
        // section is gone.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_main_items).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ml_section).getVisibility());
    }
}
