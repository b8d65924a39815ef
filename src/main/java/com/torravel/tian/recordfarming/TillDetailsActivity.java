/*
 * Shows a chosen planting: a selectable list of plantings, the selected one's details and till
 * records, a row of weather tiles and a share action. Start-up and every reload go through
 * loadDataIfOnline, which fetches all plantings through sendRequest. Its success callback settles
 * selectedPlant and calls loadData, which rebuilds both RecyclerView adapters and calls
 * loadTillDetails. On success that calls loadWeather with the planting's city id. The callbacks
 * share the volatile flags plantLoaded and tillDetailsLoaded so the progress dialog closes only
 * after both requests end. Pull-to-refresh, list taps and results from the add-record and
 * edit-planting screens re-enter this chain at different points.
 */
package com.torravel.tian.recordfarming;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.model.CardMessage;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.myview.SRLinearLayoutManager;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.torravel.tian.plantinfo.EditPlantInfoActivity;
import com.torravel.tian.plantinfo.model.PlantInfo;
import com.torravel.tian.recordfarming.adapter.PlantInfoSwipeAdapter;
import com.torravel.tian.recordfarming.adapter.TillRecordAdapter;
import com.torravel.tian.recordfarming.model.QRCodeBean;
import com.torravel.tian.recordfarming.model.TillDetail;
import com.torravel.tian.recordfarming.model.TillRecord;
import com.torravel.tian.recordfarming.weatherinfo.WeatherResources;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.NetworkUtil;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.share.ShareLauncher;
import com.torravel.tian.weather.bean.ObserveBean;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as click listener for its buttons and as refresh listener for the
 * pull-to-refresh container in bindListeners.
 */
