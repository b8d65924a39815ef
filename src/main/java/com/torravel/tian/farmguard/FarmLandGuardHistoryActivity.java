/*
 * Shows a device's sensor history as a line chart. The user picks a device, a measurement type and
 * a time range. onCreate binds the views, wires the listeners and requests the user's device list.
 * When that list arrives, a device is highlighted, and the adapter's selection listener stores it
 * and starts a query. Every later change goes through queryHistory: picking another device,
 * another parameter radio or another preset range, or pressing confirm after a custom range.
 * queryHistory turns the current rangeType into start and end times in milliseconds, and
 * loadHistoryData sends them to the server in seconds. The returned list goes to the chart view.
 * The shared state is selectedDevice, dataType, rangeType and deviceIndex, plus the tags on the
 * start and end text views.
 */
package com.torravel.tian.farmguard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.javabean.DeviceBean;
import com.torravel.tian.javabean.DeviceHistoryDataBean;
import com.torravel.tian.myview.DeviceLineChatViewGroup;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.DataTimeSelect;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GsonUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 田间守护 - 历史数据
 */
public class FarmLandGuardHistoryActivity extends BaseActivity implements View.OnClickListener {

    // ==================== 常量 ====================
    private static final int REQUEST_START_TIME = 1;
    /**
     * These request codes let onActivityResult tell which time picker returned. Start and end both
     * open the same DataTimeSelect screen.
     */
    private static final int REQUEST_END_TIME = 2;
    /**
     * The range values select a case in queryHistory. Only RANGE_OTHER reads the user-picked start
     * and end times.
     */
    private static final int RANGE_ONE_DAY = 0;
    private static final int RANGE_SEVEN_DAYS = 1;
    private static final int RANGE_THIRTY_DAYS = 2;
    private static final int RANGE_OTHER = 3;

