/*
 * Robolectric tests of the Bluetooth printer picker. setUp gives every test an enabled shadow
 * adapter with two bonded printers and location switched on, and replaces RxJava's computation
 * scheduler with a TestScheduler, so the discovery delay moves only when a test advances it. Tests
 * change that state before open(), which builds the activity and drains the main looper. After
 * each broadcast or result they drain the looper again, so posted work has run before anything is
 * checked. The cases cover listing and picking a device, Bluetooth off, location off, and refused
 * permissions.
 */
package com.bellevan.app.printer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.merchant.caresgateservice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class SelectBluetoothActivityTest {

    /**
     * Tests that expect the list grant all five permissions; the refusal test grants none, so the
     * activity has to ask.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE};

    private Application app;
    private BluetoothAdapter bluetooth;
    // the discovery timer's clock
    private final TestScheduler timer = new TestScheduler();

    @Before
    public void setUp() {
        // The handler is installed before any activity is built, so timers the activity creates on
        // the computation scheduler run on this clock, which real time never moves.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timer);
        app = RuntimeEnvironment.getApplication();
        bluetooth = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bluetooth).setEnabled(true);
        // These two bonded devices are the 2 rows every listing test expects before discovery adds
        // more.
        shadowOf(bluetooth).setBondedDevices(new HashSet<>(Arrays.asList(
                device("00:11:22:33:44:01", "Printer A"), device("00:11:22:33:44:02", "Printer B"))));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    @After
    public void tearDown() {
        // Puts RxJava's default schedulers back, so later tests in the same JVM do not inherit the
        // manual clock.
        RxJavaPlugins.reset();
    }

    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    private SelectBluetoothActivity open() {
        SelectBluetoothActivity activity = Robolectric.buildActivity(SelectBluetoothActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so lists and requests are in place
        // before a test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.device_list);
    }

    @Test
    public void pairedAndFoundDevicesAreListedAndATapReturnsTheMac() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        SelectBluetoothActivity activity = open();
        assertEquals(2, list(activity).getAdapter().getItemCount());

        // The test expects discovery to be running once 300 ms of the test clock have passed.
        timer.advanceTimeBy(300, TimeUnit.MILLISECONDS);
        assertTrue(bluetooth.isDiscovering());
        List<Integer> inserted = new ArrayList<>();
        // The observer is registered after the first listing, so it records only rows that
        // discovery adds.
        list(activity).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAll(Arrays.asList(positionStart, itemCount));
            }
        });
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device("00:11:22:33:44:03", "Printer C"));
        app.sendBroadcast(found);
        // The same device is broadcast twice, yet exactly one insert is expected: positionStart 2
        // and itemCount 1, the row after the two bonded ones.
        app.sendBroadcast(found);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildCount counts laid-out rows, so 3 also means the new row exists as a view and can
        // be clicked at index 2.
        assertEquals(3, list(activity).getChildCount());
        // the found device is told to the list as one row inserted at its end
        assertEquals(Arrays.asList(2, 1), inserted);

        // Tapping the found printer must finish with RESULT_OK and its address under the extra
        // "MAC".
        list(activity).getChildAt(2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("00:11:22:33:44:03", shadowOf(activity).getResultIntent().getStringExtra("MAC"));
    }

    @Test
    public void bluetoothOffLaunchesTheEnableRequestAndARefusalShowsTheToast() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(bluetooth).setEnabled(false);
        SelectBluetoothActivity activity = open();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // A cancelled result stands for the user refusing to turn Bluetooth on, which must show
        // the failure toast.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.request_permission_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationOffOpensTheSettingsAndSwitchingItOnListsTheDevices() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched off after setUp turned location on, so the screen sees
        // location as off when it opens.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SelectBluetoothActivity activity = open();

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, list(activity).getAdapter().getItemCount());
        // Switching GPS back on and draining the looper is expected to let the screen list the 2
        // bonded devices.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void refusedPermissionsShowTheToast() {
        SelectBluetoothActivity activity = open();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        // The array is sized from the recorded request, so it matches whatever permissions the
        // activity asked for.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.request_permission_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }
}
