/*
 * Screen for generating a QR code for one of the user's crops. The user picks a crop from a
 * slide-down list, ticks one or more of its land lots, and optionally marks it finished or not
 * finished; the request then goes to the presenter. A PresenterCreateQRCodeImpl, created in
 * initData, does the loading and calls back into the CreateQRCodeView methods here to fill the
 * crop list, the selected crop's detail panel and the farming-record list. While no crop is
 * selected, records are paged in by a handler that polls the scroll position. Once a crop is
 * picked, its own records replace the list. Two volatile flags hide the loading indicator only
 * after both the crop list and the first record result have arrived.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.myview.CustomFlowLayoutForLots;
import com.torravel.tian.myview.LotButton;
import com.torravel.tian.myview.SRLinearLayoutManager;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.torravel.tian.plantinfo.model.PlantInfo;
import com.torravel.tian.plantinfo.model.PlantLot;
import com.torravel.tian.present.PresenterCreateQRCode;
import com.torravel.tian.presentimpl.PresenterCreateQRCodeImpl;
import com.torravel.tian.presentview.CreateQRCodeView;
import com.torravel.tian.recordfarming.adapter.PlantInfoSwipeAdapter;
import com.torravel.tian.recordfarming.adapter.TillRecordAdapter;
import com.torravel.tian.recordfarming.model.TillDetail;
import com.torravel.tian.recordfarming.model.TillRecord;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产二维码
 */
