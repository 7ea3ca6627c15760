/*
 * Binds a caller-supplied list of DeviceItem values to rows and reports a tapped row's position to
 * the one registered listener. The list is shared, not copied, so a caller that changes it must
 * notify the adapter for the rows to follow. Item data flows in through onBindViewHolder, and
 * clicks flow out through the listener set in onCreateViewHolder.
 */
package com.bellevan.app.printer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.merchant.caresgateservice.R;

import java.util.List;

/** Rows of Bluetooth devices: name, address, and whether the device is paired. */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    /**
     * Gets the adapter position, not the item, so the receiver looks the device up in the same
     * list it gave the adapter.
     */
    public interface OnDeviceSelectListener {
        void onDeviceSelected(int position);
    }

    /**
     * An immutable value; to change a row, replace its item and notify the adapter.
     */
    public static class DeviceItem {
        public final boolean bonded;
        public final String name;
        public final String address;

        public DeviceItem(boolean bonded, String name, String address) {
            this.bonded = bonded;
            this.name = name;
            this.address = address;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;
        final TextView bonded;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.device_name);
            address = view.findViewById(R.id.device_address);
            bonded = view.findViewById(R.id.device_bonded);
        }
    }

    /**
     * The caller's own list; getItemCount and onBindViewHolder read it directly each time.
     */
    private final List<DeviceItem> devices;
    private OnDeviceSelectListener deviceSelectListener;

    public DeviceAdapter(List<DeviceItem> devices) {
        this.devices = devices;
    }

    public void setDeviceSelectListener(OnDeviceSelectListener listener) {
        this.deviceSelectListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_device, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Set once per holder, and it reads the position when tapped, so a recycled row reports
        // the item it shows now.
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // Taps are dropped while no listener is set, and also during a layout change, when the
            // position is NO_POSITION.
            if (deviceSelectListener != null && position != RecyclerView.NO_POSITION) {
                deviceSelectListener.onDeviceSelected(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceItem item = devices.get(position);
        holder.name.setText(item.name);
        holder.address.setText(item.address);
        // GONE frees the badge's space for unpaired devices rather than leaving a blank gap.
        holder.bonded.setVisibility(item.bonded ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
