package com.bellevan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.merchant.caresgateservice.R;

/** View binding of the layout {@code select_bluetooth}. */
public final class SelectBluetoothBinding {

    private final View root;
    public final RecyclerView deviceList;
    public final Button scanButton;

    private SelectBluetoothBinding(View root) {
        this.root = root;
        this.deviceList = root.findViewById(R.id.device_list);
        this.scanButton = root.findViewById(R.id.scan_button);
    }

    public static SelectBluetoothBinding inflate(LayoutInflater inflater) {
        return new SelectBluetoothBinding(inflater.inflate(R.layout.select_bluetooth, null, false));
    }

    public View getRoot() {
        return root;
    }
}
