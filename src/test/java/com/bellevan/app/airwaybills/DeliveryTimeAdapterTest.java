/*
 * Checks the delivery time spinner adapter inside a running activity. show puts a spinner with two
 * times on screen and returns the text of the selected row and of the drop-down row for the second
 * time. With a company's colours, the rows take its secondary text, primary text and primary
 * colours; with a company lacking colours, or with none, they take the text_color and
 * app_theme_color resources. Modes 1 and 2 show the times, while modes 0 and 3 leave both rows
 * empty.
 */
package com.bellevan.app.airwaybills;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.models.Company;
import com.bellevan.app.models.DeliveryTime;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.merchant.caresgateservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTimeAdapterTest {

    private final Gson gson = new Gson();
    private final List<DeliveryTime> times = gson.fromJson("[{\"id\":1,\"delivery_time\":\"09:00 - 12:00\"},"
            + "{\"id\":2,\"delivery_time\":\"12:00 - 15:00\"}]", new TypeToken<List<DeliveryTime>>() { }.getType());
    /**
     * Each test instance has its own activity; each call to show replaces its content view, so the
     * loop over modes can reuse it.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** A spinner on screen with the adapter: its shown row, then the drop-down row of the second time. */
    private TextView[] show(Company company, int mode) {
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new DeliveryTimeAdapter(activity, times, company, mode));
        activity.setContentView(spinner);
        spinner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 1080, 200);
        // Position 1 with no convertView makes the adapter inflate a fresh drop-down row for the
        // second time.
        View row = spinner.getAdapter().getDropDownView(1, null, spinner);
        return new TextView[]{spinner.getSelectedView().findViewById(R.id.spinner_name), row.findViewById(R.id.spinner_name)};
    }

    private static int background(TextView view) {
        // The colour is read from the TextView's parent, so this cast throws if that parent's
        // background is not a ColorDrawable.
        return ((ColorDrawable) ((View) view.getParent()).getBackground()).getColor();
    }

    @Test
    public void spinnerShowsTheTimesInTheCompanysColours() {
        Company company = gson.fromJson("{\"color_primary\":\"#00695C\",\"primary_text_colour\":\"#FFFFFF\","
                + "\"secondary_text_colour\":\"#E0F2F1\"}", Company.class);

        TextView[] rows = show(company, 1);

        assertEquals("09:00 - 12:00", rows[0].getText().toString());
        assertEquals(Color.parseColor("#E0F2F1"), rows[0].getCurrentTextColor());
        assertEquals("12:00 - 15:00", rows[1].getText().toString());
        // The drop-down row's text is white from primary_text_colour #FFFFFF, on the primary
        // #00695C background, while the shown row uses the secondary colour.
        assertEquals(Color.WHITE, rows[1].getCurrentTextColor());
        assertEquals(Color.parseColor("#00695C"), background(rows[1]));
    }

    @Test
    public void mode2ShowsTheTimesOtherModesNothingWithTheResourceColours() {
        int text = activity.getColor(R.color.text_color);
        int theme = activity.getColor(R.color.app_theme_color);

        // a company without colours, like no company, falls back to the resource colours
        TextView[] rows = show(gson.fromJson("{}", Company.class), 2);
        assertEquals("09:00 - 12:00", rows[0].getText().toString());
        assertEquals("12:00 - 15:00", rows[1].getText().toString());
        assertEquals(text, rows[0].getCurrentTextColor());
        assertEquals(text, rows[1].getCurrentTextColor());
        assertEquals(theme, background(rows[1]));

        // With a null company the rows fall back to the text_color resource even though no time is
        // shown.
        for (int mode : new int[]{0, 3}) {
            rows = show(null, mode);
            assertEquals("", rows[0].getText().toString());
            assertEquals("", rows[1].getText().toString());
            assertEquals(text, rows[0].getCurrentTextColor());
        }
    }
}
