/*
 * Handles clicks on the print screen's Bluetooth controls through its own BluetoothHelper. That
 * helper is built in the constructor and exposed as the public controller field so the activity
 * can release it. The search button starts a scan when Bluetooth is on and otherwise shows a
 * toast. Any other clicked view toggles Bluetooth, either asking the user to enable it or
 * disabling it directly.
 */
package com.torravel.tian.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.util.ErrorMessages;

public class DeviceClickListener implements View.OnClickListener {
    private Button searchButton = null;
    private Activity activity =null;
    private RecyclerView deviceList = null;
    private TextView nameView = null;
    private Context context = null;
    public BluetoothHelper controller = null;

    public DeviceClickListener(Context context, RecyclerView deviceList, TextView nameView, Button btn, Activity activity) {
        this.context = context;
        this.deviceList = deviceList;
        this.nameView = nameView;
        this.searchButton = btn;
        this.activity =activity;
        // Building the helper registers its receiver, so controller.release has to run before the
        // activity goes away.
        controller = new BluetoothHelper(this.context, this.deviceList, this.nameView, this.searchButton);
    }

    public void setSearchButton(Button button) {
        searchButton = button;
    }

    public void startDiscovery() {
        controller.startScan();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.searchDevices) {
            if (controller.isBluetoothEnabled()) {
                startDiscovery();
            } else {
                ErrorMessages.showToastIfActive(activity, "蓝牙未开启");
            }
        } else {
            if (!controller.isBluetoothEnabled()) {
                // The enable dialog's result comes back to this activity's onActivityResult.
                controller.requestEnable(activity);
            } else {
                controller.disableBluetooth();
            }
        }
    }
}
