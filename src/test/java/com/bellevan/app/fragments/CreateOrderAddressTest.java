/*
 * Drives the create-order form under Robolectric to check how the pickup and receiver addresses,
 * their zones and the delivery schedule get filled. setUp starts a local ApiServer and stores the
 * catalog through TestSupport. open() then builds CreateOrderActivity and keeps the first
 * fragment's view as form, which the text and click helpers read from and press. Each click is
 * followed by settle(), so the listeners, adapters and layout passes queued on the main looper
 * have run before a test asserts on the views.
 */
package com.bellevan.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.akplacepicker.PlacePickerActivity;
import com.app.akplacepicker.models.AddressData;
import com.bellevan.app.BaseApplication;
import com.bellevan.app.TestSupport;
import com.bellevan.app.gotrove.activities.CreateOrderActivity;
import com.bellevan.app.models.DeliveryTimeSlots;
import com.bellevan.app.models.Zones;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonParser;
import com.merchant.caresgateservice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import apiserver.ApiServer;

/**
 * The pickup and receiver addresses, their zones and the schedule of the create-order form, run
 * in CreateOrderActivity over the stored customer and catalog.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderAddressTest {

    /**
     * Started fresh for each test in setUp and stopped in tearDown, so no test sees another's
     * server data.
     */
    private ApiServer server;
    /**
     * Both activity and form are null until open() runs, so every helper that reads form needs
     * open() called first.
     */
    private CreateOrderActivity activity;
    private View form;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.storeCatalog();
        // The field is static and so outlives a test; without this reset, the wait in the
        // current-location test could pass at once on an address left over from an earlier test.
        LocationStrings.currentAddress = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        // setup() takes the activity through create, start, resume and visible before the posted
        // work is run.
        activity = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        settle();
        // Takes the first fragment the manager holds, which these tests treat as the create-order
        // form.
        form = activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    // Runs what the main thread has due, layout passes included.
    private static void settle() {
        // idleFor moves the paused main looper's clock forward 100 ms and runs everything due by
        // then, so work posted with a short delay also runs, which a plain idle() would leave
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the
        // form has no such view.
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        form.findViewById(id).performClick();
        settle();
    }

    @Test
    public void pickupInTheSecondZoneSelectsItAndTheZonesPricedFromIt() {
        // Stored before open() so the form can read it while loading: the entry under key 2 pairs
        // pickup zone 2 with delivery zone 1.
        BaseApplication.getInstance().getDatabaseHelper().put("zone_price", "2",
                JsonParser.parseString("{\"pickupZone\": {\"id\": 2}, \"deliveryZone\": {\"id\": 1}}"));
        open();

        click(R.id.cvPWorkLocation);

        assertEquals("Office 12, Business Bay, Dubai", text(R.id.tvPickupAddress));
        // Picking the work address moved the pickup zone spinner to that address's zone.
        assertEquals("Business Bay", ((Zones) ((Spinner) form.findViewById(R.id.sp_zones)).getSelectedItem()).getName());
        Spinner delivery = form.findViewById(R.id.sp_zones_prices);
        // The delivery spinner is narrowed to the single zone the zone_price entry gives for
        // pickup zone 2.
        assertEquals(1, delivery.getAdapter().getCount());
        assertEquals(1, ((Zones) delivery.getAdapter().getItem(0)).getId());
    }

    @Test
    public void aDayWithTwoSlotsFillsTheSpinnersAndADayWithoutGreysThem() {
        // Only Monday has slots, two of them; no entry exists for Tuesday.
        BaseApplication.getInstance().getDatabaseHelper().put("time_slot", "0", JsonParser.parseString(
                "{\"day\": \"monday\", \"time_slots\": [{\"start\": \"09:00\", \"end\": \"12:00\"}, {\"start\": \"14:00\", \"end\": \"17:00\"}]}"));
        open();
        Spinner from = form.findViewById(R.id.sp_start_slot);
        Spinner to = form.findViewById(R.id.sp_end_slot);

        pickDate(R.id.cvSlotDate, nextDay(Calendar.MONDAY));
        // Three entries: the prompt plus the two stored slots, and picking the day selects the
        // first slot, 09:00 to 12:00.
        assertEquals(3, from.getAdapter().getCount());
        assertEquals("09:00", ((DeliveryTimeSlots) from.getSelectedItem()).getDeliver_time());
        assertEquals("12:00", ((DeliveryTimeSlots) to.getSelectedItem()).getDeliver_time());
        assertTrue(from.isEnabled());

        // Tuesday has no stored slots, so both spinners are disabled and keep only their prompts.
        pickDate(R.id.cvSlotDate, nextDay(Calendar.TUESDAY));
        assertFalse(from.isEnabled());
        assertFalse(to.isEnabled());
        assertEquals(ContextCompat.getColor(activity, R.color.light_grey),
                ((CardView) form.findViewById(R.id.cvSlotFromTime)).getCardBackgroundColor().getDefaultColor());
        // only the prompts are left to show
        assertEquals("From Time", ((DeliveryTimeSlots) from.getSelectedItem()).getDeliver_time());
        assertEquals("To Time", ((DeliveryTimeSlots) to.getSelectedItem()).getDeliver_time());
    }

    private void pickDate(int card, Calendar day) {
        click(card);
        // The cast fails if the card opened any dialog other than a date picker.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar's zero-based month matches what DatePickerDialog expects, so it passes through
        // unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button fires the dialog's date-set listener, which is what fills the form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Returns a day one to seven days ahead, never today: if today is a Monday, nextDay(MONDAY)
     * gives the Monday a week later.
     */
    private static Calendar nextDay(int weekday) {
        Calendar day = Calendar.getInstance();
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != weekday);
        return day;
    }

    @Test
    public void homeAddressFillsTheReceiverAndKeepsItsCoordinates() {
        open();

        // The home card fills the receiver address from the stored customer; the name and mobile
        // typed next complete the receiver.
        click(R.id.cvHomeLocation);
        ((TextView) form.findViewById(R.id.edName)).setText("Sam Receiver");
        ((TextView) form.findViewById(R.id.deliver_mobile)).setText("501234567");

        assertEquals("Shop 4, Marina Walk, Dubai", text(R.id.tvDeliverAddress));
        // the filled receiver reveals the next sections
        assertEquals(View.VISIBLE, form.findViewById(R.id.cvOrderDetailExpandable).getVisibility());
        // with a vehicle chosen the quote asks for items next: both locations are known
        click(R.id.cvVehiclelExpandable);
        ((RecyclerView) form.findViewById(R.id.rv_vehicle_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The quote is refused only for the missing items.
        click(R.id.cvQuote);
        assertEquals("Please add items to get quote.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calendarRangeAndTimePickerFillTheSchedule() {
        open();

        // The date row opens a calendar fragment, looked up by its tag because the test holds no
        // other reference to it.
        click(R.id.ll_from_date);
        View calendar = activity.getSupportFragmentManager().findFragmentByTag("TAG_SLYCALENDAR").getView();
        // viewsOf returns views in layout order, so the first DatePicker is the start of the range
        // and the second is its end.
        List<DatePicker> dates = viewsOf(calendar, DatePicker.class);
        dates.get(0).updateDate(2030, Calendar.MARCH, 4);
        dates.get(1).updateDate(2030, Calendar.MARCH, 6);
        TimePicker time = viewsOf(calendar, TimePicker.class).get(0);
        time.setHour(9);
        time.setMinute(30);
        // The OK button is matched by its text against the platform's OK string, and every match
        // is clicked.
        for (Button button : viewsOf(calendar, Button.class)) {
            if (button.getText().toString().equals(activity.getString(android.R.string.ok))) {
                button.performClick();
            }
        }
        settle();

        // Day as two digits, month abbreviated with the year; the single TimePicker sets the time
        // of both ends, 9:30 as 09:30 AM.
        assertEquals("04", text(R.id.txt_from_date));
        assertEquals("Mar 2030", text(R.id.txt_from_month));
        assertEquals("09:30 AM", text(R.id.txt_from_time));
        assertEquals("06", text(R.id.txt_to_date));
        assertEquals("Mar 2030", text(R.id.txt_to_month));
        assertEquals("09:30 AM", text(R.id.txt_to_time));

        click(R.id.tvFromTime);
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 22:15 shows as 10:15 PM, which means the field uses a 12-hour format.
        timeDialog.updateTime(22, 15);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No settle before the assertion, because the dialog's listener sets the text during the
        // click itself.
        assertEquals("10:15 PM", text(R.id.tvFromTime));
    }

    /**
     * Pre-order walk: the root is checked before its children, and children go in index order.
     * Returns an empty list when nothing matches.
     */
    private static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void currentLocationShowsItsAddressAndMarkerThenThePickedPlace() {
        BaseApplication app = BaseApplication.getInstance();
        // The permission is granted and GPS enabled before open(), so the form can ask for updates
        // while it is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.113);
        here.setLongitude(55.2);
        here.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix at 25.113, 55.2 to the listeners the form registered.
        shadowOf(locations).simulateLocation(here);
        // Waits until the form's address lookup for that fix has stored its result.
        TestSupport.waitUntil(() -> LocationStrings.currentAddress != null);

        click(R.id.cvCurrentLocation);

        assertEquals("Al Barsha 1, Dubai", text(R.id.tvDeliverAddress));
        // A one-element array, so the lambda can hand the map out.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) form.findViewById(R.id.map_view_customer)).getMapAsync(googleMap -> map[0] = googleMap);
        // Lets the getMapAsync callback run, which fills map[0].
        settle();
        Marker marker = map[0].getMarkers().get(0);
        assertEquals("Current Location", marker.getTitle());
        // Compared within 1e-9, because the position is a double.
        assertEquals(25.113, marker.getPosition().latitude, 1e-9);
        // the place picker opens; the place picked there replaces it
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlacePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Returns the picker's result the way the form reads it: an AddressData under the
        // ADDRESS_INTENT extra.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("ADDRESS_INTENT",
                new AddressData(25.185, 55.265, "Bay Avenue, Business Bay, Dubai", Collections.emptyList())));
        settle();
        assertEquals("Bay Avenue, Business Bay, Dubai", text(R.id.tvDeliverAddress));
        // Still one marker, so the picked place replaced the current-location marker instead of
        // adding a second one.
        assertEquals(1, map[0].getMarkers().size());
        assertEquals(55.265, map[0].getMarkers().get(0).getPosition().longitude, 1e-9);
    }
}