@SuppressLint("SetTextI18n")
public class TillDetailsActivity extends BaseActivity implements View.OnClickListener,
        FakeIOSRefreshLayout.OnRefreshListener {
    /**
     * Footer states passed to setFooterState. Only their values matter, because each value selects
     * one case of its switch.
     */
    private static final int FOOTER_HIDDEN = 1;
    private static final int FOOTER_LOADING = 2;
    private static final int FOOTER_END = 3;
    private static final int FOOTER_ERROR = 4;
    /**
     * Request codes for startActivityForResult. onActivityResult tells the two returning screens
     * apart by these values.
     */
    private static final int REQUEST_ADD_TILL_RECORD = 2;
    private static final int REQUEST_EDIT_PLANT = 3;
    @Bind(R.id.iv_arrow)
    ImageView ivArrow;
    @Bind(R.id.btn_back_till_details)
    ImageView btnBackTillDetails;
    @Bind(R.id.add_till_record_iv)
    ImageView addTillRecordIv;
    @Bind(R.id.select_crop_hint)
    TextView selectCropHint;
    @Bind(R.id.plant_info_selected_cropcategory)
    TextView plantInfoSelectedCropcategory;
    @Bind(R.id.till_detail_select)
    RelativeLayout tillDetailSelect;
    @Bind(R.id.no_data_till_detail)
    TextView noDataTillDetail;
    @Bind(R.id.plant_name_tv)
    TextView plantNameTv;
    @Bind(R.id.plant_area_tv)
    TextView plantAreaTv;
    @Bind(R.id.plant_lot_tv)
    TextView plantLotTv;
    @Bind(R.id.plant_manager_tv)
    TextView plantManagerTv;
    @Bind(R.id.phone_num_tv)
    TextView phoneNumTv;
    @Bind(R.id.address_tv)
    TextView addressTv;
    @Bind(R.id.company_tv)
    TextView orgNameTv;
    @Bind(R.id.start_date_tv)
    TextView startDateTv;
    @Bind(R.id.plant_info_ll)
    LinearLayout plantInfoLl;
    @Bind(R.id.till_record_list_details)
    RecyclerView tillRecordListDetails;
    @Bind(R.id.progress_fragmentone)
    ProgressBar progressFragmentone;
    @Bind(R.id.loadtext_fragmentone)
    TextView loadtextFragmentone;
    @Bind(R.id.all_data_loaded_fragmentone)
    LinearLayout allDataLoadedFragmentone;
    @Bind(R.id.till_details)
    LinearLayout tillDetails;
    @Bind(R.id.scrollView_till_detail)
    ScrollViewWithRecycler scrollViewTillDetail;
    @Bind(R.id.refreshlayout_till_detail)
    FakeIOSRefreshLayout refreshlayoutTillDetail;
    @Bind(R.id.record_rl)
    RelativeLayout recordRl;
    @Bind(R.id.plantinfo_rv)
    RecyclerView plantinfoRv;
    @Bind(R.id.plant_list_ll)
    LinearLayout plantListLl;
    @Bind(R.id.loadtext_fragmentoneend)
    TextView loadtextFragmentoneend;
    @Bind(R.id.layout_select_plant)
    LinearLayout layoutSelectPlant;
    @Bind(R.id.weather_info_ll)
    LinearLayout weatherInfoLl;
    @Bind(R.id.share_plantinfo_btn)
    Button sharePlantinfoBtn;
    @Bind(R.id.org_ll)
    LinearLayout orgLl;

    /**
     * The planting whose details are shown. After each planting-list reply, sendRequest replaces
     * it with the entry of the same plantInfoId from the new list, or picks the last entry when it
     * is null.
     */
    private PlantInfo selectedPlant;
    /**
     * The last successfully parsed details. shareCurrentPlant returns without doing anything while
     * this is null.
     */
    private TillDetail tillDetail;
    private List<TillRecord> tillRecordList;
    private TillRecordAdapter tillRecordAdapter;
    /**
     * Replaced by every planting-list reply. onClick only opens the selector when this list is
     * non-empty.
     */
    private List<PlantInfo> plantInfoList;
    /**
     * Set to the list's measured height in each posted step of togglePlantList. The hide animation
     * slides the list up by this distance.
     */
    private long plantLayoutHeight;
    private PlantInfoSwipeAdapter plantInfoAdapter;

    /**
     * Holds the request most recently built by sendRequest, which queues it after its try block.
     */
    private AuthJsonRequest jr;
    // The progress dialog is dismissed only once both requests have finished.
    private volatile boolean tillDetailsLoaded;
    /**
     * Each request callback sets its own flag and closes the dialog only if the other flag is
     * already true. Paths that end the chain early, where no further request will follow, set both
     * flags.
     */
    private volatile boolean plantLoaded;
    private SRLinearLayoutManager recordLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_till_details);
        ButterKnife.bind(this);
        // Created once here. Each initRecyclerViews call only sets its orientation and attaches it
        // to the record list again.
        recordLayoutManager = new SRLinearLayoutManager(this);

        bindListeners();

        // The footer, the record section and the share button start hidden and appear only after
        // data arrives. Both flags start false, so neither request alone closes the dialog.
        setFooterState(FOOTER_HIDDEN);
        recordRl.setVisibility(View.GONE);
        sharePlantinfoBtn.setVisibility(View.GONE);
        plantLayoutHeight = 0;
        plantLoaded = false;
        tillDetailsLoaded = false;
        // Starts with the planting selector closed. The hide step leaves the list translated up by
        // its own height, so a later show slides it down into place.
        togglePlantList(false);

        // Requests weather with no city id, so the tiles are filled before any planting is known.
        // loadTillDetails calls this again with the planting's city id once details arrive.
        loadWeather("");
        loadDataIfOnline();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both the text and the row visibility are refreshed on every resume. A change to
        // AppState.orgName made while another screen was in front therefore shows on return.
        orgNameTv.setText(AppState.orgName);

        // Re-evaluated on every resume: the organisation row is hidden while AppState.orgName is
        // empty.
        if (TextUtils.isEmpty(AppState.orgName)) {
            orgLl.setVisibility(View.GONE);
        } else {
            orgLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void bindListeners() {
        btnBackTillDetails.setOnClickListener(this);
        tillDetailSelect.setOnClickListener(this);
        refreshlayoutTillDetail.setOnRefreshListener(this);
        addTillRecordIv.setOnClickListener(this);
        sharePlantinfoBtn.setOnClickListener(this);
        // The listener returns true, so each touch on the list container is consumed and closes
        // the selector.
        plantListLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                togglePlantList(false);
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The selector opens only when plantings exist. Otherwise it is forced closed and a toast
        // says no crop has been added yet.
        switch (view.getId()) {
            case R.id.till_detail_select: {
                if (!CollectionUtil.isListEmpty(plantInfoList)) {
                    if (layoutSelectPlant.getVisibility() == View.VISIBLE)
                        togglePlantList(false);
                    else
                        togglePlantList(true);
                } else {
                    togglePlantList(false);
                    ErrorMessages.showToastIfActive(mContext, "您还没有添加种植作物");
                }
                break;
            }
            case R.id.btn_back_till_details: {
                finish();
                break;
            }
            case R.id.add_till_record_iv: {
                UmengHelper.onTapAddrecord(mContext);
                // The record screen is opened for a result. onActivityResult then reloads
                // everything and selects the planting that screen returns.
                Intent intent = new Intent(this, AddTillRecordActivity.class);
                startActivityForResult(intent, REQUEST_ADD_TILL_RECORD);
                break;
            }
            case R.id.share_plantinfo_btn: {
                UmengHelper.TapPlantRecordShare(mContext);
                shareCurrentPlant();
                break;
            }
        }
    }

    /**
     * showWaiting picks the indicator: true uses the pull-to-refresh spinner, false the progress
     * dialog, and dismissProgressDialog stops both. plantLoaded is reset after the request is
     * queued. Volley runs the callbacks after this method returns, so they still find it false
     * first.
     */
    private void loadPlantInfos(boolean showWaiting) {
        JSONObject param = new JSONObject();
        if (showWaiting)
            refreshlayoutTillDetail.setRefreshing(true);
        else
            showProgressDialog();
        sendRequest("plantinfo", "get-all-crop-name", param);
        plantLoaded = false;
    }

    /**
     * Whatever controller and action are passed, the callbacks built here parse the reply as the
     * planting list, set plantLoaded and use the planting-list failure toast.
     */
    private void sendRequest(String controller, String action, Object... params) {
        try {
            jr = new AuthJsonRequest(Request.Method.POST,
                    ApiHelper.buildUrl(controller),
                    ApiHelper.buildJsonRpcRequest(action,params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            plantLoaded = true;
                            if (tillDetailsLoaded)
                                dismissProgressDialog();

                            Gson gson = new Gson();
                            try {
                                // A reply without result, or with error, ends the chain because no
                                // details request will follow. tillDetailsLoaded is therefore set
                                // as well, and the dialog is closed directly.
                                if (!response.has("result") || response.has("error")) {
                                    ErrorMessages.showToastIfActive(mContext, "获取种植信息失败");
                                    tillDetailsLoaded = true;
                                    dismissProgressDialog();
                                    return;
                                }

                                plantInfoList = gson.fromJson(response.optJSONArray("result").toString(), new TypeToken<List<PlantInfo>>() {
                                }.getType());
                                // An empty list shows the no-planting text in place of the
                                // content, hides the footer and returns before loadData.
                                // selectedPlant keeps its value.
                                if (CollectionUtil.isListEmpty(plantInfoList)) {
                                    noDataTillDetail.setText(getString(R.string.plant_detail_no_record));
                                    showContent(false);
                                    setFooterState(FOOTER_HIDDEN);
                                    tillDetailsLoaded=true;
                                    dismissProgressDialog();
                                    return;
                                } else {
                                    showContent(true);
                                    plantInfoSelectedCropcategory.setHint("请选择作物类别");
                                }

                                // With no selection, the last planting is taken. Otherwise the
                                // entry with the same id replaces the held object so later calls
                                // see its fresh fields. Example: selection id 7 and new ids 3, 7,
                                // 9 give the new id-7 object. New ids 3 and 9 leave the old id-7
                                // object selected.
                                if (selectedPlant == null)
                                    selectedPlant = plantInfoList.get(plantInfoList.size() - 1);
                                else {
                                    for (PlantInfo plantInfo : plantInfoList) {
                                        if (plantInfo.getPlantInfoId() == selectedPlant.getPlantInfoId())
                                            selectedPlant = plantInfo;
                                    }
                                }

                                // Rebuilds both adapters around the new plantInfoList and requests
                                // the selected planting's details with the progress dialog.
                                loadData(false);
                            } catch (Exception ex) {
                                ErrorMessages.showToastIfActive(mContext, "获取种植信息失败");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // An error reply ends the chain, so both flags are set and the dialog
                            // is always closed. The server's message is shown when ApiHelper can
                            // extract one, otherwise a fixed failure text.
                            tillDetailsLoaded = true;
                            plantLoaded = true;
                            if (tillDetailsLoaded)
                                dismissProgressDialog();

                            String msg = ApiHelper.getErrorMessage(error) != null ? ApiHelper.getErrorMessage(error) : "获取种植信息失败";
                            ErrorMessages.showToastIfActive(mContext, msg);
                        }
                    });
        } catch (JSONException ex) {
            plantLoaded = true;
            if (tillDetailsLoaded)
                dismissProgressDialog();
            ErrorMessages.showToastIfActive(mContext, "获取种植信息失败");
        }
        ApplicationController.getInstance().addRequest(jr);
    }

    /**
     * Requests one planting's details by crop category id, year string and harvest number.
     * categoryName is not sent; it is only used for display. The refresh container is made visible
     * first so either indicator can show.
     */
    private void loadTillDetails(long cropCategoryId, final String years, final int harvest, final String categoryName, boolean showWaiting) {
        JSONObject param = new JSONObject();
        refreshlayoutTillDetail.setVisibility(View.VISIBLE);
        try {
            param.put("cropCategoryId", cropCategoryId);
            param.put("years", years);
            param.put("harvest", harvest);

            if (showWaiting)
                refreshlayoutTillDetail.setRefreshing(true);
            else
                showProgressDialog();

            // Reset just before posting so that the later callbacks are the ones to set it true.
            tillDetailsLoaded = false;
            ApiHelper.postJsonRequest("tillrecord", "get-till-details-by-crop-name", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    tillDetailsLoaded = true;
                    if (plantLoaded)
                        dismissProgressDialog();

                    Gson gson = new Gson();
                    try {
                        if (!response.has("result") || response.has("error")) {
                            ErrorMessages.showToastIfActive(mContext, "获取种植详情失败");
                            setFooterState(FOOTER_HIDDEN);
                            return;
                        }

                        // A JSON null result parses to null, which shows the no-data text and
                        // hides the footer.
                        tillDetail = gson.fromJson(response.optString("result"), TillDetail.class);
                        if (tillDetail == null) {
                            noDataTillDetail.setText(getString(R.string.no_data));
                            setFooterState(FOOTER_HIDDEN);
                            return;
                        }

                        // The header reads categoryName, then years, then "年第", harvest and "批".
                        // With harvest 2, the text ends in "第2批".
                        plantInfoSelectedCropcategory.setText(categoryName + years + "年第" + harvest + "批");
                        tillDetail.setCategoryName(categoryName);
                        plantNameTv.setText(categoryName);
                        plantAreaTv.setText(TextUtil.formatTwoDecimals(tillDetail.getPlantArea()) + "亩");
                        // Lots are joined with "、", and the trailing separator is removed by
                        // replacing the final character. ["A","B"] becomes "A、B、" and then "A、B".
                        // A null or empty list leaves the text empty.
                        StringBuffer stringBuffer = new StringBuffer();
                        List<String> lotList = tillDetail.getLots();
                        if (!CollectionUtil.isListEmpty(lotList)) {
                            for (String lot : lotList) {
                                stringBuffer.append(lot);
                                stringBuffer.append("、");
                            }
                            stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "");
                        }
                        plantLotTv.setText(stringBuffer.toString());
                        plantManagerTv.setText(tillDetail.getUser());
                        phoneNumTv.setText(tillDetail.getPhoneNumber());
                        addressTv.setText(tillDetail.getAddress());

                        // Same organisation text and row visibility rule as onResume, applied
                        // again after every details load.
                        orgNameTv.setText(AppState.orgName);

                        if (TextUtils.isEmpty(AppState.orgName)) {
                            orgLl.setVisibility(View.GONE);
                        } else {
                            orgLl.setVisibility(View.VISIBLE);
                        }

                        startDateTv.setText(DateUtil.dateFormat.format(tillDetail.getStartDate()));

                        // tillRecordAdapter must already exist here. loadData builds it through
                        // initRecyclerViews, and item taps come from an adapter built in the same
                        // call. Non-empty records show the list with the end footer. An empty list
                        // gives the adapter a fresh empty list and hides the section.
                        tillRecordList = tillDetail.getTillRecord();
                        if (!CollectionUtil.isListEmpty(tillRecordList)) {

                            recordRl.setVisibility(View.VISIBLE);
                            tillRecordListDetails.setVisibility(View.VISIBLE);
                            tillRecordAdapter.replaceRecords(tillRecordList);
                            setFooterState(FOOTER_END);
                        } else {
                            recordRl.setVisibility(View.GONE);
                            tillRecordList = new ArrayList<TillRecord>();
                            tillRecordAdapter.replaceRecords(tillRecordList);
                            tillRecordListDetails.setVisibility(View.GONE);
                            noDataTillDetail.setText(getString(R.string.no_data));
                            setFooterState(FOOTER_HIDDEN);
                        }

                        // Second weather request, now carrying the planting's city id. Its tiles
                        // replace the ones drawn earlier.
                        loadWeather(tillDetail.getCityId());
                    } catch (Exception ex) {
                        ErrorMessages.showToastIfActive(mContext, "获取种植详情失败");
                    }
                }

                @Override
                public void onError(java.lang.String message) {
                    setFooterState(FOOTER_HIDDEN);
                    tillDetailsLoaded = true;
                    if (plantLoaded) {
                        dismissProgressDialog();
                    }
                    ErrorMessages.showToastIfActive(mContext, message);
                }
            }, param);
        } catch (JSONException ex) {
            tillDetailsLoaded = true;
            if (plantLoaded) {
                dismissProgressDialog();
            }
            ErrorMessages.showToastIfActive(mContext, "获取种植详情失败");
        }
    }

    /**
     * Builds new adapters on every call, so any earlier adapter state is dropped. The planting
     * adapter receives the current plantInfoList.
     */
    private void initRecyclerViews(List<TillRecord> tillRecordList, Context context) {
        tillRecordAdapter = new TillRecordAdapter(context, tillRecordList, true);

        recordLayoutManager.setOrientation(SRLinearLayoutManager.VERTICAL);
        tillRecordListDetails.setLayoutManager(recordLayoutManager);
        tillRecordListDetails.setAdapter(tillRecordAdapter);
        tillRecordListDetails.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Deleting the selected planting clears the selection and reloads the planting list with
        // the dialog, so sendRequest then selects the last remaining planting.
        plantInfoAdapter = new PlantInfoSwipeAdapter(mContext, plantInfoList, true, true, new PlantInfoSwipeAdapter.OnDeleteListener() {
            @Override
            public void onDelete(PlantInfo plantInfo) {
                if (selectedPlant.equals(plantInfo)) {
                    selectedPlant = null;
                    loadPlantInfos(false);
                }
                togglePlantList(false);
            }
        });
        plantinfoRv.setLayoutManager(layoutManager);
        plantinfoRv.setAdapter(plantInfoAdapter);
        plantinfoRv.setItemAnimator(new DefaultItemAnimator());
        plantInfoAdapter.setItemClickListener(new PlantInfoSwipeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PlantInfo plantInfo, int position) {
                togglePlantList(false);
                selectedPlant = plantInfo;
                loadTillDetails(selectedPlant.getCropCategoryId(), selectedPlant.getYears(), selectedPlant.getHarvest(), selectedPlant.getCropName(), true);
            }
        });
        plantInfoAdapter.setEditClickListener(new PlantInfoSwipeAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(View v, PlantInfo plantInfo, int position) {
                // Both ids are passed as strings and the lot as a Serializable extra. The result
                // returns under REQUEST_EDIT_PLANT.
                Intent intent = new Intent(mContext, EditPlantInfoActivity.class);
                intent.putExtra("plantInfoId", String.valueOf(plantInfo.getPlantInfoId()));
                intent.putExtra("cropCategoryId", String.valueOf(plantInfo.getCropCategoryId()));
                intent.putExtra("Lot", (Serializable) plantInfo.getLot());
                startActivityForResult(intent, REQUEST_EDIT_PLANT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or a missing Intent changes nothing. Otherwise both flags are reset,
        // because both requests will run again.
        if (data == null || Activity.RESULT_OK != resultCode)
            return;

        tillDetailsLoaded = false;
        plantLoaded = false;

        switch (requestCode) {
            case REQUEST_ADD_TILL_RECORD: {
                togglePlantList(false);
                // The record screen returns the planting it used. After the reload, sendRequest
                // swaps it for the same-id entry of the new list. RESULT_OK is then passed on to
                // whatever started this screen.
                selectedPlant = (PlantInfo) data.getSerializableExtra("selectedPlantInfo");
                plantInfoSelectedCropcategory.setText("");
                loadDataIfOnline();
                setResult(Activity.RESULT_OK);
                break;
            }
            case REQUEST_EDIT_PLANT: {
                togglePlantList(false);
                // The current selection is kept and matched again by id after the reload.
                loadDataIfOnline();
                break;
            }
        }
    }

    /**
     * Pull-to-refresh rebuilds the adapters and reloads only the selected planting's details, not
     * the planting list.
     */
    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * When offline, the content is hidden, a network-unavailable toast is shown and no request is
     * sent.
     */
    private void loadDataIfOnline() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadPlantInfos(false);
        } else {
            showContent(false);
            ErrorMessages.showToastIfActive(mContext, "网络不可用");
        }
    }

    /**
     * The footer shows loading and the record list starts empty until the details arrive. With no
     * selection, no request is sent and the footer stays in the loading state.
     */
    private void loadData(boolean showWaiting) {
        setFooterState(FOOTER_LOADING);
        tillRecordList = new ArrayList<>();

        initRecyclerViews(tillRecordList, this);
        if (selectedPlant != null)
            loadTillDetails(selectedPlant.getCropCategoryId(), selectedPlant.getYears(), selectedPlant.getHarvest(), selectedPlant.getCropName(), showWaiting);
    }

    private void showContent(boolean isShow) {
        // Stops any running animation on the container before its visibility is switched.
        refreshlayoutTillDetail.clearAnimation();
        if (isShow) {
            refreshlayoutTillDetail.setVisibility(View.VISIBLE);
            noDataTillDetail.setVisibility(View.GONE);
            sharePlantinfoBtn.setVisibility(View.VISIBLE);
        } else {
            refreshlayoutTillDetail.setVisibility(View.GONE);
            noDataTillDetail.setVisibility(View.VISIBLE);
            sharePlantinfoBtn.setVisibility(View.GONE);
        }
    }

    /**
     * HIDDEN hides the footer and restores the end text. LOADING shows the spinner and loading
     * text. ERROR and END show their text without the spinner. Any other value only clears the
     * footer's animation.
     */
    private void setFooterState(int footerState) {
        allDataLoadedFragmentone.clearAnimation();
        switch (footerState) {
            case FOOTER_HIDDEN: {
                allDataLoadedFragmentone.setVisibility(View.GONE);
                progressFragmentone.setVisibility(View.GONE);
                loadtextFragmentone.setText(getText(R.string.list_footer_end));
                break;
            }
            case FOOTER_LOADING: {
                allDataLoadedFragmentone.setVisibility(View.VISIBLE);
                progressFragmentone.setVisibility(View.VISIBLE);
                loadtextFragmentone.setText(getText(R.string.list_footer_loading));
                break;
            }
            case FOOTER_ERROR: {
                allDataLoadedFragmentone.setVisibility(View.VISIBLE);
                progressFragmentone.setVisibility(View.GONE);
                loadtextFragmentone.setText(getText(R.string.list_footer_network_error));
                break;
            }
            case FOOTER_END: {
                allDataLoadedFragmentone.setVisibility(View.VISIBLE);
                progressFragmentone.setVisibility(View.GONE);
                loadtextFragmentone.setText(getText(R.string.list_footer_end));
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open planting selector; a second press leaves the screen.
        if (layoutSelectPlant.getVisibility() == View.VISIBLE) {
            togglePlantList(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        refreshlayoutTillDetail.setRefreshing(false);
    }

    /**
     * Show makes the overlay visible, then in a posted step slides the list to offset 0 over 250
     * ms while the arrow turns to 180 degrees. Hide slides the list up by its measured height and
     * only then makes the overlay INVISIBLE. withEndAction needs API 16, so older devices hide it
     * at once without sliding. Posting lets the list be measured before its height is read.
     */
    private void togglePlantList(boolean show) {
        if (show) {
            layoutSelectPlant.setVisibility(View.VISIBLE);
            plantListLl.post(new Runnable() {
                @Override
                public void run() {
                    plantLayoutHeight = plantListLl.getMeasuredHeight();
                    plantListLl.animate().translationY(0).setDuration(250).start();
                }
            });
            ivArrow.animate().rotation(180).setDuration(250).start();
        } else {
            plantListLl.post(new Runnable() {
                @Override
                public void run() {
                    plantLayoutHeight = plantListLl.getMeasuredHeight();
                    if (Build.VERSION.SDK_INT >= 16) {
                        plantListLl.animate().translationY(-plantLayoutHeight).setDuration(250).
                                withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutSelectPlant.setVisibility(View.INVISIBLE);
                                    }
                                }).start();
                    } else {
                        layoutSelectPlant.setVisibility(View.INVISIBLE);
                    }
                }
            });
            ivArrow.animate().rotation(0).setDuration(250).start();
        }
    }

    private void loadWeather(String cityId) {
        // The city id sits between two CardMessage constants. An empty id still sends a request.
        String url = ApiHelper.getServerUrl() + CardMessage.YYWeatherObserveUrl + cityId + CardMessage.YYWeatherKey;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ObserveBean observeBean = GsonUtil.fromJsonClass(response, ObserveBean.class);
                    String tq = "天气";
                    String qw = "0℃";
                    String sd = "0%";
                    String fl = "0级";
                    final int weatherIcon;
                    // Real values are used only when the reply's msg equals the exact literal
                    // compared here. Otherwise the tiles show the defaults above with the fallback
                    // icon. A missing field that throws lands in the catch and shows the weather
                    // failure toast.
                    if (observeBean == null || !observeBean.getMsg().equals("Sucess")) {
                        weatherIcon = R.drawable.yy_weather_99;
                    } else {
                        weatherIcon = WeatherResources.getWeatherIconRes(observeBean.getData().getNumtq());
                        tq = observeBean.getData().getTq();
                        qw = TextUtil.formatInteger(observeBean.getData().getQw()) + "℃";
                        sd = TextUtil.formatInteger(observeBean.getData().getSd()) + "%";
                        fl = observeBean.getData().getFl();
                    }

                    // All spaces are removed from the four values before they are drawn.
                    final String weatherContent = tq.replace(" ", "");
                    final String temperatureContent = qw.replace(" ", "");
                    final String humidityContent = sd.replace(" ", "");
                    final String windContent = fl.replace(" ", "");
                    // Icon side of 24dp and tile gap of 16dp in pixels: at density 3, these are
                    // 72px and 48px.
                    final int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
                    final int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    final Bitmap[] iconBitmap = new Bitmap[4];

                    // The four icons are decoded off the main thread. onPostExecute runs on the
                    // main thread after doInBackground returns, so it reads the array only once
                    // all four slots are filled.
                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackground(Object... params) {
                            Bitmap weatherIconBitmap = BitmapUtils.decodeThumbnailResource(mContext, iconSize, iconSize, weatherIcon);

                            Bitmap temperatureIconBitmap = BitmapUtils.decodeThumbnailResource(mContext, iconSize, iconSize, R.drawable.ic_temperature_2);
                            Bitmap humidityIconBitmap = BitmapUtils.decodeThumbnailResource(mContext, iconSize, iconSize, R.drawable.ic_humidity);
                            Bitmap windIconBitmap = BitmapUtils.decodeThumbnailResource(mContext, iconSize, iconSize, R.drawable.ic_wind);

                            iconBitmap[0] = weatherIconBitmap;
                            iconBitmap[1] = temperatureIconBitmap;
                            iconBitmap[2] = humidityIconBitmap;
                            iconBitmap[3] = windIconBitmap;
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            ImageView weatherImage = createWeatherItem("天气", iconBitmap[0], weatherContent,
                                    0xFF1EABD8, 0, iconSize, true);
                            ImageView temperatureImage = createWeatherItem("气温", iconBitmap[1], temperatureContent,
                                    0xFFE8AD0D, leftMargin, iconSize, false);
                            ImageView humidityImage = createWeatherItem("湿度", iconBitmap[2], humidityContent,
                                    0xFF4795AE, leftMargin, iconSize, false);
                            ImageView windImage = createWeatherItem("风力", iconBitmap[3], windContent,
                                    0xFF31D18B, leftMargin, iconSize, false);

                            // removeAllViews drops the tiles of any earlier response, so each
                            // response ends with exactly four tiles. The first tile has no left
                            // margin and the others have 16dp.
                            weatherInfoLl.removeAllViews();
                            weatherInfoLl.addView(weatherImage);
                            weatherInfoLl.addView(temperatureImage);
                            weatherInfoLl.addView(humidityImage);
                            weatherInfoLl.addView(windImage);
                        }
                    }.execute();
                } catch (Exception ex) {
                    ErrorMessages.showToastIfActive(mContext, "获取天气数据失败");
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorMessages.showToastIfActive(mContext, "获取天气数据失败");
            }
        });
        ApplicationController.getInstance().

                addRequest(request);
    }

    // Draws a square tile with the label on top and the icon beside (or above) the value.
    private ImageView createWeatherItem(String label, Bitmap iconBitmap, String content, int backgroundColor, int leftMargin, int iconSize, boolean isWeatherItem) {
        ImageView weatherIv = new ImageView(mContext);
        LinearLayout.LayoutParams params;
        // Label text size of 12dp in pixels, 36px at density 3.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        int size;
        if (AppState.screenWidth != 0) {
            // Tile side length: five 16dp gaps are taken from the width and the rest is split four
            // ways. At 1080px wide and density 3, 16dp is 48px, so (1080 - 240) / 4 = 210px per
            // tile. A non-zero AppState.screenWidth is used in place of the screen width in the
            // same sum.
            size = (int) (AppState.screenWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()) * 5) / 4;
        } else {
            size = (int) (getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()) * 5) / 4;
        }
        params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = leftMargin;
        weatherIv.setLayoutParams(params);
        weatherIv.setBackgroundColor(backgroundColor);

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        // The label is centred horizontally, with its baseline 10dp plus the label size below the
        // top edge.
        int labelLeft = (int) (size - paint.measureText(label)) / 2;
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int labelTop = (int) (space + paint.getTextSize());
        canvas.drawText(label, labelLeft, labelTop, paint);

        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
        int contentLength = (int) paint.measureText(content);
        int iconLeft;
        float spaceTop;
        int textLeft;
        int textTop;

        // If the value at 14dp is too wide to sit beside the icon with a 10dp gap, a stacked
        // layout is used. The text shrinks to 10dp for six characters or fewer, otherwise 8dp. The
        // icon is centred under the label, and the value is centred near the bottom. textTop
        // subtracts valueSize as a plain pixel count.
        if (contentLength >= size - iconSize - space) {
            int valueSize = 8;
            if (content.length() <= 6) {
                valueSize = 10;
            }
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueSize, getResources().getDisplayMetrics()));
            spaceTop = space * 3 / 2 + textSize;

            iconLeft = size / 2 - iconSize / 2;
            textLeft = (int) ((size - paint.measureText(content)) / 2.0F);
            textTop = size - space / 3 - valueSize;
        } else {
            // Side-by-side layout, where icon and value are centred as one group. Example: size
            // 210, icon 72, space 30, a 60px value on a non-weather tile. 60 < 210-72-30, so this
            // branch runs. iconLeft = (210-15-60-72)/2 = 31, and textLeft = 210-31-60 = 119. The
            // weather tile uses two thirds of space as the gap instead of half.
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
            spaceTop = size / 2 - paint.getTextSize() / 4;
            contentLength = (int) paint.measureText(content);
            if (isWeatherItem) {
                iconLeft = (size - space * 2 / 3 - contentLength - iconSize) / 2;
            } else {
                iconLeft = (size - space / 2 - contentLength - iconSize) / 2;
            }
            // Places the value's right edge iconLeft pixels in from the tile's right edge,
            // mirroring the icon's left inset.
            textLeft = size - iconLeft - contentLength;
            textTop = (int) (size / 2 + paint.getTextSize());
        }
        canvas.drawText(content, textLeft, textTop, paint);
        canvas.drawBitmap(iconBitmap, iconLeft, spaceTop, null);
        weatherIv.setImageBitmap(bitmap);
        return weatherIv;
    }

    /**
     * Requests a QR code for the selected planting and shares it. The method returns immediately
     * until details have loaded, and the dialog is shown for the request.
     */
    public void shareCurrentPlant() {

        if (tillDetail == null)
            return;

        showProgressDialog();

        JSONObject param = new JSONObject();
        try {
            // isOver 0 and serviceContext "{}" are always sent as fixed values beside the planting
            // id and lot names.
            param.put("companyId", AppState.companyId);
            param.put("plantInfoId", selectedPlant.getPlantInfoId());
            param.put("isOver", 0);
            param.put("lotsNames", tillDetail.getLots());
            param.put("serviceContext", "{}");
            ApiHelper.postJsonRequest("qrcode", "add-qr-code-with-app", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The dialog is closed before the reply is checked, so every outcome ends it.
                    dismissProgressDialog();
                    if (!response.has("result") || response.has("error")) {
                        ErrorMessages.showToastIfActive(mContext, "生成二维码失败");
                        return;
                    }
                    try {
                        Gson gson = new Gson();
                        final QRCodeBean qrCodeBean = gson.fromJson(response.optString("result"), QRCodeBean.class);
                        // Combines the category name, the manager and the address text from
                        // AppState.userInfo. A null anywhere in that chain throws into the catch
                        // and shows the share-failed toast.
                        final String description = "作物: " + tillDetail.getCategoryName() + "; 负责人: " + tillDetail.getUser() + "; 地址:" + AppState.userInfo.getAddress().getAddressText();
                        // Sharing starts only after Glide has delivered the small QR image as a
                        // bitmap. startShare then receives that image's URL, the content URL, a
                        // fixed title and the description.
                        Glide.with(mContext)
                                .load(BitmapUtils.getNgImageUrl(qrCodeBean.getImageUrlSml()))
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                        ShareLauncher shareLauncher = new ShareLauncher();
                                        shareLauncher.startShare(false, mContext, BitmapUtils.getNgImageUrl(qrCodeBean.getImageUrlSml()),
                                                qrCodeBean.getContentUrl(), "田管家农产品追溯", description);
                                    }
                                });
                    } catch (Exception e) {
                        ErrorMessages.showToastIfActive(mContext, "分享失败");
                    }
                }

                @Override
                public void onError(java.lang.String message) {
                    dismissProgressDialog();
                    ErrorMessages.showToastIfActive(mContext, message);
                }
            }, param);

        } catch (JSONException e) {
            // If the request body cannot be built, the dialog is closed and a share-failed toast
            // is shown; no request is sent.
            dismissProgressDialog();
            ErrorMessages.showToastIfActive(mContext, "分享失败");
        }

    }
}
