/*
 * Lets the user pick a Bluetooth device and returns its address to the caller as the "MAC" result
 * extra. On create it registers a receiver for discovery results and location-provider changes,
 * then requests runtime permissions. Once they are granted and location is on, a scan lists bonded
 * devices first and appends newly found unbonded ones. If Bluetooth is off, the enable-request
 * result feeds back into the permission flow. If location is off, the settings screen opens, and
 * the provider-change broadcast restarts the scan.
 */
package com.bellevan.app.printer.activity

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.merchant.caresgateservice.R
import com.bellevan.app.databinding.SelectBluetoothBinding
import com.bellevan.app.printer.activity.DeviceAdapter.DeviceItem
import com.bellevan.app.utils.toast.ToastHelper
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.TimeUnit

@SuppressLint("MissingPermission", "NotifyDataSetChanged")
class SelectBluetoothActivity : AppCompatActivity() {

    private lateinit var bind: SelectBluetoothBinding
    private val locationAction = LocationManager.PROVIDERS_CHANGED_ACTION
    /**
     * Backs the adapter. After each scan, bonded entries come first and discovered ones are
     * appended, so the selection listener's position indexes straight into this list.
     */
    private val devices = ArrayList<DeviceItem>()
    private val bluetoothAdapterLazy: BluetoothAdapter by lazy {
        (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }
    /**
     * Start time of the last accepted scan request, used for the one-second throttle. It starts at
     * 0, so the first request always passes.
     */
    private var lastScanRequestTime: Long = 0

    private val enableBluetoothLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Bluetooth is now on, so the permission check runs again and leads on to a scan.
            requestBluetoothPermissions()
        } else {
            ToastHelper.showResource(R.string.request_permission_fail)
        }
    }
    private val deviceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                    // Bonded devices are skipped because scanDevices already listed them. Known
                    // addresses are skipped because ACTION_FOUND can report the same device more
                    // than once.
                    if (device.bondState != BluetoothDevice.BOND_BONDED && !containsAddress(device.address)) {
                        val name = device.name ?: "none"
                        devices.add(DeviceItem(false, name, device.address))
                        // The new item is always the last element, so only that position is
                        // inserted.
                        bind.deviceList.adapter?.notifyItemInserted(devices.size - 1)
                    }
                }
                // Fires when the user toggles location, for example after openLocationSettings.
                // The scan resumes only if a provider is now enabled.
                locationAction -> {
                     if (isLocationEnabled()) {
                         requestBluetoothScan()
                     }
                }
            }
        }
    }

    private fun containsAddress(address: String) = devices.any { it.address == address }

    private fun getBluetoothAdapter(): BluetoothAdapter {
        return bluetoothAdapterLazy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = SelectBluetoothBinding.inflate(layoutInflater)
        setContentView(bind.root)
        bind.deviceList.layoutManager = LinearLayoutManager(this)
        val adapter = DeviceAdapter(devices)
        adapter.setDeviceSelectListener {
            val intent = Intent()
            // The callback argument is the clicked position in devices, and only that entry's
            // address is returned.
            intent.putExtra("MAC", devices[it].address)
            setResult(RESULT_OK, intent)
            finish()
        }
        bind.deviceList.adapter = adapter
        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        filter.addAction(locationAction)
        // The receiver is registered before the first permission request so that broadcasts from
        // the scan it starts are caught. onDestroy unregisters it.
        registerReceiver(deviceReceiver, filter)
        requestBluetoothPermissions()
        bindListeners()
    }

    private fun bindListeners() {

        bind.scanButton.run {
            setOnClickListener { requestBluetoothPermissions() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Discovery belongs to the adapter, not this screen, so it is cancelled to keep it from
        // running after the screen closes.
        if (getBluetoothAdapter().isDiscovering) {
            getBluetoothAdapter().cancelDiscovery()
        }
        unregisterReceiver(deviceReceiver)
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider being on counts as location enabled.
        return gpsEnabled || networkEnabled
    }

    private fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun requestBluetoothPermissions() {
        // On Android 12 and later the Bluetooth runtime permissions are requested along with
        // location. Older versions request location only.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
             arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        } else {
             arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        RxPermissions(this).request(*permissions)
            .subscribe { isGranted ->
                if (isGranted) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The scan is deferred until location is on. The provider-change broadcast
                        // handled in deviceReceiver resumes it.
                        if (!isLocationEnabled()) {
                            openLocationSettings()
                            return@subscribe
                        }
                    }
                    requestBluetoothScan()
                } else {
                    ToastHelper.showText(getString(R.string.request_permission_fail))
                }
            }
    }



    private fun scanDevices() {
        // Rebuilds the list from scratch, with bonded devices marked true, so entries from earlier
        // scans are dropped.
        devices.clear()
        getBluetoothAdapter().bondedDevices
            .forEach { device ->
                val name = device.name ?: "none"
                devices.add(DeviceItem(true, name, device.address))
            }
        bind.deviceList.adapter?.notifyDataSetChanged()
        // Any running discovery is cancelled so that the delayed startDiscovery begins a fresh
        // pass.
        if (getBluetoothAdapter().isDiscovering) {
            getBluetoothAdapter().cancelDiscovery()
        }
        // Restart discovery shortly after cancelling any running one
        Completable
            .timer(300, TimeUnit.MILLISECONDS)
            .subscribe { getBluetoothAdapter().startDiscovery() }
    }

    private fun requestBluetoothScan() {
        val current = System.currentTimeMillis()
        // Drops requests within one second of the last accepted one. Example: a request at t=5000
        // is accepted, one at 5600 is dropped (600 < 1000), and one at 6100 runs. This stops the
        // receiver, the button and the permission callback from starting overlapping scans.
        if (current - lastScanRequestTime < 1000){
            return
        }
        lastScanRequestTime = current
        if (!getBluetoothAdapter().isEnabled) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The flow stops here. On RESULT_OK the launcher callback re-enters through
            // requestBluetoothPermissions, which passes the throttle again after a second.
            enableBluetoothLauncher.launch(intent)
            return
        }
        scanDevices()
    }

    companion object
}
