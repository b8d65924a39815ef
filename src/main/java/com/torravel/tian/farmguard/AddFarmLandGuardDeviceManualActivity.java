/*
 * Lets the user type a device ID and bind it through the shared base logic. On start the field is
 * focused with the keyboard shown. A text watcher keeps the confirm button enabled only while the
 * field has text. Confirm disables the button while the request runs, and showMessage re-enables
 * it, since bind failures in the base class report through that method.
 */
package com.torravel.tian.farmguard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.SimpleTextWatcher;

/**
 * 手动添加
 */
public class AddFarmLandGuardDeviceManualActivity extends AddFarmLandGuardDeviceBaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_back)
    ImageView btnBack;

    @Bind(R.id.device_id_et)
    EditText deviceIdEt;

    @Bind(R.id.confirm_btn)
    Button confirmBtn;

    @Bind(R.id.scan_tv)
    TextView scanTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_farm_land_guard_device_manual);
        ButterKnife.bind(this);

        bindListeners();

        focusDeviceInput();
    }

    private void bindListeners() {
        btnBack.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        scanTv.setOnClickListener(this);
        deviceIdEt.addTextChangedListener(textWatcher);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:

                onBackPressed();

                break;

            case R.id.confirm_btn:

                String deviceId = deviceIdEt.getText().toString();

                // An empty field shows the input's hint text as a toast instead of sending a
                // request.
                if (TextUtils.isEmpty(deviceId)) {
                    ErrorMessages.showToastIfActive(context, deviceIdEt.getHint().toString());
                } else {
                    // Disabling first stops a second tap from sending a duplicate request while
                    // this one is pending.
                    confirmBtn.setEnabled(false);
                    bindDevice(deviceId);
                }

                break;

            case R.id.scan_tv:

                openScanPage();

                break;
        }

    }

    @Override
    protected void showMessage(String msg) {

        // Re-enabled before the toast so the user can retry after any failure.
        confirmBtn.setEnabled(true);
        super.showMessage(msg);
    }

    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

            if (s == null || s.length() == 0) {
                confirmBtn.setEnabled(false);
            } else {
                confirmBtn.setEnabled(true);
            }
        }
    };

    /**
     * 获取焦点且弹出键盘
     */
    private void focusDeviceInput() {
        deviceIdEt.setFocusable(true);
        deviceIdEt.setFocusableInTouchMode(true);
        deviceIdEt.requestFocus();

        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard to be shown when the window gains
        // focus, so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
