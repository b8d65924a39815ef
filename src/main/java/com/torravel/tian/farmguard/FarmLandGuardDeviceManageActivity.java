/*
 * Shows the current user's bound devices in a list loaded from the "get-user-device-list" request,
 * and lets the user unbind or rename each device through small dialogs. onCreate binds the views,
 * registers for EventBus events, wires the listeners and runs the first load. Pull-to-refresh and
 * a bind-success event reload the list. The adapter reports row actions back through onUnbindClick
 * and onModifyClick. These open dialogs that are built once and then reused, and their confirm
 * buttons lead to unbindDevice or modifyDeviceName. The adapter and the dialog child views are
 * shared between these methods. The network callbacks update those shared views in place instead
 * of reloading the list.
 */
package com.torravel.tian.farmguard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.adapter.FarmLandGuardDeviceManageAdapter;
import com.torravel.tian.loadmore.LoadStatus;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.javabean.FarmLandGuardDeviceManageBean;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ClickFilter;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GsonUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the unbind dialog's message is built by joining strings
 * around the device name.
 */
@SuppressLint("SetTextI18n")
/***
 * 农田卫士设备管理
 */
public class FarmLandGuardDeviceManageActivity extends BaseActivity implements View.OnClickListener, FarmLandGuardDeviceManageAdapter
        .OnDeviceActionListener, FakeIOSRefreshLayout.OnRefreshListener {

    private final int defaultMode = 1;
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.bind_tv)
    TextView bindTv;
    @Bind(R.id.list_rv)
    RecyclerView listRv;
    @Bind(R.id.swipe_refresh_widget)
    FakeIOSRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.no_data_iv)
    ImageView noDataIv;
    /**
     * Created once in initRecyclerView. The load, unbind and rename callbacks later replace its
     * data, append to it, delete a row from it or redraw it.
     */
    private FarmLandGuardDeviceManageAdapter adapter;
    /**
     * Built on the first unbind click and kept for later ones. contentText and unbindConfirmBtn
     * point into its layout and are assigned only when it is first built.
     */
    private AlertDialog unbindDialog;
    /**
     * Built on the first rename click and kept for later ones. deviceNameEt and modifyConfirmBtn
     * point into its layout and are assigned only when it is first built.
     */
    private AlertDialog modifyDialog;
    private TextView contentText;
    private Button unbindConfirmBtn;
    private EditText deviceNameEt;
    private Button modifyConfirmBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmland_guard_device_manage);
        // Must run before initListeners and initRecyclerView, because those methods use the bound
        // view fields.
        ButterKnife.bind(this);
        // Registration here is paired with unregistration in onDestroy. As a result, bind-success
        // events reach onEventMainThread only while the activity is alive.
        EventBus.getDefault().register(this);
        initListeners();
        initRecyclerView();
        // The first load replaces the adapter contents and shows the loading indicator.
        loadDeviceList(true, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.bind_tv:
                // Request code 1 is never checked, because onActivityResult only calls super.
                // After a device is bound, the list is reloaded by the bind-success event handler
                // instead.
                startActivityForResult(new Intent(context, AddFarmLandGuardDeviceByScanActivity.class), 1);
                break;
            case R.id.history_tv:
                startActivity(new Intent(context, FarmLandGuardHistoryActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Replaces the list without the separate loading indicator. finishRefresh stops the
        // pull-to-refresh state once the request ends.
        loadDeviceList(true, false);
    }

    @Subscribe
    public void onEventMainThread(TextHolder textHolder) {
        // Only the bind-success text triggers a full reload with the indicator. Any other
        // TextHolder text is ignored.
        if (textHolder.getText().equals(EventNames.farmingGuardBindSuccess)) {
            loadDeviceList(true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initListeners() {
        backBtn.setOnClickListener(this);
        bindTv.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecyclerView() {
        listRv.setLayoutManager(new LinearLayoutManager(context));
        listRv.setItemAnimator(new DefaultItemAnimator());
        adapter = new FarmLandGuardDeviceManageAdapter(this);
        listRv.setAdapter(adapter);
        // Registering this activity as the listener routes the adapter's row unbind and rename
        // actions to onUnbindClick and onModifyClick.
        adapter.setOnDeviceActionListener(this);
    }

    //请求结束后隐藏加载并停止刷新
    private void finishRefresh() {
        hideLoading();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 网络请求获取设备列表
     */
    private void loadDeviceList(final boolean isClear, final boolean showRefresh) {
        try {
            if (showRefresh)
                showLoading();
            JSONObject jo = new JSONObject();
            jo.put("userId", AppState.userId);
            jo.put("status", 1);
            ApiHelper.request("device", "get-user-device-list", new
                    JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObj) {
                            try {
                                JSONObject result = jsonObj.optJSONObject("result");
                                // Code 200 with usable items shows the list. Code 200 with no
                                // usable items, and code 201, both swap the list for the
                                // empty-state image. Any other result shows the server's message
                                // if it is non-empty, and otherwise the default error.
                                if (result != null && result.optInt("code") == 200) {
                                    List<FarmLandGuardDeviceManageBean> FarmLandDeviceManageBeans = GsonUtil.fromJsonType(result
                                            .optString("data"), new TypeToken<List<FarmLandGuardDeviceManageBean>>() {
                                    }.getType());
                                    // The list is shown only when CollectionUtil.allElementsNull
                                    // returns false for the parsed result. Otherwise the no-data
                                    // image replaces it.
                                    if (!CollectionUtil.allElementsNull(FarmLandDeviceManageBeans)) {
                                        noDataIv.setVisibility(View.GONE);
                                        listRv.setVisibility(View.VISIBLE);
                                        if (isClear) {
                                            adapter.setDatas(FarmLandDeviceManageBeans);
                                        } else {
                                            adapter.addDatas(FarmLandDeviceManageBeans);
                                        }
                                        // Puts the adapter footer back to its normal state after
                                        // data has been set or added.
                                        adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.Normal);
                                    } else {
                                        noDataIv.setVisibility(View.VISIBLE);
                                        listRv.setVisibility(View.GONE);
                                    }
                                } else if (result != null && result.optInt("code") == 201) {
                                    noDataIv.setVisibility(View.VISIBLE);
                                    listRv.setVisibility(View.GONE);
                                } else if (result != null && !TextUtils.isEmpty(result.optString("message"))) {
                                    ErrorMessages.showToast(result.optString("message"));
                                } else {
                                    ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
                                }
                                // Placed after the whole if-chain so the indicators stop on empty
                                // results and server errors as well, not only on success.
                                finishRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                                finishRefresh();
                                ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            finishRefresh();
                            ErrorMessages.showToast(ErrorMessages.getDefaultErrorMessage(errorMsg, context));
                        }
                    }, jo);

        } catch (Exception e) {
            Log.i("DeviceManage", "unbindDevice: e = " + e.toString());
            // Failures from building the request body or starting the request still stop the
            // indicators and show the default error.
            finishRefresh();
            ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
        }

    }

    /**
     * 点击解绑调用，解绑之后从列表删除
     *
     * @param farmLandDeviceManageBean
     * @param position
     */
    @Override
    public void onUnbindClick(final FarmLandGuardDeviceManageBean farmLandDeviceManageBean, final int position) {
        // The dialog is built and sized only the first time. Later calls just show it again, so
        // the fields assigned here keep pointing at its child views.
        if (unbindDialog == null) {
            unbindDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
            // The dialog is shown before its window content is replaced. This is because
            // AlertDialog installs its own layout when first shown, which would overwrite a layout
            // set earlier.
            unbindDialog.show();
            final Window logWindow = unbindDialog.getWindow();
            if (logWindow != null) {
                logWindow.setContentView(R.layout.dialog_unbind_device);
                final WindowManager.LayoutParams paint = logWindow.getAttributes();
                paint.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The width is 80% of the display width, truncated to an int; for example, a
                // 1080-pixel-wide display gives 864 pixels. The height wraps the layout.
                paint.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                logWindow.setAttributes(paint);
                contentText = (TextView) unbindDialog.findViewById(R.id.content_text);
                Button cancelBtn = (Button) unbindDialog.findViewById(R.id.cancel_btn);
                unbindConfirmBtn = (Button) unbindDialog.findViewById(R.id.confirm_btn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unbindDialog.dismiss();
                    }
                });
            }
        } else {
            unbindDialog.show();
        }
        // The message and the confirm listener are reset on every call. This way a reused dialog
        // always acts on the device and position from the latest click, not the first one.
        contentText.setText("是否解绑“" + farmLandDeviceManageBean.getDeviceName() + "”?");
        unbindConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unbindDevice(farmLandDeviceManageBean, position);
                // The dialog closes as soon as the request is started. The outcome is reported
                // later by a toast and by the list update.
                unbindDialog.dismiss();
            }
        });

    }

    /**
     * 点击修改名称
     *
     * @param farmLandDeviceManageBean
     */
    @Override
    public void onModifyClick(final FarmLandGuardDeviceManageBean farmLandDeviceManageBean) {
        // The same build-once-then-reuse pattern as the unbind dialog, here holding deviceNameEt
        // and modifyConfirmBtn.
        if (modifyDialog == null) {
            modifyDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
            modifyDialog.show();
            final Window logWindow = modifyDialog.getWindow();
            if (logWindow != null) {
                // AlertDialog sets this flag when its own content has no text field. Clearing it
                // lets the name EditText bring up the soft keyboard.
                logWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                logWindow.setContentView(R.layout.dialog_modify_device);
                final WindowManager.LayoutParams paint = logWindow.getAttributes();
                paint.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                paint.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                logWindow.setAttributes(paint);
                deviceNameEt = (EditText) modifyDialog.findViewById(R.id.device_name_et);
                Button cancelBtn = (Button) modifyDialog.findViewById(R.id.cancel_btn);
                modifyConfirmBtn = (Button) modifyDialog.findViewById(R.id.confirm_btn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        modifyDialog.dismiss();
                    }
                });
            }
        } else {
            // On reuse, the field is emptied so text typed for a previous device is not carried
            // into this rename.
            deviceNameEt.setText("");
            modifyDialog.show();
        }
        // Replaced on each call so that confirming renames the device from the latest click.
        modifyConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // modifyDeviceName is called only when ClickFilter.isRepeatClick returns false.
                // This keeps flagged repeat taps from sending another rename request.
                if (!ClickFilter.isRepeatClick()) {
                    modifyDeviceName(farmLandDeviceManageBean);
                }
            }
        });

    }

    /**
     * 网络请求解绑
     *
     * @param farmLandDeviceManageBean
     * @param position
     */
    private void unbindDevice(final FarmLandGuardDeviceManageBean farmLandDeviceManageBean, final int position) {
        try {
            showLoading();
            JSONObject jo = new JSONObject();
            jo.put("userId", AppState.userId);
            jo.put("deviceQrCode", farmLandDeviceManageBean.getDeviceQrCode());
            jo.put("status", 0);
            ApiHelper.request("device", "update-user-device-status", true, new
                    JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObj) {
                            try {
                                // Called first, so the indicator stops even if reading the
                                // response then throws.
                                hideLoading();
                                JSONObject result = jsonObj.optJSONObject("result");
                                if (result != null && result.optInt("code") == 200) {
                                    ErrorMessages.showToast("解绑成功");
                                    // Removes the clicked row in place instead of reloading. Once
                                    // the adapter's inner item count reaches 0, the empty-state
                                    // image takes the list's place.
                                    adapter.DeleteDatas(position);
                                    if (adapter.getInnerItemCount() == 0) {
                                        listRv.setVisibility(View.GONE);
                                        noDataIv.setVisibility(View.VISIBLE);
                                    }
                                    // Tells an activity that started this screen for a result that
                                    // at least one device was unbound.
                                    setResult(RESULT_OK);
                                } else if (result != null && !TextUtils.isEmpty(result.optString("message"))) {
                                    ErrorMessages.showToast(result.optString("message"));
                                } else {
                                    ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            hideLoading();
                            ErrorMessages.showToast(ErrorMessages.getDefaultErrorMessage(errorMsg, context));
                        }
                    }, jo);
        } catch (Exception e) {
            Log.i("DeviceManage", "unbindDevice: e = " + e.toString());
            hideLoading();
            ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
        }
    }

    /**
     * 修改设备名称
     *
     * @param farmLandDeviceManageBean
     */
    private void modifyDeviceName(final FarmLandGuardDeviceManageBean farmLandDeviceManageBean) {
        // An empty or blank name is rejected. The dialog stays open on rejection so the user can
        // correct it.
        if (TextUtils.isEmpty(deviceNameEt.getText().toString().trim())) {
            ErrorMessages.showToast("设备名称不能为空");
            return;
        }
        // The dialog closes only after the name passes the blank check, and then the request
        // starts. On rejection it stays open, with the typed text kept.
        modifyDialog.dismiss();
        showLoading();
        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", AppState.userId);
            jo.put("deviceQrCode", farmLandDeviceManageBean.getDeviceQrCode());
            // The check above trims, but the text sent here is not trimmed, so leading and
            // trailing spaces reach the server.
            jo.put("deviceName", deviceNameEt.getText().toString());
            ApiHelper.request("device", "update-user-device-name", true, new
                    JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObj) {
                            try {
                                hideLoading();
                                JSONObject result = jsonObj.optJSONObject("result");
                                if (result != null && result.optInt("code") == 200) {
                                    ErrorMessages.showToast("修改成功");
                                    // The field is read again when the response arrives. The bean
                                    // therefore gets whatever the field holds at that moment, and
                                    // notifyDataSetChanged redraws the rows with the new name.
                                    farmLandDeviceManageBean.setDeviceName(deviceNameEt.getText().toString());
                                    adapter.notifyDataSetChanged();
                                } else if (result != null && !TextUtils.isEmpty(result.optString("message"))) {
                                    ErrorMessages.showToast(result.optString("message"));
                                } else {
                                    ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            hideLoading();
                            ErrorMessages.showToast(ErrorMessages.getDefaultErrorMessage(errorMsg, context));
                        }
                    }, jo);
        } catch (Exception e) {
            // The dialog is already dismissed at this point, so a failure to build or start the
            // request only stops the indicator and shows the default error.
            hideLoading();
            Log.i("DeviceManage", "unbindDevice: e = " + e.toString());
            ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
        }

    }

}
