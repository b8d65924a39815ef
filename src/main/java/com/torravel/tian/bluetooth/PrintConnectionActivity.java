/*
 * Screen for choosing a Bluetooth printer. onCreate binds the views, binds GpPrintService, asks
 * for coarse location, then builds a DeviceClickListener and a separate BluetoothHelper over the
 * same list and name view, each registering its own receiver. Scanning starts at once when
 * Bluetooth is on; otherwise it waits for the user to accept the enable request, which reaches
 * onActivityResult. Both back paths release both helpers before finishing.
 */
package com.torravel.tian.bluetooth;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gprinter.aidl.GpService;
import com.gprinter.service.GpPrintService;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;

public class PrintConnectionActivity extends BaseActivity {

    @Bind(R.id.id_btnback)
    ImageView idBtnback;
    @Bind(R.id.searchDevices)
    Button searchDevices;
    @Bind(R.id.bond_device)
    TextView bondDevice;
    @Bind(R.id.unbondDevices)
    RecyclerView unbondDevices;
    private BluetoothHelper bluetoothHelper = null;
    private DeviceClickListener deviceClickListener = null;
    private PrinterServiceConnection serviceConnection = null;
    /**
     * Set when the service connects and set back to null when it disconnects.
     */
    private GpService printService;

    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            printService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            printService = GpService.Stub.asInterface(service);
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. The connection is kept so that
     * onDestroy can unbind it.
     */
    private void bindPrintService() {
        serviceConnection = new PrinterServiceConnection();
        Intent intent = new Intent(this, GpPrintService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_connection);
        ButterKnife.bind(this);
        bindPrintService();
        // On Android 6.0 and later, discovery delivers found devices only when location permission
        // is granted; the request uses code 0.
        requestLocationPermission();
        initBluetooth();
    }

    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            //申请定位权限
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
    }

    private void initBluetooth() {
        // The listener builds its own helper, and a second helper follows; both listen on the same
        // list and name view.
        deviceClickListener = new DeviceClickListener(this, unbondDevices, bondDevice, searchDevices, this);
        deviceClickListener.setSearchButton(searchDevices);
        bluetoothHelper = new BluetoothHelper(this, unbondDevices, bondDevice, searchDevices);
        bluetoothHelper.setNameView(bondDevice);
        searchDevices.setOnClickListener(deviceClickListener);
        // Starting the scan here requires Bluetooth to be on; otherwise requestEnable defers it
        // until onActivityResult.
        if (bluetoothHelper.isBluetoothEnabled()) {
            deviceClickListener.startDiscovery();

        } else {
            bluetoothHelper.requestEnable(this);
        }
    }

    /**
     * releaseBluetooth also calls finish, so back releases the receivers, with Bluetooth on or off,
     * and closes the activity.
     */
    @Override
    public void onBackPressed() {
        releaseBluetooth();
    }

    /**
     * Takes the same release-and-finish path as the back key.
     */
    public void btnback(View view) {
        releaseBluetooth();
    }

    /**
     * Unregisters the receivers of both helpers and cancels discovery, then finishes, which leads
     * to onDestroy with isFinishing true.
     */
    public void releaseBluetooth() {
        bluetoothHelper.release();
        deviceClickListener.controller.release();
        finish();
    }

    /**
     * The back paths have released the receivers before finishing; a screen the system destroys
     * without finishing, as on rotation, releases them here.
     */
    @Override
    protected void onDestroy() {
        // The print service is unbound on every destroy, finishing or not.
        unbindService(serviceConnection);
        if (!isFinishing()) {
            bluetoothHelper.release();
            deviceClickListener.controller.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the request code used by BluetoothHelper.requestEnable.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            deviceClickListener.startDiscovery();

        }
    }

}
