/*
 * Runs Bluetooth discovery and pairing to pick a printer, filling a RecyclerView through
 * DeviceAdapter and storing the chosen device's address and name in AppState and shared
 * preferences. One broadcast receiver, registered in the constructor and removed by release, does
 * three jobs: it adds each discovered device to the list, shows or hides a progress dialog as
 * discovery starts and ends, and finishes a pairing that onDeviceSelected began once the bond
 * state broadcast arrives. The tapped device waits in the static pendingDevice until saveDevice
 * runs, and the connecting flag turns away further taps while a bond is in progress.
 */
package com.torravel.tian.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ErrorMessages;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class BluetoothHelper implements DeviceAdapter.DeviceSelectListener {
    private Context context = null;
    /**
     * The system default adapter; it is null on hardware without Bluetooth, and release and
     * onDeviceSelected check for that before using it.
     */
    private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private ArrayList<BluetoothDevice> foundDevices = null;
    private DeviceAdapter deviceAdapter;
    private ArrayList<BluetoothDevice> pairedDevices = null;
    private Button searchButton = null;
    private RecyclerView deviceList = null;
    private TextView nameView;
    /**
     * The printer saved earlier, rebuilt from AppState.printerAddress in the constructor;
     * saveDevice puts it back into the list when another device replaces it.
     */
    private BluetoothDevice savedDevice;
    /**
     * Static, so every helper instance shares it; the bond branch of the receiver acts only on
     * broadcasts for this device.
     */
    private static BluetoothDevice pendingDevice;
    /**
     * The list row tapped last; saveDevice removes that row once pairing succeeds.
     */
    private int position;
    private CustomProgressDialog progressDialog;
    private static BluetoothSocket socket;
    /**
     * Set while a createBond call is outstanding and cleared when the bond ends in BOND_BONDED or
     * BOND_NONE.
     */
    private boolean connecting = false;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Hiding the dialog on the first result makes the list usable while discovery goes
                // on.
                hideProgress();
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A found device is listed unless it is the saved printer and a name view exists;
                // in that case it only refreshes the shown name, so the saved printer never
                // appears as a row. If printerAddress is empty, every found device is listed.
                if (TextUtils.isEmpty(AppState.printerAddress) || !AppState.printerAddress.equals(device.getAddress()) || nameView == null) {

                    deviceAdapter.addDataItem(device);
                    deviceAdapter.notifyDataSetChanged();
                } else {
                    if (!TextUtils.isEmpty(device.getName())) {
                        nameView.setText(device.getName());
                    }else
                        {
                            nameView.setText(device.getAddress());

                        }
                }

            }else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                showProgress();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                hideProgress();
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

            }
            else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // A final bond state (BOND_BONDED or BOND_NONE) clears connecting.
                // This lets onDeviceSelected accept a tap again.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bond changes for any other device, including devices paired from elsewhere, are
                // ignored.
                if (pendingDevice == null || !pendingDevice.equals(device)) {
                    return;
                }
                // The default 0 matches neither final state, so a BOND_BONDING update or a missing
                // extra falls through both branches and leaves connecting set.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 0);
                intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, 0);
                if (state == BluetoothDevice.BOND_BONDED) {
                    saveDevice();
                    connecting = false;
                } else if (state == BluetoothDevice.BOND_NONE) {
                    ErrorMessages.showToastIfActive(context, "连接失败");
                    hideProgress();
                    connecting = false;
                }
            }
        }
    };

    /**
     * Builds the list adapter and registers the receiver. If a printer address is stored, it also
     * rebuilds a BluetoothDevice for that address through the hidden String constructor, using
     * reflection; if that fails, savedDevice stays null.
     */
    public BluetoothHelper(Context context, RecyclerView deviceList, TextView nameView, Button searchButton) {
        this.context = context;
        this.deviceList = deviceList;
        this.nameView = nameView;
        this.foundDevices = new ArrayList<BluetoothDevice>();
        this.pairedDevices = new ArrayList<BluetoothDevice>();
        this.searchButton = searchButton;
        registerReceiver();
        deviceAdapter = new DeviceAdapter(this.context, foundDevices);
        this.deviceList.setLayoutManager(new LinearLayoutManager(context));
        this.deviceList.setAdapter(deviceAdapter);
        deviceAdapter.setListener(this);
        if (!TextUtils.isEmpty(AppState.printerAddress)) {
            try {
                Constructor localConstructor = BluetoothDevice.class.getDeclaredConstructor(String.class);
                localConstructor.setAccessible(true);
                this.savedDevice = ((BluetoothDevice) localConstructor.newInstance(AppState.printerAddress));

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Listens for discovery results and progress, adapter state changes, pairing requests and bond
     * changes, all on the given context.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    public void release() {
        context.unregisterReceiver(receiver);
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    public void requestEnable(Activity activity) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 1 is the code PrintConnectionActivity.onActivityResult checks before it
        // starts a scan.
        activity.startActivityForResult(intent, 1);
    }

    public void disableBluetooth() {
        adapter.disable();
    }

    public boolean isBluetoothEnabled() {
        return adapter.isEnabled();
    }

    public void startScan() {
        pairedDevices.clear();
        foundDevices.clear();
        // A scan already running is cancelled so that startDiscovery begins a fresh one; results
        // come back as ACTION_FOUND broadcasts.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    public void setNameView(TextView name) {
        this.nameView = name;
    }

    @Override
    public synchronized void onDeviceSelected(int position, BluetoothDevice device) {
        if (connecting)
            return;
        //点击连接
        try {
            showProgress();
            if (adapter != null && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            pendingDevice = device;
            this.position = position;
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                connecting = true;
                // createBond is reached by reflection; true means bonding started, and the outcome
                // arrives later as ACTION_BOND_STATE_CHANGED.
                Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                if (!(Boolean) createBondMethod.invoke(device)) {
                    // A false return means no bond broadcast will follow, so the flag and the
                    // dialog are reset here.
                    connecting = false;
                    ErrorMessages.showToastIfActive(context, "连接失败");
                    hideProgress();
                }
            } else {
                saveDevice();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorMessages.showToastIfActive(context, "连接失败");
            hideProgress();
        }

    }

    /**
     * Stores pendingDevice as the printer in AppState and in preferences under deviceAddress and
     * deviceName; commit writes synchronously. It then shows the name, or the address when the
     * name is empty, and swaps the list contents: the previous printer returns as a row and the
     * tapped row is removed.
     */
    private synchronized void saveDevice() {
        AppState.printerAddress = pendingDevice.getAddress();
        AppState.printerName = pendingDevice.getName();
        SharedPreferences.Editor editor = context.getSharedPreferences(AppState.printerPrefsName, Context.MODE_PRIVATE).edit();
        editor.putString("deviceAddress", AppState.printerAddress);
        editor.putString("deviceName", AppState.printerName);
        editor.commit();
        if (nameView != null) {
            if (TextUtils.isEmpty(pendingDevice.getName())) {
                nameView.setText(AppState.printerAddress);
            } else {
                nameView.setText(AppState.printerName);
            }
        }
        // savedDevice is null on the first save when no address was stored, and then nothing is
        // re-added.
        if (savedDevice != null) {
            deviceAdapter.addDataItem(savedDevice);
        }
        deviceAdapter.DeleteDatas(position);
        savedDevice = pendingDevice;
        ErrorMessages.showToastIfActive(context, "已连接");
        hideProgress();
    }

    /**
     * Creates one dialog lazily and reuses it. Back can cancel it, but a touch outside cannot.
     */
    private void showProgress() {

        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(context, "请稍候...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is hidden, so the receiver can call it on every
     * found device.
     */
    private void hideProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }
}
