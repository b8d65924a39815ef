/*
 * Scans a device code with the camera and binds the device through the shared base logic. onCreate
 * binds views and clicks, then asks for camera permission, and only a grant creates the capture
 * fragment and places it in the container. Scan results go through scanListener, where accepted
 * results call bindDevice. Rejected scans and bind failures both show one reused dialog that
 * offers a rescan or an exit. The manual link swaps this page for the typed-entry page.
 */
package com.torravel.tian.farmguard;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.util.CommonDialog;
import com.torravel.tian.util.DialogUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.permission.PermissionListener;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import java.util.List;

/**
 * 扫描加设备
 */
public class AddFarmLandGuardDeviceByScanActivity extends AddFarmLandGuardDeviceBaseActivity implements View.OnClickListener {

    @Bind(R.id.back_btn)
    ImageView backBtn;

    @Bind(R.id.fl_my_container)
    FrameLayout flMyContainer;

    @Bind(R.id.manual_btn)
    TextView manualBtn;

    private CaptureFragment captureFragment;
    /**
     * Built lazily by showScanFailedDialog and kept for the life of the activity.
     */
    private CommonDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_farm_land_guand_device_by_scan);
        ButterKnife.bind(this);

        bindClicks();

        // If the permission is denied, the camera never starts and only a toast appears, leaving
        // the container empty.
        requestPermission(
                new String[]{Manifest.permission.CAMERA},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        startCamera();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        ErrorMessages.showToastIfActive(context, "相机权限被拒绝");
                    }
                });
    }


    private void bindClicks() {
        backBtn.setOnClickListener(this);
        manualBtn.setOnClickListener(this);
    }


    private void startCamera() {
        captureFragment = new CaptureFragment();

        com.uuzuche.lib_zxing.activity.a_2.a(captureFragment, R.layout.my_camera_scan_receipt);

        captureFragment.a(scanListener);

        // commitAllowingStateLoss lets the fragment be added even if the permission result arrives
        // after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commitAllowingStateLoss();
    }

    com.uuzuche.lib_zxing.activity.a_2.a_3 scanListener = new com.uuzuche.lib_zxing.activity.a_2.a_3() {

        @Override
        public void a(Bitmap bitmap, String result, int type) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            bundle.putInt("result_format", type);
            intent.putExtras(bundle);
            // Only result types 1 and 2 are sent for binding; any other type is treated as a
            // failed scan through a().
            if (type == 1 || type == 2) {
                bindDevice(result);
            } else {
                a();
            }
        }

        @Override
        public void a() {
            showScanFailedDialog();
        }

    };

    private void showScanFailedDialog() {
        // The dialog and its listener are created once and reused, so repeated failures show the
        // same instance.
        if (dialog == null) {
            dialog = new CommonDialog();
            dialog.setCancelText("取消");
            dialog.setOkText("重新扫码");
            dialog.setContent("扫码失败");
            dialog.setListener(new CommonDialog.ResultListener() {
                @Override
                public void onConfirm(int requestCode, int action) {
                    captureFragment.d();
                }

                // Cancelling closes the scan page without setting a result, so the caller sees it
                // as cancelled.
                @Override
                public void onCancel(int requestCode, int action) {
                    captureFragment.d();
                    finish();
                }
            });
        }

        DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    /**
     * Every bind failure from the base class passes through here. Scanning stays stopped after a
     * scan, so the scan-failed dialog lets the user scan again or leave.
     */
    @Override
    protected void showMessage(String msg) {
        super.showMessage(msg);
        showScanFailedDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_btn:

                onBackPressed();

                break;

            // Manual entry finishes this page and opens the typed-entry page in its place.
            case R.id.manual_btn:

                openManualPage();

                break;
        }
    }
}
