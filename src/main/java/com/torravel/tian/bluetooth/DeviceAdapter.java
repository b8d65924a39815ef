/*
 * Adapts a list of BluetoothDevice objects for a RecyclerView built on BaseRecyclerAdapter.
 * onCreate inflates a bonddevice_item row into a DeviceViewHolder. onBind casts each data item to
 * a device and passes it to bindDevice, which shows the device name, or the address when the name
 * is empty, and routes row clicks to the DeviceSelectListener. BluetoothHelper registers itself as
 * that listener and uses the reported position to remove the row after pairing.
 */
package com.torravel.tian.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.ClickFilter;

import java.util.ArrayList;

public class DeviceAdapter extends BaseRecyclerAdapter {

    private LayoutInflater inflater;
    private ArrayList<BluetoothDevice> devices;
    private DeviceSelectListener listener;

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, Object data) {
        bindDevice(holder, RealPosition, (BluetoothDevice) data);
    }

    /**
     * Callback for a tapped row, given the row position and the device bound to it.
     */
    public interface DeviceSelectListener {

        void onDeviceSelected(int position, BluetoothDevice device);
    }

    public DeviceAdapter(Context context, ArrayList<BluetoothDevice> devices) {

        this.inflater = LayoutInflater.from(context);
        this.devices = devices;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bonddevice_item, parent, false);
        return new DeviceViewHolder(view);
    }

    /**
     * Caches the name text, the select text and the clickable row layout from one inflated row.
     */
    class DeviceViewHolder extends BaseRecyclerAdapter<BluetoothDevice>.HeaderFooterViewHolder {
        public TextView nameText;
        public RelativeLayout itemLayout;
        public TextView selectText;

        public DeviceViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.device_name);
            selectText = (TextView) view.findViewById(R.id.device_select);
            itemLayout = (RelativeLayout) view.findViewById(R.id.list_item);
        }
    }


    public void bindDevice(RecyclerView.ViewHolder holder, final int position, final BluetoothDevice device) {
        // Holders of other types created by the base adapter are left untouched.
        if (holder instanceof DeviceViewHolder) {
            DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
            String name = device.getName();
            if (TextUtils.isEmpty(name)) {
                name = device.getAddress();
            }
            viewHolder.nameText.setText(name);
            // The click handler captures the position and device at bind time, and each rebind
            // installs a fresh handler with current values.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // ClickFilter drops rapid repeat taps before they reach pairing, and without a
                    // listener a tap does nothing.
                    if (ClickFilter.isRepeatClick()) return;
                    if (listener != null) {
                        listener.onDeviceSelected(position, device);
                    }
                }
            });

        }
    }

    public void setListener(DeviceSelectListener listener) {
        this.listener = listener;
    }
}
