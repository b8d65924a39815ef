/*
 * Shared logic for binding a device to the current user and group. Subclasses collect a device ID
 * by scanning or typing and call bindDevice, which posts it to the server. On success, the
 * returned readings go into the result intent, a bind-success event is posted and the activity
 * finishes. Request-building, server and parsing failures all end in showMessage, which subclasses
 * override to restore their own UI. onActivityResult passes an OK result from either entry page
 * back to this page's caller.
 */
package com.torravel.tian.farmguard;

import android.content.Intent;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ErrorMessages;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 农情卫士设备绑定公共逻辑
 */
public abstract class AddFarmLandGuardDeviceBaseActivity extends BaseActivity {

    /* 扫码二维码 */
    static protected final int REQUEST_SCAN = 1;

    /* 手动输入设备ID */
    static protected final int REQUEST_MANUAL = 2;

    /**
     * 绑定设备号
     */
    protected void bindDevice(String deviceId) {


        try {
            // Only the part before the first hyphen is sent, e.g. "A1B2-07" becomes "A1B2"; an ID
            // without a hyphen is sent whole.
            String sId = deviceId.split("-")[0];

            JSONObject params = new JSONObject();
            params.put("userId", AppState.userId);
            params.put("groupId", AppState.groupId);
            params.put("deviceCode", sId);

            ApiHelper.post("device", "add-user-device", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {

                    // A missing result object throws inside this block, and like any other
                    // exception here it is routed to onError, so the user sees the generic failure
                    // text.
                    try {
                        JSONObject resultObject = jsonObject.optJSONObject("result");
                        int code = resultObject.optInt("code");
                        String message = resultObject.optString("message", "绑定成功");

                        if (code == 200) {
                            JSONObject dataObject = resultObject.optJSONObject("data");
                            // A success reply without data still finishes, and
                            // finishWithDeviceInfo then reports "0" for every reading.
                            JSONObject values = dataObject == null ? new JSONObject() : dataObject;
                            ErrorMessages.showToastIfActive(context, message);

                            finishWithDeviceInfo(values);

                        } else {
                            showMessage(resultObject.optString("message", "绑定失败"));
                        }

                    } catch (Exception e) {
                        this.onError(e.getMessage());
                    }

                }

                @Override
                public void onError(String s) {
                    showMessage("绑定失败");
                }
            }, params);

        } catch (JSONException e) {
            showMessage("绑定失败");
        }
    }

    /**
     * Each of the six readings goes in as a string extra, defaulting to "0" when the reply lacks
     * it, and the bind-success event is posted alongside the result intent.
     */
    protected void finishWithDeviceInfo(JSONObject values) {

        Intent intent = new Intent();
        intent.putExtra("TMP", values.optString("TMP", "0"));
        intent.putExtra("ILL", values.optString("ILL", "0"));
        intent.putExtra("sPH", values.optString("sPH", "0"));
        intent.putExtra("HR", values.optString("HR", "0"));
        intent.putExtra("sHR", values.optString("sHR", "0"));
        intent.putExtra("sEC", values.optString("sEC", "0"));
        //农情卫士绑定成功
        EventBus.getDefault().post(new TextHolder(EventNames.farmingGuardBindSuccess));
        setResult(RESULT_OK, intent);

        finish();
    }

    protected void showMessage(String msg) {
        ErrorMessages.showToastIfActive(context, msg);
    }

    /**
     * The current page finishes right after launching the scan page, so the two entry screens
     * replace each other instead of stacking.
     */
    protected void openScanPage() {
        Intent intent = new Intent(context, AddFarmLandGuardDeviceByScanActivity.class);
        startActivityForResult(intent, REQUEST_SCAN);
        finish();
    }

    protected void openManualPage() {
        Intent intent = new Intent(context, AddFarmLandGuardDeviceManualActivity.class);
        startActivityForResult(intent, REQUEST_MANUAL);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed child page leaves this page open; an OK result from either entry
        // page is forwarded upward without data.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_SCAN:
            case REQUEST_MANUAL:
                setResult(RESULT_OK);
                finish();
                break;
        }

    }
}