    // ==================== 绑定视图 ====================
    @Bind(R.id.root_rl)
    RelativeLayout rootRl;
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.green_house_rv)
    RecyclerView greenHouseRv;
    @Bind(R.id.humidity_rb)
    RadioButton humidityRb;
    @Bind(R.id.light_intensity_rb)
    RadioButton lightIntensityRb;
    @Bind(R.id.ph_rb)
    RadioButton phRb;
    @Bind(R.id.ec_rb)
    RadioButton ecRb;
    @Bind(R.id.moisture_content_rb)
    RadioButton moistureContentRb;
    @Bind(R.id.param_rg)
    RadioGroup paramRg;
    @Bind(R.id.device_line_chat)
    DeviceLineChatViewGroup deviceLineChatViewGroup;
    @Bind(R.id.one_day_rb)
    RadioButton oneDayRb;
    @Bind(R.id.seven_day_rb)
    RadioButton sevenDayRb;
    @Bind(R.id.thirty_day_rb)
    RadioButton thirtyDayRb;
    @Bind(R.id.other_rb)
    RadioButton otherRb;
    @Bind(R.id.time_rg)
    RadioGroup timeRg;
    @Bind(R.id.start_time_tv)
    TextView startTimeTv;
    @Bind(R.id.slash)
    View slash;
    @Bind(R.id.end_time_tv)
    TextView endTimeTv;
    @Bind(R.id.confirm_tv)
    TextView confirmTv;
    @Bind(R.id.bottom_ll)
    LinearLayout bottomLl;
    @Bind(R.id.no_data_iv)
    ImageView noDataIv;
    @Bind(R.id.tempreture_rb)
    RadioButton tempretureRb;
    @Bind(R.id.smtp_rb)
    RadioButton smtpRb;
    @Bind(R.id.co2_rb)
    RadioButton co2Rb;

    // ==================== 成员变量 ====================
    private long userDeviceId;
    /**
     * Set only by the adapter's item-selected listener. loadHistoryData reads its QR code, so a
     * query needs a selected device first.
     */
    private DeviceBean selectedDevice;
    private FarmLandHistoryGreenHouseAdapter greenHouseAdapter;
    /**
     * Starts at 0 (RANGE_ONE_DAY) because an int field defaults to 0. A query before any time
     * radio is checked therefore covers the last 24 hours.
     */
    private int rangeType;
    /**
     * Holds the value from SensorColors.getColor for the selected position. It is passed to the
     * chart with each data set.
     */
    private int deviceIndex;
    /**
     * Stays 0 until showNoData(false) measures the bottom bar. Until then, animateBottomBar moves
     * nothing.
     */
    private int bottomOffset = 0;
    private String dataType = "TMP"; // TMP - 空气温度, sTMP - 土壤温度, HR - 空气湿度, sHR - 土壤湿度,
    // ILL - 光照强度, sPH - 土壤ph, sEC - 土壤ec, CO2 - 二氧化碳

    // ==================== 生命周期 ====================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set before ButterKnife.bind, the adapter must
        // exist before bindListeners attaches its listeners, and the listeners must be in place
        // before the device list loads and selects an item.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_land_guard_history);
        ButterKnife.bind(this);

        readIntentExtras();
        initGreenHouseList();
        bindListeners();
        loadDeviceList();
    }

    // ==================== 初始化 ====================
    private void readIntentExtras() {
        // 0 means no device was requested. loadDeviceList then falls back to the first position.
        userDeviceId = getIntent().getLongExtra("userDeviceId", 0);
    }

    private void initGreenHouseList() {
        greenHouseAdapter = new FarmLandHistoryGreenHouseAdapter();
        // A horizontal list, so devices are shown side by side.
        greenHouseRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        greenHouseRv.setItemAnimator(new DefaultItemAnimator());
        greenHouseRv.setAdapter(greenHouseAdapter);
    }

    /**
     * Fetches the user's devices (status 1) and fills the device list. It chooses the position to
     * highlight and switches the screen between the no-data image and the full controls.
     */
    private void loadDeviceList() {
        try {
            showLoading();
            JSONObject params = new JSONObject();
            params.put("userId", AppState.userId);
            params.put("status", 1);
            ApiHelper.request("device", "get-user-device-list", params, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideLoading();
                    try {
                        JSONObject result = response.optJSONObject("result");
                        int code = result.optInt("code");
                        // 200 is the success code inside the nested "result" object. Any other
                        // code shows the server's message and the no-data state.
                        if (code == 200) { // 成功
                            String jsonStr = result.optJSONArray("data").toString();
                            List<DeviceBean> deviceList = GsonUtil.fromJsonType(jsonStr,
                                    new TypeToken<List<DeviceBean>>() {
                                    }.getType());

                            // Example: with userDeviceId 42 and devices whose ids are 10, 42, 7,
                            // the loop stops at i = 1. Position 1 is highlighted and its color
                            // index stored. If no id matches, position stays 0.
                            if (!CollectionUtil.allElementsNull(deviceList)) { // 有数据
                                showNoData(false);
                                greenHouseAdapter.setDatas(deviceList);
                                int position = 0;
                                if (userDeviceId != 0) {
                                    for (int i = 0; i < deviceList.size(); i++) {
                                        DeviceBean deviceBean = deviceList.get(i);
                                        if (deviceBean != null && deviceBean.getUserDeviceId() == userDeviceId) {
                                            position = i;
                                            break;
                                        }
                                    }
                                }
                                // deviceIndex is set here from the position, and the item-selected
                                // listener sets it again from the same position.
                                deviceIndex = SensorColors.getColor(position);
                                greenHouseAdapter.selectItem(position);
                            } else {
                                showNoData(true);
                            }
                        } else {
                            // Reads "message" if that key exists, otherwise "msg". An empty result
                            // falls back to the default error text.
                            String msg = result.optString(result.has("message") ? "message" : "msg");
                            ErrorMessages.showToastIfActive(context, TextUtils.isEmpty(msg)? ErrorMessages.defaultErrorMessage : msg);
                            showNoData(true);
                        }
                    } catch (Exception e) {
                        // Parse failures, such as a missing "result" or "data", go through the
                        // same error path as a network failure.
                        onError(e.getMessage());
                    }
                }

                @Override
                public void onError(String error) {
                    hideLoading();
                    ErrorMessages.showToastIfActive(context, ErrorMessages.getErrorMessage(error, context));
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building the request parameters or issuing the
            // request.
            hideLoading();
            ErrorMessages.showToastIfActive(context, "获取设备列表失败");
        }
    }

    /**
     * Requests the readings of type dataType for the selected device between startTime and
     * endTime, given in milliseconds. The chart receives the same millisecond bounds, so its axis
     * matches the query even though the server is sent seconds.
     */
    private void loadHistoryData(final long startTime, final long endTime) {
        try {
            showLoading();
            JSONObject params = new JSONObject();
            params.put("deviceQrCode", selectedDevice.getDeviceQrCode());
            params.put("dataType", dataType);
            // Integer division drops the sub-second part. For example, 90,500 ms becomes 90 s.
            params.put("startTime", startTime / 1000); // 传递给后台的以秒为单位
            params.put("endTime", endTime / 1000);
            ApiHelper.request("device", "get-user-device-data-by-id", params, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideLoading();
                    try {
                        JSONObject result = response.optJSONObject("result");
                        int code = result.optInt("code");
                        if (code == 200) { // 成功
                            String jsonStr = result.optJSONArray("data").toString();
                            // The parsed list is handed to the chart together with dataType and
                            // deviceIndex, so the chart can format and color the series.
                            List<DeviceHistoryDataBean> deviceHistoryDataBeanlist = GsonUtil.fromJsonType(jsonStr,
                                    new TypeToken<List<DeviceHistoryDataBean>>() {
                                    }.getType());
                            // 画图
                            deviceLineChatViewGroup.setData(deviceHistoryDataBeanlist, dataType, startTime, endTime, deviceIndex);
                        } else {
                            String msg = result.optString(result.has("message") ? "message" : "msg");
                            ErrorMessages.showToastIfActive(context, TextUtils.isEmpty(msg) ? ErrorMessages.defaultErrorMessage : msg);
                        }
                    } catch (Exception e) {
                        // Parse errors are reported like network errors, which shows a toast and
                        // hides the loading state.
                        onError(e.getMessage());
                    }
                }

                @Override
                public void onError(String error) {
                    hideLoading();
                    ErrorMessages.showToastIfActive(context, ErrorMessages.getErrorMessage(error, context));
                }
            });
        } catch (Exception e) {
            hideLoading();
            ErrorMessages.showToastIfActive(context, "获取设备数据失败");
        }
    }

    // ==================== 事件处理 ====================
    @Override
    public void onClick(View v) {
        // The start and end pickers differ only in request code. onActivityResult stores whichever
        // time comes back. Confirm runs queryHistory, which reads both stored times when the range
        // is RANGE_OTHER.
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.start_time_tv:
                // FROM_TODAY_LIMIT is passed to the picker as the "from" extra for both the start
                // and end time.
                Intent intentStart = new Intent(context, DataTimeSelect.class);
                intentStart.putExtra("from", DataTimeSelect.FROM_TODAY_LIMIT);
                startActivityForResult(intentStart, REQUEST_START_TIME);
                break;
            case R.id.end_time_tv:
                Intent intentEnd = new Intent(context, DataTimeSelect.class);
                intentEnd.putExtra("from", DataTimeSelect.FROM_TODAY_LIMIT);
                startActivityForResult(intentEnd, REQUEST_END_TIME);
                break;
            case R.id.confirm_tv:
                queryHistory();
                break;
        }
    }

    // ==================== UI设置 ====================
    private void bindListeners() {
        backBtn.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        // The two listener fields are set when the object is constructed, before onCreate runs, so
        // they are not null here.
        paramRg.setOnCheckedChangeListener(paramCheckListener);
        timeRg.setOnCheckedChangeListener(timeCheckListener);

        // A click only asks the adapter to select the item. The data query happens in the
        // selection listener below.
        greenHouseAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DeviceBean>() {
            @Override
            public void onItemClick(int position, DeviceBean deviceBean) {
                greenHouseAdapter.selectItem(position);
            }
        });
        // This is the only place selectedDevice is assigned. Each new selection also recomputes
        // the color index and queries again with the current parameter and range.
        greenHouseAdapter.setOnItemSelectedListener(new FarmLandHistoryGreenHouseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, DeviceBean deviceBean) {
                selectedDevice = deviceBean;
                deviceIndex = SensorColors.getColor(position);
                queryHistory();
            }
        });
    }

    /**
     * Maps the checked parameter radio to the code the server expects, then queries at once. An id
     * not listed leaves dataType unchanged but still queries.
     */
    private RadioGroup.OnCheckedChangeListener paramCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.tempreture_rb:
                    dataType = "TMP";
                    break;
                case R.id.smtp_rb:
                    dataType = "sTMP";
                    break;
                case R.id.humidity_rb:
                    dataType = "HR";
                    break;
                case R.id.moisture_content_rb:
                    dataType = "sHR";
                    break;
                case R.id.light_intensity_rb:
                    dataType = "ILL";
                    break;
                case R.id.ph_rb:
                    dataType = "sPH";
                    break;
                case R.id.ec_rb:
                    dataType = "sEC";
                    break;
                case R.id.co2_rb:
                    dataType = "CO2";
                    break;
            }
            queryHistory();
        }
    };


    /**
     * Slides the bottom bar up by bottomOffset when it should show, and back to 0 otherwise. The
     * chart moves 85% as far, so with a 200 px bar (offset 100) the bar rises 100 px and the chart
     * 85 px.
     */
    private void animateBottomBar(boolean shouldShow) {
        float targetY = shouldShow ? -bottomOffset : 0;
        bottomLl.animate().translationY(targetY).start();
        deviceLineChatViewGroup.animate().translationY(targetY * 0.85f).start();
    }

    // ==================== 回调方法 ====================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. The stored tags keep their earlier values.
        if (resultCode == Activity.RESULT_OK) {
            long currentTimeMillis = System.currentTimeMillis();
            switch (requestCode) {
                case REQUEST_START_TIME:
                    // If the extra is absent, the current time is used. A returned 0 is ignored,
                    // because 0 is the "not chosen" value that validateTimeRange checks for.
                    long startTime = data.getLongExtra("timelongstart", currentTimeMillis);
                    // The tag holds the chosen time as a Long. queryHistory reads the tag, not the
                    // displayed text.
                    if (startTime != 0) {
                        startTimeTv.setText(DateUtil.dateFormat.format(startTime));
                        startTimeTv.setTag(startTime);
                    }
                    break;
                case REQUEST_END_TIME:
                    long endTime = data.getLongExtra("timelongend", currentTimeMillis);
                    if (endTime != 0) {
                        endTimeTv.setText(DateUtil.dateFormat.format(endTime));
                        endTimeTv.setTag(endTime);
                    }
                    break;
            }
            // 当开始和结束时间都已选择时，激活确定按钮
            confirmTv.setEnabled(startTimeTv.getTag() != null && endTimeTv.getTag() != null);
        }
    }

    // ==================== 业务方法 ====================
    private RadioGroup.OnCheckedChangeListener timeCheckListener = new RadioGroup.OnCheckedChangeListener() {
        // Preset ranges query immediately, while "other" only reveals the bottom bar so start and
        // end times can be picked and confirmed.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.one_day_rb:
                    selectTimeRange(RANGE_ONE_DAY);
                    break;
                case R.id.seven_day_rb:
                    selectTimeRange(RANGE_SEVEN_DAYS);
                    break;
                case R.id.thirty_day_rb:
                    selectTimeRange(RANGE_THIRTY_DAYS);
                    break;
                case R.id.other_rb:
                    selectTimeRange(RANGE_OTHER);
                    break;
            }
        }
    };

    /**
     * Stores the range so later parameter or device changes reuse it. For RANGE_OTHER, no query
     * runs until confirm is pressed.
     */
    private void selectTimeRange(int type) {
        rangeType = type;
        if (type == RANGE_OTHER) {
            animateBottomBar(true);
        } else {
            animateBottomBar(false);
            queryHistory();
        }
    }

    /**
     * Builds the query window from rangeType. The end is now for the presets and the picked end
     * time for RANGE_OTHER. The calendar is moved to today's 00:00:00.000 so the 7- and 30-day
     * ranges start at a midnight.
     */
    private void queryHistory() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        Date currentDate = new Date(currentTime);
        calendar.setTimeInMillis(currentTime);
        // Date's year is counted from 1900, so 1900 is added back. Seconds are set to 0 here, and
        // milliseconds on the next line.
        calendar.set(currentDate.getYear() + 1900, currentDate.getMonth(), currentDate.getDate(), 0, 0, 0); // 当前天的零点
        calendar.set(Calendar.MILLISECOND, 0);
        long queryStartTime = 0;
        long queryEndTime = currentTime; // 默认是当前时间
        switch (rangeType) {
            case RANGE_ONE_DAY:
                // A rolling 24 hours, not starting at midnight. At 15:00 the window starts at
                // 15:00 the day before.
                queryStartTime = currentTime - 24 * 60 * 60 * 1000; // 24小时前
                break;
            case RANGE_SEVEN_DAYS:
                // Today's midnight minus 6 days covers today plus 6 full earlier days. At 15:00 on
                // day 10, it starts at 00:00 on day 4. The product 518,400,000 fits in an int.
                queryStartTime = calendar.getTimeInMillis() - 6 * 24 * 60 * 60 * 1000; // 7天
                break;
            case RANGE_THIRTY_DAYS:
                // The 29L makes the product a long. 29 days of milliseconds is 2,505,600,000,
                // which is larger than the int maximum.
                queryStartTime = calendar.getTimeInMillis() - 29L * 24 * 60 * 60 * 1000; // 30天
                break;
            case RANGE_OTHER:
                // An absent tag becomes 0, which validateTimeRange treats as "not chosen".
                queryStartTime = startTimeTv.getTag() == null ? 0 : (long) startTimeTv.getTag();
                queryEndTime = endTimeTv.getTag() == null ? 0 : (long) endTimeTv.getTag();
                // An invalid custom range shows a toast and skips the request.
                if (!validateTimeRange(queryStartTime, queryEndTime)) return;
                break;
        }
        loadHistoryData(queryStartTime, queryEndTime);
    }

    /**
     * Checks a custom range in order: both missing, start missing, end missing, start after end,
     * then a span longer than 90 days. The first failing rule shows its message and returns false.
     */
    private boolean validateTimeRange(long start, long end) {
        if (start == 0 && end == 0) {
            ErrorMessages.showToast("请选择开始时间和结束时间");
            return false;
        }
        if (start == 0) {
            ErrorMessages.showToast("请选择开始时间");
            return false;
        }
        if (end == 0) {
            ErrorMessages.showToast("请选择结束时间");
            return false;
        }
        if (start > end) {
            ErrorMessages.showToast("开始时间不能大于结束时间");
            return false;
        }
        // Whole days via integer division. A span of 90 days and 23 hours counts as 90 and passes,
        // while 91 days fails.
        if ((end - start) / (24 * 60 * 60 * 1000) > 90) {
            ErrorMessages.showToastIfActive(context, "最长查询时间范围不能超过90天");
            return false;
        }
        return true;
    }

    /**
     * Either shows only the no-data image on a white background, or shows the device list, chart,
     * parameter radios and bottom bar on the drawable background.
     */
    private void showNoData(boolean isNoData) {
        if (isNoData) {
            // 只显示背景图
            greenHouseRv.setVisibility(View.GONE);
            deviceLineChatViewGroup.setVisibility(View.GONE);
            paramRg.setVisibility(View.GONE);
            bottomLl.setVisibility(View.GONE);

            noDataIv.setVisibility(View.VISIBLE);
            rootRl.setBackgroundResource(R.color.color_white);
        } else {
            // 显示其他控件
            greenHouseRv.setVisibility(View.VISIBLE);
            deviceLineChatViewGroup.setVisibility(View.VISIBLE);
            paramRg.setVisibility(View.VISIBLE);
            bottomLl.setVisibility(View.VISIBLE);

            noDataIv.setVisibility(View.GONE);
            rootRl.setBackgroundResource(R.drawable.bg_t);

            // Posting waits until bottomLl has been laid out, so the measured height is real. Half
            // of it becomes the slide distance for animateBottomBar.
            bottomLl.post(new Runnable() {
                @Override
                public void run() {
                    bottomOffset = bottomLl.getMeasuredHeight() / 2;
                }
            });
        }
    }
}