@SuppressLint("SetTextI18n")
public class CreateQRCodeActivity extends BaseActivity implements View.OnClickListener, CreateQRCodeView {
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.qrcode_history_tv)
    TextView qrcodeHistoryTv;
    @Bind(R.id.select_crop_hint)
    TextView selectCropHint;
    @Bind(R.id.select_crop_tv)
    TextView selectCropTv;
    @Bind(R.id.plant_select_rl)
    RelativeLayout plantSelectRl;
    @Bind(R.id.lot_group)
    CustomFlowLayoutForLots lotGroup;
    @Bind(R.id.not_finish_rbtn)
    RadioButton notFinishRbtn;
    @Bind(R.id.finish_rbtn)
    RadioButton finishRbtn;
    @Bind(R.id.select_ll)
    LinearLayout selectLl;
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
    @Bind(R.id.start_date_tv)
    TextView startDateTv;
    @Bind(R.id.plant_info_ll)
    LinearLayout plantInfoLl;
    @Bind(R.id.till_record_rv)
    RecyclerView tillRecordRv;
    @Bind(R.id.create_qrcode_btn)
    Button createQrcodeBtn;

    /**
     * Holds the farming-record rows. It is appended to while paging through all records, and
     * replaced wholesale when a crop's records arrive.
     */
    private TillRecordAdapter tillRecordAdapter;
    /**
     * Backs the crop list inside the slide-down panel. It starts empty and is filled by
     * showPlantInfo.
     */
    private PlantInfoSwipeAdapter plantInfoAdapter;
    /**
     * Created in initData. It owns the user's crop list, the selected crop and its TillDetail, and
     * every network load triggered by this screen.
     */
    private PresenterCreateQRCode presenter;
    @Bind(R.id.scroll_view)
    ScrollViewWithRecycler scrollView;
    @Bind(R.id.progress_fragmentone)
    ProgressBar progressFragmentone;
    @Bind(R.id.loadtext_fragmentone)
    TextView loadtextFragmentone;
    @Bind(R.id.all_data_loaded_fragmentone)
    LinearLayout allDataLoadedFragmentone;
    @Bind(R.id.till_record_and_detail_layout)
    FrameLayout tillRecordAndDetailLayout;
    @Bind(R.id.no_data_till_detail)
    TextView noDataTillDetail;
    @Bind(R.id.plant_info_divider)
    View plantInfoDivider;
    @Bind(R.id.plantinfo_rv)
    RecyclerView plantinfoRv;
    @Bind(R.id.plant_list_ll)
    LinearLayout plantListLl;
    /**
     * Measured height of the crop list, refreshed on every toggle. It is the distance the list
     * slides up when hidden.
     */
    private long plantListHeight;
    @Bind(R.id.iv_arrow)
    ImageView ivArrow;
    @Bind(R.id.layout_select_plant)
    LinearLayout layoutSelectPlant;


    /**
     * One entry per lot of the selected crop, in the same order as the buttons added to lotGroup.
     * Rebuilt in showSelectedPlantInfo and read when the create button is pressed.
     */
    private List<LotButton> lotButtons;


    /**
     * setFooterState switches on these values. FOOTER_STATE_HIDDEN and FOOTER_STATE_END_TEXT_ONLY
     * share the value 1, so either one selects the hidden branch.
     */
    private static final int FOOTER_STATE_HIDDEN = 1;
    private static final int FOOTER_STATE_END_TEXT_ONLY = 1;
    private static final int FOOTER_STATE_LOADING = 2;
    private static final int FOOTER_STATE_END = 3;
    private static final int FOOTER_STATE_ERROR = 4;

    /**
     * Each flag records whether its data has come back since the last request. Whichever callback
     * arrives second hides the loading indicator, so it stays visible until both loads finish.
     */
    private volatile boolean plantInfoLoaded;
    private volatile boolean tillRecordLoaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_qrcode);
        // Views must be bound before bindListeners and initData, because both dereference the
        // @Bind fields straight away.
        ButterKnife.bind(this);
        bindListeners();
        initData();
    }

    /**
     * Click handling goes through onClick, keyed on view ID. The two touch listeners drive the
     * crop-list overlay and the scroll-based paging.
     */
    private void bindListeners(){
        btnBack.setOnClickListener(this);
        qrcodeHistoryTv.setOnClickListener(this);
        selectLl.setOnClickListener(this);
        createQrcodeBtn.setOnClickListener(this);
        plantSelectRl.setOnClickListener(this);
        // Any touch on the list container closes the crop list and is consumed, so it does not
        // reach views beneath.
        plantListLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                togglePlantList(false);
                return true;
            }
        });
        // Touching the scroll view down or up schedules a position check 500 ms later. Returning
        // false lets the scroll view still handle the gesture and scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        scrollHandler.sendEmptyMessageDelayed(1, 500);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Polls for the end of the scroll content. Message 1 either triggers loading the next page of
     * all records or reschedules itself every 500 ms until the user nears the bottom or scrolls
     * back to the top.
     */
    @SuppressLint("HandlerLeak")
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // scy is the current scroll offset, height is the visible viewport and scrolly is
                // the full content height of the scroll view's single child.
                int scy = scrollView.getScrollY();
                int height = scrollView.getHeight();
                int scrolly = scrollView.getChildAt(0).getMeasuredHeight();
                // At the top nothing is loaded and polling stops until the next touch schedules it
                // again.
                if (scy == 0) {
                    return;
                }
                // Loading starts 220 px before the true bottom. For example, with content 2000 px,
                // viewport 800 px and offset 1000, the check 1800 >= 1780 passes.
                scrolly = scrolly - 220;
                if (scy + height >= scrolly) {
                    //应该滑到底了
                    if (AppState.isLoggedIn && presenter != null && presenter.getSelectedPlant() == null) {
                        // Clearing the flag makes showTillRecordByPages the call that can hide the
                        // loader once this page arrives.
                        tillRecordLoaded = false;
                        presenter.loadAllTillRecordList();
                    }
                } else {
                    scrollHandler.sendEmptyMessageDelayed(1, 500);
                }
            }
        }
    };

    /**
     * Resets both load flags, then starts the crop-list load and the first page of all records in
     * parallel behind one loading indicator.
     */
    void initData() {
        plantInfoLoaded = false;
        tillRecordLoaded = false;

        // The record adapter is created with an empty list, and results are added later through
        // appendRecords or replaceRecords.
        List<TillRecord> tillRecords = new ArrayList<>();
        setupRecyclerViews(tillRecords, this);
        presenter = new PresenterCreateQRCodeImpl(this, this);
        presenter.loadUserPlantList();
        showLoading();
        presenter.loadAllTillRecordList();
        // The footer stays hidden until the first page of records decides between the loading and
        // end states.
        setFooterState(FOOTER_STATE_HIDDEN);

        // Hides the crop detail section when the presenter has no crop selected yet.
        updatePlantInfoPanel(presenter.getSelectedPlant());

        lotButtons = new ArrayList<>();
        // Starts the crop list collapsed. The hide runs after layout, so the list is measured
        // before it slides out of view.
        togglePlantList(false);
    }

    private void setupRecyclerViews(List<TillRecord> tillRecords, Context context) {
        // The farming-record list uses the custom SRLinearLayoutManager, while the crop list below
        // uses a plain LinearLayoutManager.
        SRLinearLayoutManager verticalLayoutManager = new SRLinearLayoutManager(this);
        //农事记录列表
        tillRecordAdapter = new TillRecordAdapter(context, tillRecords, false);
        verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tillRecordRv.setLayoutManager(verticalLayoutManager);
        tillRecordRv.setAdapter(tillRecordAdapter);
        tillRecordRv.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager verticalLayoutManager2 = new LinearLayoutManager(this);
        //种植作物列表
        plantInfoAdapter = new PlantInfoSwipeAdapter(this.context, new ArrayList<PlantInfo>(), false);
        verticalLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        plantinfoRv.setLayoutManager(verticalLayoutManager2);
        plantinfoRv.setAdapter(plantInfoAdapter);
        plantinfoRv.setItemAnimator(new DefaultItemAnimator());

        // Choosing a crop closes the list, makes it the presenter's selection, and reloads records
        // for that crop alone. That reload is what later switches the record list from append mode
        // to replace mode.
        plantInfoAdapter.setItemClickListener(new PlantInfoSwipeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PlantInfo model, int position) {
                togglePlantList(false);
                presenter.setPlantInfo(model);
                // Only the record flag is cleared, because the crop list is already loaded.
                // showTillRecordOfPlant therefore hides the loader as soon as it runs.
                tillRecordLoaded = false;
                showLoading();
                presenter.loadPlantTillRecord();
                updatePlantInfoPanel(model);
            }
        });

    }

    /**
     * Dispatches by view ID. selectLl is registered for clicks, but no case handles it, so its
     * clicks do nothing here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.qrcode_history_tv:
                UmengHelper.onTapCodeHistory(context);//友盟统计
                startActivity(new Intent(this, QRCodeHistory.class));
                break;

            case R.id.plant_select_rl:
                // With no crops at all, the list stays closed and a toast explains why. Otherwise
                // each tap flips the list between shown and hidden.
                if (CollectionUtil.isListEmpty(presenter.getUserPlantList())) {
                    togglePlantList(false);
                    ErrorMessages.showToastIfActive(context, "您还没有添加种植作物");
                } else {
                    if (layoutSelectPlant.getVisibility() == View.VISIBLE) {
                        togglePlantList(false);
                    } else {
                        togglePlantList(true);
                    }
                }
                break;

            case R.id.create_qrcode_btn:
                UmengHelper.onTapCreateCodeButton(context);//友盟统计


                // Checks run in order — crop selected, lots present, at least one lot checked,
                // crop not already harvested — and the first failure shows a toast and stops.
                PlantInfo currentPlant = presenter.getSelectedPlant();
                if (currentPlant == null) {
                    ErrorMessages.showToastIfActive(context, "请先选择种植作物");
                    return;
                }

                //选择地块状态全为 false，表示没有选择，选择了几个地块就将几个地块的信息存在list里面
                List<String> lotNames = new ArrayList<>();
                // lotButtons is empty when the selected crop has no lots, so the request cannot
                // proceed.
                if (CollectionUtil.isListEmpty(lotButtons)) {
                    ErrorMessages.showToastIfActive(context, "请先选择地块");
                    return;
                }
                // Collects the names of the checked lots in button order. For example, with lots
                // A, B and C and only B checked, lotNames is [B] and checkedCount is 1.
                int checkedCount = 0;
                for (LotButton lotButton : lotButtons) {
                    if (lotButton.isChecked()) {
                        lotNames.add(lotButton.getLotName());
                        checkedCount++;
                    }
                }
                if (checkedCount == 0) {
                    ErrorMessages.showToastIfActive(context, "请先选择地块");
                    return;
                }
                //二维码已失效操作拦截
                int status1 = presenter.getTillDetail().getStatus();
                if (status1 == 0) {
                    ErrorMessages.showToastIfActive(context, "该作物已完成采收，不能再生成二维码了。");
                    return;
                }

                // The default status maps 1 to 0 and 2 to 1 through abs(status1 - 1). A checked
                // radio button overrides it: not-finished gives 0 and finished gives 1.
                int status = Math.abs(status1 - 1);
                if (notFinishRbtn.isChecked()) {
                    status = 0;
                } else if (finishRbtn.isChecked()) {
                    status = 1;
                }
                // Hands the chosen status and lot names to the presenter, which generates the
                // code.
                presenter.enRaseQRCode(status, lotNames);
                break;
        }
    }

    /**
     * Presenter callback after the selected crop's detail loads. It rebuilds the lot buttons from
     * plantInfo and fills the detail text from tillDetail. Nothing changes when tillDetail is
     * null.
     */
    @Override
    public void showSelectedPlantInfo(TillDetail tillDetail, PlantInfo plantInfo) {
        if (tillDetail != null) {

            plantInfoDivider.setVisibility(View.VISIBLE);
            // The views and the list are cleared together, so lotButtons stays index-aligned with
            // lotGroup's children.
            lotGroup.removeAllViews();
            lotButtons.clear();
            List<PlantLot> lot = plantInfo.getLot();
            if(!CollectionUtil.isListEmpty(lot)){
                for (PlantLot plantLot : lot) {
                    LotButton lotButton = new LotButton(plantLot.getName(), context);
                    lotButtons.add(lotButton);
                    lotGroup.addView(lotButton.getBtn());
                }
                // A crop with exactly one lot has that lot pre-checked, so the create button works
                // without an extra tap.
                if (lotGroup.getChildCount() == 1) {
                    lotButtons.get(0).setChecked(true);
                }

            }
            // The header reads as crop name, year, then batch number, for example crop, 2, 年第, 3,
            // 批.
            selectCropTv.setText(plantInfo.getCropName() + plantInfo.getYears() + "年第" +
                    plantInfo.getHarvest() + "批");
            plantNameTv.setText(plantInfo.getCropName());
            plantAreaTv.setText(TextUtil.formatTwoDecimals(tillDetail.getPlantArea()) + " 亩");
            // Joins the lot names with "、" and then deletes the last character, which is the
            // trailing separator. For example, [A, B] becomes "A、B、" and then "A、B". An empty or
            // null list leaves the text empty.
            StringBuffer sb = new StringBuffer();
            List<String> lots = tillDetail.getLots();
            if (!CollectionUtil.isListEmpty(lots)) {
                for (String name : lots) {
                    sb.append(name);
                    sb.append("、");
                }
                sb.replace(sb.length() - 1, sb.length(), "");
            }
            plantLotTv.setText(sb.toString());
            plantManagerTv.setText(tillDetail.getUser());
            phoneNumTv.setText(tillDetail.getPhoneNumber());
            addressTv.setText(tillDetail.getAddress());
            // DateUtil.dateFormat formats the start date. Because it is a shared formatter, its
            // pattern decides how the date is shown.
            startDateTv.setText(DateUtil.dateFormat.format(tillDetail.getStartDate()));

            // Scrolls back to the top so the newly filled detail panel is visible.
            scrollView.smoothScrollTo(0, 0);

        }

    }

    /**
     * Presenter callback for one page of all records when no crop is selected. The page is
     * appended to what is already shown.
     */
    @Override
    public void showTillRecordByPages(List<TillRecord> tillRecords) {
        tillRecordLoaded = true;
        if(plantInfoLoaded){
            hideLoading();
        }
        tillRecordAdapter.appendRecords(tillRecords);
        plantInfoDivider.setVisibility(View.GONE);
        if(!CollectionUtil.isListEmpty(tillRecords)){
            noDataTillDetail.setVisibility(View.GONE);
            tillRecordAndDetailLayout.setVisibility(View.VISIBLE);
            // A page of fewer than 10 records marks the end of the list. A full page of 10 or more
            // leaves the footer showing loading, because the scroll handler will fetch more.
            if (tillRecords.size() < 10) {
                setFooterState(FOOTER_STATE_END);
            } else {
                setFooterState(FOOTER_STATE_LOADING);
            }
        }else {
            setFooterState(FOOTER_STATE_END);
            // The no-data message appears only when nothing has been loaded at all and no crop is
            // selected. An empty later page keeps the existing list visible.
            if (tillRecordAdapter.getItemCount() == 0 && presenter.getSelectedPlant() == null) {
                tillRecordAndDetailLayout.setVisibility(View.GONE);
                noDataTillDetail.setVisibility(View.VISIBLE);
            } else {
                tillRecordAndDetailLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Presenter callback with all records of the selected crop. It replaces the list and always
     * ends with the footer in its end state, since no further paging happens.
     */
    @Override
    public void showTillRecordOfPlant(List<TillRecord> tillRecords) {
        tillRecordLoaded = true;
        if(plantInfoLoaded){
            hideLoading();
        }
        //删除，添加显示数据
        tillRecordAdapter.replaceRecords(tillRecords);
        setFooterState(FOOTER_STATE_END);
        noDataTillDetail.setVisibility(View.GONE);

        // With no records, the list area is hidden and the divider under the crop details is shown
        // instead. The no-data message stays hidden either way.
        if (tillRecordAdapter.getItemCount() > 0) {
            plantInfoDivider.setVisibility(View.GONE);
            tillRecordAndDetailLayout.setVisibility(View.VISIBLE);
        } else {
            plantInfoDivider.setVisibility(View.VISIBLE);
            tillRecordAndDetailLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Presenter callback with the user's crop list. It fills the slide-down list and hides the
     * loader if the records are already in.
     */
    @Override
    public void showPlantInfo(List<PlantInfo> userPlantList) {
        plantInfoLoaded = true;
        if(tillRecordLoaded){
            hideLoading();
        }
        plantInfoAdapter.setPlantInfos(userPlantList);
    }

    @Override
    public void showProgressDlg() {
        showLoading();
    }

    @Override
    public void dismissProgressDlg() {
        hideLoading();
    }

    /**
     * Handles a crop chosen on another screen, returned as the "plantInfo" extra for request code
     * 1. It follows the same path as a tap in the crop list, except the list is not closed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            if(resultCode == Activity.RESULT_OK){
                if(requestCode == 1){
                    if(data.getSerializableExtra("plantInfo") != null){
                        PlantInfo model = (PlantInfo) data.getSerializableExtra("plantInfo");
                        presenter.setPlantInfo(model);
                        tillRecordLoaded = false;
                        showLoading();
                        presenter.loadPlantTillRecord();
                        updatePlantInfoPanel(model);
                    }
                }
            }
        }
    }

    /**
     * null hides both the crop selector row and the detail panel. A crop shows both, plus the
     * divider, and jumps the scroll view to the top.
     */
    private void updatePlantInfoPanel(PlantInfo plantInfo) {
        if (plantInfo == null) {
            selectLl.setVisibility(View.GONE);
            plantInfoLl.setVisibility(View.GONE);
        } else {
            selectLl.setVisibility(View.VISIBLE);
            plantInfoLl.setVisibility(View.VISIBLE);
            plantInfoDivider.setVisibility(View.VISIBLE);
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }
    /**
     * Drives the footer from the FOOTER_STATE values: a progress bar and text for loading, text
     * only for the end or a network error, and nothing for hidden. Other values change nothing.
     */
    private void setFooterState(int state) {
        switch (state) {
            case FOOTER_STATE_HIDDEN:
                allDataLoadedFragmentone.setVisibility(View.GONE);
                progressFragmentone.setVisibility(View.GONE);
                loadtextFragmentone.setText(getText(R.string.list_footer_end));
                break;
            case FOOTER_STATE_LOADING:
                allDataLoadedFragmentone.setVisibility(View.VISIBLE);
                progressFragmentone.setVisibility(View.VISIBLE);
                loadtextFragmentone.setText(getText(R.string.list_footer_loading));
                break;
            case FOOTER_STATE_END:
                allDataLoadedFragmentone.setVisibility(View.VISIBLE);
                progressFragmentone.setVisibility(View.GONE);
                loadtextFragmentone.setText(getText(R.string.list_footer_end));
                break;
            case FOOTER_STATE_ERROR:
                allDataLoadedFragmentone.setVisibility(View.VISIBLE);
                progressFragmentone.setVisibility(View.GONE);
                loadtextFragmentone.setText(getText(R.string.list_footer_network_error));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending scroll check, so the handler does not touch views after the activity
        // is destroyed.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Back closes an open crop list first. It leaves the screen only when the list is already
     * hidden.
     */
    @Override
    public void onBackPressed() {
        if (layoutSelectPlant.getVisibility() == View.VISIBLE) {
            togglePlantList(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows or hides the crop list with a 250 ms slide and a matching arrow rotation: 180 degrees
     * when open, 0 when closed.
     */
    private void togglePlantList(boolean show) {
        if (show) {
            layoutSelectPlant.setVisibility(View.VISIBLE);
            // Posting waits until the list has been laid out, so getMeasuredHeight is real. The
            // list then slides from wherever it is back to its resting position.
            plantListLl.post(new Runnable() {
                @Override
                public void run() {
                    plantListHeight = plantListLl.getMeasuredHeight();
                    plantListLl.animate().translationY(0).setDuration(250).start();
                }
            });
            ivArrow.animate().rotation(180).setDuration(250).start();
        } else {
            // Hiding slides the list up by its own height, then makes the overlay invisible so it
            // stops covering the screen.
            plantListLl.post(new Runnable() {
                @Override
                public void run() {
                    plantListHeight = plantListLl.getMeasuredHeight();
                    // withEndAction needs API level 16. Older devices skip the animation and hide
                    // the overlay at once.
                    if (Build.VERSION.SDK_INT >= 16) {
                        plantListLl
                                .animate()
                                .translationY(-plantListHeight).setDuration(250)
                                .withEndAction(new Runnable() {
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


}
