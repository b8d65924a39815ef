/*
 * Drives the farmland-guard screen: on creation it binds views, wires click handlers and two
 * RecyclerViews, then fetches all of the user's device readings and a header background image from
 * the server. The device response picks one of three layouts: a blank parameter grid, a
 * single-device grid of eight readings under a photo header, or a multi-device list. showBottomBar
 * then reads listRv's visibility to choose which water-fertilizer image to show, so it must run
 * after the layout is set. A picked photo either goes through two chained calls, an upload and
 * then a fetch of the new background URL that is displayed, or opens the water-fertilizer screen.
 * A device-management result and a bind-success bus event both reload the device data.
 */
package com.torravel.tian.farmguard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.adapter.FarmLandGuardAdapter;
import com.torravel.tian.adapter.FarmLandGuardSingleAdapter;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.javabean.FarmLandGuardBean;
import com.torravel.tian.javabean.FarmLandGuardSingleBean;
import com.torravel.tian.myview.CustomFarmItemView;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.PhotoSelect;
import com.torravel.tian.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for its own views and for both adapters; the two onItemClick
 * overloads are told apart only by the bean type each adapter passes.
 */
@SuppressLint("SetTextI18n")
public class FarmLandGuardActivity extends BaseActivity implements View.OnClickListener, FarmLandGuardAdapter.OnItemClickListener,
        FarmLandGuardSingleAdapter.OnItemClickListener {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.device_status_iv)
    ImageView deviceStatusIv;
    @Bind(R.id.guide_line_vertical)
    Guideline guideLineVertical;
    @Bind(R.id.device_status_tv)
    TextView deviceStatusTv;
    @Bind(R.id.bind_device_tv)
    TextView bindDeviceTv;
    @Bind(R.id.single_top_view)
    ConstraintLayout singleTopView;
    @Bind(R.id.tem_view)
    CustomFarmItemView temView;
    @Bind(R.id.humidity_view)
    CustomFarmItemView humidityView;
    @Bind(R.id.light_intensity_view)
    CustomFarmItemView lightIntensityView;
    @Bind(R.id.bottom_divide)
    View bottomDivide;
    @Bind(R.id.history_tv)
    TextView historyTv;
    @Bind(R.id.bottom_vertical_divide)
    View bottomVerticalDivide;
    @Bind(R.id.device_manage_tv)
    TextView deviceManageTv;
    @Bind(R.id.guide_layout_1)
    Guideline guideLayout1;
    @Bind(R.id.guide_layout_2)
    Guideline guideLayout2;
    @Bind(R.id.guide_layout_3)
    Guideline guideLayout3;
    @Bind(R.id.ph_view)
    CustomFarmItemView phView;
    @Bind(R.id.ec_view)
    CustomFarmItemView ecView;
    @Bind(R.id.soil_water_view)
    CustomFarmItemView soilWaterView;
    @Bind(R.id.list_rv)
    RecyclerView listRv;
    @Bind(R.id.single_device_info_ll)
    ConstraintLayout singleDeviceInfoLl;
    @Bind(R.id.single_device_top_iv)
    ImageView singleDeviceTopIv;
    @Bind(R.id.water_fertilizer_iv)
    ImageView waterFertilizerIv;
    @Bind(R.id.water_fertilizer1_iv)
    ImageView waterFertilizer1Iv;
    @Bind(R.id.single_list_rv)
    RecyclerView singleListRv;
    /**
     * Created in setupRecyclerViews; the device-load callback fills it only when two or more
     * devices come back.
     */
    private FarmLandGuardAdapter listAdapter;//列表适配器
    /**
     * Holds the eight parameter tiles, either filled from one device's readings or left blank.
     */
    private FarmLandGuardSingleAdapter singleAdapter;//单个设备适配器
    /**
     * The request codes are final fields with constant initializers, which lets onActivityResult
     * use them as switch case labels. bindDeviceRequestCode has no case there; after binding, a
     * reload comes only from the farmingGuardBindSuccess event handler.
     */
    private final int deviceManageRequestCode = 1;//进入设备管理的请求码
    private final int bindDeviceRequestCode = 2;//绑定设备的请求码
    private final static int backgroundPhotoRequestCode = 3;//背景图的请求码
    private final static int waterFertilizerPhotoRequestCode = 4;//水肥一体的请求码

    /**
     * Order matters: setContentView must come before ButterKnife.bind so the finder can locate the
     * ids, and binding must finish before bindClickListeners and setupRecyclerViews touch the
     * fields. The EventBus registration here is paired with the unregister call in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmland_guard);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        bindClickListeners();//绑定点击事件
        setupRecyclerViews();//初始化列表
        // The device load raises the loading indicator; the background load after it runs without
        // one.
        loadDeviceData(true);//从网络加载设备信息
        loadDefaultBackground();//加载默认背景
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the eight views registered in bindClickListeners reach here,
        // and any other id falls through with no action.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.device_manage_tv://设备管理
                startActivityForResult(new Intent(context, FarmLandGuardDeviceManageActivity.class), deviceManageRequestCode);
                break;
            case R.id.bind_device_tv://绑定设备
                Intent intent = new Intent(context, AddFarmLandGuardDeviceByScanActivity.class);
                startActivityForResult(intent, bindDeviceRequestCode);
                break;
            // The single-device info block and the history text both open the history screen
            // without a userDeviceId extra, unlike the multi-device row click.
            case R.id.single_device_info_ll://单个设备启动
            case R.id.history_tv:
                startActivity(new Intent(context, FarmLandGuardHistoryActivity.class));
                break;
            // The header image opens the photo picker flagged with gaoqingbeijing; its result
            // comes back under backgroundPhotoRequestCode and is uploaded as the new background.
            case R.id.single_device_top_iv://启动照相
                Intent intent1 = new Intent(context, PhotoSelect.class);
                intent1.putExtra("gaoqingbeijing", true);
                startActivityForResult(intent1, backgroundPhotoRequestCode);
                break;
            // Either water-fertilizer image (showBottomBar shows one and hides the other) opens
            // the picker with isWaterFertilizer also set, returning under
            // waterFertilizerPhotoRequestCode.
            case R.id.water_fertilizer_iv://水肥一体
            case R.id.water_fertilizer1_iv:
                Intent intent2 = new Intent(context, PhotoSelect.class);
                intent2.putExtra("gaoqingbeijing", true);
                intent2.putExtra("isWaterFertilizer", true);
                startActivityForResult(intent2, waterFertilizerPhotoRequestCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the screen keeps its current data; the photo
        // cases hand the result intent to handlePhotoResult, which reads its extras.
        if (resultCode == RESULT_OK) {//处理返回结果
            switch (requestCode) {
                case deviceManageRequestCode:
                    loadDeviceData(true);
                    break;
                case backgroundPhotoRequestCode://高清背景照相
                    handlePhotoResult(data, false);
                    break;
                case waterFertilizerPhotoRequestCode://水肥一体
                    handlePhotoResult(data, true);
                    break;
            }
        }
    }

    /**
     * Multi-device row click: opens the history screen for that one device by passing its
     * userDeviceId.
     */
    @Override
    public void onItemClick(FarmLandGuardBean farmLandGuardBean) {
        Intent intent = new Intent(context, FarmLandGuardHistoryActivity.class);
        intent.putExtra("userDeviceId", farmLandGuardBean.getUserDeviceId());
        startActivity(intent);
    }

    /**
     * Single-device tile click: opens the history screen with no extras, the same as the info
     * block and history text.
     */
    @Override
    public void onItemClick(FarmLandGuardSingleBean singleBean) {
        startActivity(new Intent(context, FarmLandGuardHistoryActivity.class));
    }

    /**
     * 绑定设备成功事件
     */
    @Subscribe
    public void onEventMainThread(TextHolder holder) {
        // Only the bind-success text triggers a reload; any other TextHolder posted on the bus is
        // ignored here.
        if (holder.getText().equals(EventNames.farmingGuardBindSuccess)) {
            loadDeviceData(true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering balances the register call in onCreate so the bus stops delivering events
        // to a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // Each of these ids has a case in onClick; a view added here without a case there would do
        // nothing when tapped.
        backBtn.setOnClickListener(this);
        historyTv.setOnClickListener(this);
        deviceManageTv.setOnClickListener(this);
        bindDeviceTv.setOnClickListener(this);
        singleDeviceInfoLl.setOnClickListener(this);
        singleDeviceTopIv.setOnClickListener(this);
        waterFertilizerIv.setOnClickListener(this);
        waterFertilizer1Iv.setOnClickListener(this);
    }

    /**
     * 初始化列表
     */
    private void setupRecyclerViews() {
        // Multi-device list: vertical linear layout with default add and remove animations.
        listRv.setLayoutManager(new LinearLayoutManager(context));
        listRv.setItemAnimator(new DefaultItemAnimator());
        listAdapter = new FarmLandGuardAdapter(this);
        listRv.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(this);

        // Parameter grid of three columns, so the eight tiles from showSingleDeviceParams or
        // showEmptyParams fill rows of 3, 3 and 2.
        singleListRv.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        singleAdapter = new FarmLandGuardSingleAdapter(context);
        singleListRv.setAdapter(singleAdapter);
        singleAdapter.setOnItemClickListener(this);
    }

    /**
     * 从网络加载设备数据
     */
    private void loadDeviceData(final boolean refresh) {
        // showLoading comes first so each exit below can pair it with a hideLoading: the finally
        // block on success, onError on a failed call, or the outer catch if building the request
        // throws.
        try {
            showLoading();
            JSONObject json = new JSONObject();
            // The user id sent to the server is AppState.userId.
            json.put("userId", AppState.userId);
            ApiHelper.callApi("device", "get-all-user-device-data", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        JSONObject result = response.optJSONObject("result");
                        // The result object is checked by code: 200 carries a JSON array in data,
                        // 201 means the user has no devices, and anything else shows the server's
                        // message or, without one, the default error text. A missing result object
                        // also ends with the default text.
                        if (result != null && result.optInt("code") == 200) {//加载设备数据成功
                            String data = result.optString("data");
                            // The TypeToken carries the List<FarmLandGuardBean> element type,
                            // which erasure would otherwise lose, so Gson can build beans rather
                            // than generic maps; the unchecked cast relies on GsonUtil returning
                            // that list.
                            List<FarmLandGuardBean> list = (List<FarmLandGuardBean>) GsonUtil.fromJsonType(data, new TypeToken<List<FarmLandGuardBean>>() {
                            }.getType());
                            showDevices(refresh, list);//显示设备数据
                        } else if (result != null && result.optInt("code") == 201) {//加载设备数据为空
                            showEmptyParams();
                            showBottomBar();
                        } else if (result != null && !TextUtils.isEmpty(result.optString("message"))) {
                            ErrorMessages.showToast(result.optString("message"));
                        } else {
                            ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
                        }
                    } catch (Exception ex) {
                        // A parse or display failure inside the success callback ends with the
                        // default error toast rather than reaching onError.
                        ex.printStackTrace();
                        ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
                    } finally {
                        // Runs after every branch above, including a thrown exception, so a
                        // successful response always clears the indicator.
                        hideLoading();
                    }
                }

                @Override
                public void onError(String errorInfo) {
                    hideLoading();
                    ErrorMessages.showToast(ErrorMessages.getDefaultErrorMessage(errorInfo, context));
                }
            }, json);
        } catch (Exception e) {
            // Reached when building the request or calling the API throws at once; the indicator
            // raised above is cleared here.
            Log.i("lmq", "unbindDevice: e = " + e.toString());
            hideLoading();
            ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
        }
    }

    /**
     * 显示设备数据
     */
    private void showDevices(boolean refresh, List<FarmLandGuardBean> list) {
        // The all-null check comes first, so the size test and list.get(0) below only run for
        // lists that fail it.
        if (CollectionUtil.allElementsNull(list)) {//无设备数据
            showEmptyParams();
        } else if (list.size() == 1) {//单个设备信息
            listRv.setVisibility(View.GONE);
            singleDeviceTopIv.setVisibility(View.VISIBLE);
            singleDeviceInfoLl.setVisibility(View.VISIBLE);
            singleListRv.setVisibility(View.VISIBLE);
            singleTopView.setVisibility(View.GONE);
            showSingleDeviceParams(list.get(0));
        } else {//多个设备
            listRv.setVisibility(View.VISIBLE);
            singleDeviceTopIv.setVisibility(View.GONE);
            singleDeviceInfoLl.setVisibility(View.GONE);
            singleListRv.setVisibility(View.GONE);
            singleTopView.setVisibility(View.GONE);

            listAdapter.setDatas(list);
        }
        //显示底部操作区域
        showBottomBar();
    }

    /**
     * 显示单个设备的具体参数信息
     */
    private void showSingleDeviceParams(FarmLandGuardBean singleBean) {
        // Builds the eight tiles in a fixed order, air readings, light, pH, EC, soil readings and
        // CO₂, each with label, unit, value, icon and background, which the three-column grid
        // shows left to right.
        ArrayList<FarmLandGuardSingleBean> list = new ArrayList<>();
        list.add(new FarmLandGuardSingleBean("空气温度", "℃", singleBean.getTMP(),
                R.drawable.ic_t_parameter1, R.drawable.item_farm_view_bg_1));
        list.add(new FarmLandGuardSingleBean("空气湿度", "%", singleBean.getHR(),
                R.drawable.ic_t_parameter2, R.drawable.item_farm_view_bg_2));
        // Only the light reading passes through TextUtil.formatInteger; the other values go to the
        // tile as the bean returns them.
        list.add(new FarmLandGuardSingleBean("光照强度", "Lux", TextUtil.formatInteger(singleBean.getILL()),
                R.drawable.ic_t_parameter3, R.drawable.item_farm_view_bg_3));
        list.add(new FarmLandGuardSingleBean("PH", "", singleBean.getSPH(),
                R.drawable.ic_t_parameter4, R.drawable.item_farm_view_bg_4));
        list.add(new FarmLandGuardSingleBean("EC", "us/cm", singleBean.getSEC(),
                R.drawable.ic_t_parameter5, R.drawable.item_farm_view_bg_5));
        // Soil temperature reuses the first background drawable, so it shares its look with air
        // temperature.
        list.add(new FarmLandGuardSingleBean("土壤温度", "℃", singleBean.getsTMP(),
                R.drawable.ic_t_parameter10, R.drawable.item_farm_view_bg_1));
        list.add(new FarmLandGuardSingleBean("土壤湿度", "%", singleBean.getSHR(),
                R.drawable.ic_t_parameter6, R.drawable.item_farm_view_bg_6));
        list.add(new FarmLandGuardSingleBean("CO₂", "ppm", singleBean.getCO2(),
                R.drawable.ic_t_parameter7, R.drawable.item_farm_view_bg_7));
        singleAdapter.setDatas(list);
    }

    /**
     * 显示单个设备的空的参数列表
     */
    private void showEmptyParams() {
        // Empty state: the list is hidden, singleTopView is shown in place of the photo header,
        // and the same eight tiles as showSingleDeviceParams are built with empty values. Labels,
        // units and drawables here must stay in step with that method so the grid keeps its shape
        // when data arrives.
        listRv.setVisibility(View.GONE);
        singleTopView.setVisibility(View.VISIBLE);
        singleDeviceTopIv.setVisibility(View.GONE);
        singleListRv.setVisibility(View.VISIBLE);
        ArrayList<FarmLandGuardSingleBean> list = new ArrayList<>();
        list.add(new FarmLandGuardSingleBean("空气温度", "℃", "", R.drawable.ic_t_parameter1,
                R.drawable.item_farm_view_bg_1));
        list.add(new FarmLandGuardSingleBean("空气湿度", "%", "", R.drawable.ic_t_parameter2,
                R.drawable.item_farm_view_bg_2));
        list.add(new FarmLandGuardSingleBean("光照强度", "Lux", "", R.drawable.ic_t_parameter3,
                R.drawable.item_farm_view_bg_3));
        list.add(new FarmLandGuardSingleBean("PH", "", "", R.drawable.ic_t_parameter4,
                R.drawable.item_farm_view_bg_4));
        list.add(new FarmLandGuardSingleBean("EC", "us/cm", "", R.drawable.ic_t_parameter5,
                R.drawable.item_farm_view_bg_5));
        list.add(new FarmLandGuardSingleBean("土壤温度", "℃", "", R.drawable.ic_t_parameter10,
                R.drawable.item_farm_view_bg_1));
        list.add(new FarmLandGuardSingleBean("土壤湿度", "%", "", R.drawable.ic_t_parameter6,
                R.drawable.item_farm_view_bg_6));
        list.add(new FarmLandGuardSingleBean("CO₂", "ppm", "", R.drawable.ic_t_parameter7,
                R.drawable.item_farm_view_bg_7));
        singleAdapter.setDatas(list);
    }

    /**
     * 显示底部操作栏
     */
    private void showBottomBar() {
        // The four bottom controls are made visible only from here, which runs after a 200 or 201
        // device response; before that they keep the layout's own state.
        bottomDivide.setVisibility(View.VISIBLE);
        historyTv.setVisibility(View.VISIBLE);
        bottomVerticalDivide.setVisibility(View.VISIBLE);
        deviceManageTv.setVisibility(View.VISIBLE);
        // Reads the visibility just set by showDevices or showEmptyParams, so it must be called
        // after them: with the list showing, waterFertilizerIv appears, otherwise
        // waterFertilizer1Iv does.
        if (listRv.getVisibility() == View.VISIBLE) {//多设备显示水肥一体
            waterFertilizerIv.setVisibility(View.VISIBLE);
            waterFertilizer1Iv.setVisibility(View.GONE);
        } else {
            waterFertilizerIv.setVisibility(View.GONE);
            waterFertilizer1Iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理背景照相的结果
     */
    private void handlePhotoResult(Intent data, boolean isWaterFertilizer) {
        byte[] bytes = null;
        // The isHPIXBJ flag chooses where the picture bytes come from: the static
        // ImageData.imageBytes buffer, or a byte array under the photobitmap extra.
        if (data.getBooleanExtra("isHPIXBJ", false)) {//高清照相
            bytes = ImageData.imageBytes;
        } else
            bytes = (byte[]) data.getExtras().get("photobitmap");
        // Null or zero-length bytes end here, with no upload and no screen change.
        if (bytes == null || bytes.length == 0) {
            return;
        }
        // Water-fertilizer results open the result screen without putting the bytes in the intent;
        // background results upload them.
        if (isWaterFertilizer) {//水肥一体
            startActivity(new Intent(context, WaterFertilizerResultActivity.class));
        } else {//农田守护
            uploadPhoto(bytes);
        }

    }

    /**
     * 上传照片
     */
    private void uploadPhoto(byte[] bytes) {
        JSONObject json = new JSONObject();
        try {
            // The indicator raised here stays up across the upload and the follow-up URL request;
            // loadBackgroundImage's callbacks or this method's error paths clear it.
            showLoading();
            // The image goes into the JSON body as text produced by TextUtil.byteArrayToString.
            json.put("imageByte", TextUtil.byteArrayToString(bytes).toString());
            ApiHelper.callApiWithArgs("image", "upload-image", true, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // Expects result to be the numeric id of the stored image; a missing or
                        // non-numeric value throws and is routed to onError below, which hides the
                        // indicator.
                        long imageId = response.getLong("result");
                        loadBackgroundImage(imageId);
                    } catch (Exception e) {
                        onError(e.getMessage());
                    }
                }

                @Override
                public void onError(String errorInfo) {
                    hideLoading();
                    ErrorMessages.showToastIfActive(context, ErrorMessages.getDefaultErrorMessage(errorInfo, context));
                }
            }, new Object[]{json});
        } catch (Exception e) {
            e.printStackTrace();
            ErrorMessages.showToastIfActive(context, ErrorMessages.defaultErrorMessage);
            hideLoading();
        }
    }

    /**
     * 加载图像
     */
    private void loadBackgroundImage(long imageId) {
        JSONObject json = new JSONObject();
        try {
            json.put("imageId", imageId);
            ApiHelper.callApiWithArgs("user", "get-tian-back-ground-img-url-new",
                    true, new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {

                            // A non-empty result is taken as the image path;
                            // BitmapUtils.getNgImageUrl turns it into the URL Glide loads.
                            if (!TextUtils.isEmpty(response.optString("result"))) {
                                // hideLoading here and in onError ends the indicator started in
                                // uploadPhoto; the success toast shows before the image has
                                // finished loading.
                                hideLoading();
                                Toast.makeText(context, "更新背景成功", Toast.LENGTH_LONG).show();
                                // asBitmap with a SimpleTarget hands the decoded, center-cropped
                                // bitmap to onResourceReady, which sets it on the header image
                                // itself.
                                Glide.with(context).load(BitmapUtils.getNgImageUrl(response.optString("result")))
                                        .asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        singleDeviceTopIv.setImageBitmap(resource);
                                    }
                                });
                            } else {
                                // An empty result counts as a failure: onError with empty info
                                // hides the indicator and shows whatever message
                                // getDefaultErrorMessage gives for it.
                                onError("");
                            }
                        }

                        @Override
                        public void onError(String errorInfo) {
                            hideLoading();
                            ErrorMessages.showToastIfActive(context, ErrorMessages.getDefaultErrorMessage(errorInfo, context));
                        }
                    }, new Object[]{json});

        } catch (JSONException e) {
            // Only a JSONException is caught here; the indicator left up by uploadPhoto is cleared
            // before the default toast.
            e.printStackTrace();
            hideLoading();
            ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
        }
    }

    /**
     * 加载默认背景图
     */
    private void loadDefaultBackground() {
        // Loads the user's saved background for the header without a loading indicator; default_4
        // shows as a placeholder while Glide fetches.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", AppState.userId);
            ApiHelper.callApiWithArgs("user", "get-tian-bg-img-url-new", true, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (!TextUtils.isEmpty(response.optString("result"))) {
                        Glide.with(context).load(BitmapUtils.getNgImageUrl(response.optString("result"))).asBitmap()
                                .placeholder(R.drawable.default_4).centerCrop().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                singleDeviceTopIv.setImageBitmap(resource);
                            }
                        });
                    } else {
                        onError("");
                    }
                }

                @Override
                public void onError(String errorInfo) {
                    // Fallback header image for both a failed request and an empty result.
                    singleDeviceTopIv.setImageResource(R.drawable.banner_t_1);
                }
            }, new Object[]{json});
        } catch (JSONException e) {
            // If building the request fails, only the stack trace is printed and the header keeps
            // whatever image the layout gives it.
            e.printStackTrace();
        }
    }

}
