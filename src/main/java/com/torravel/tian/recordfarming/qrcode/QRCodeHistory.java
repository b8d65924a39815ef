/*
 * Shows a paged list of QR code history records that can be filtered by year and by plant batch,
 * with a drop-down filter menu. onCreate binds views, wires listeners, sets up the history and
 * filter lists, then starts two presenter requests: the first history page and the plant info
 * list. The presenter answers through the QRCodeHistoryView callbacks. The loading dialog is
 * hidden only once both isHistoryLoaded and isPlantLoaded are set. pageOffset, isRefresh and the
 * two selected filter ids are shared by every load path, and they decide whether a response
 * replaces the list or is appended to it.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.loadmore.LoadStatus;
import com.torravel.tian.loadmore.ListFooterHelper;
import com.torravel.tian.loadmore.OnLoadMoreListener;
import com.torravel.tian.plantinfo.model.PlantInfo;
import com.torravel.tian.present.PresenterQRCodeHistory;
import com.torravel.tian.presentimpl.PresenterQRCodeHistoryImpl;
import com.torravel.tian.presentview.QRCodeHistoryView;
import com.torravel.tian.recordfarming.adapter.QRHisListAdapter;
import com.torravel.tian.recordfarming.adapter.QRCodeHistoryAdapter;
import com.torravel.tian.recordfarming.model.QRCodeHistoryBean;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GsonUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QRCodeHistory extends BaseActivity implements View.OnClickListener, View.OnTouchListener, QRCodeHistoryView, FakeIOSRefreshLayout.OnRefreshListener {
    @Bind(R.id.select_layout)
    LinearLayout selectLayout;
    @Bind(R.id.back_qrcode_history)
    ImageView backBtn;

    @Bind(R.id.select_date_qrcode_history)
    RelativeLayout selectDate;
    @Bind(R.id.date_qrcode_history)
    TextView dateTextView;
    @Bind(R.id.xiala_date_qrcode_history)
    ImageView selectDateXiala;

    @Bind(R.id.plant_select_qrcode_history)
    RelativeLayout selectPlant;
    @Bind(R.id.plant_qrcode_history)
    TextView plantTextView;
    @Bind(R.id.xiala_plant_qrcode_history)
    ImageView selectPlantXiala;

    @Bind(R.id.lot_qrcode_history)
    TextView lotQrcodeHistory;
    @Bind(R.id.xiala_lot_qrcode_history)
    ImageView xialaLotQrcodeHistory;
    @Bind(R.id.lot_select_qrcode_history)
    RelativeLayout lotSelectQrcodeHistory;
    @Bind(R.id.menu_background)
    FrameLayout menuBackground;

    @Bind(R.id.list_qrcode_history)
    RecyclerView qrHisRecyclerView;
    @Bind(R.id.no_data_qrcode_history)
    TextView noDateText;
    @Bind(R.id.refreshlayout_qrcode_history)
    FakeIOSRefreshLayout refreshLayout;
    @Bind(R.id.select_list)
    RecyclerView selectList;
    @Bind(R.id.btn_select_all)
    TextView btnSelectAll;

    /**
     * historyAdapter feeds the main record list, and filterAdapter feeds the drop-down menu;
     * filterAdapter is switched between dateOptions and plantOptions.
     */
    private QRHisListAdapter historyAdapter;
    private QRCodeHistoryAdapter filterAdapter;
    private ArrayList<QRCodeHistoryBean> qrHistoryList;
    /**
     * Each option is a map with a "title" and a Long "id". For dates, the id is the epoch millis
     * of January 1 of that year, computed in updateDateOptions.
     */
    private ArrayList<Map<String, Object>> dateOptions = new ArrayList<>();
    /**
     * Starts with the "all plants" entry, id 0, from loadPlantOptions. A non-empty plant response
     * replaces the whole list.
     */
    private ArrayList<Map<String, Object>> plantOptions = new ArrayList<>();
    private List<PlantInfo> plantInfoList;

    private PresenterQRCodeHistory presenter;

    /**
     * A record offset sent to the presenter. It advances by pageSize for each next page, resets to
     * 0 on refresh, and steps back by pageSize when a next-page load fails.
     */
    private int pageOffset = 0;
    private int pageSize = 15;
    /**
     * True means the next response replaces the shown list. False means the response is appended
     * as a further page.
     */
    private boolean isRefresh = true;
    /**
     * 0 is the value sent when no filter is chosen, and it pairs with the "all" labels.
     */
    private long selectedDateId = 0;
    private long selectedPlantId = 0;
    private static final String ALL_TIME_TEXT = "所有时间";
    private static final String ALL_PLANT_TEXT = "所有作物";

    /**
     * Holds the menu type last toggled, and stays 0 until either filter header is clicked. The
     * item handlers use it to decide which filter an item sets.
     */
    private int filterType = 0;
    private final int FILTER_TYPE_DATE = 1;
    private final int FILTER_TYPE_PLANT = 2;

    private boolean isMenuOpen = false;
    private boolean isEndOfList = false;
    /**
     * These two flags make sure the loading dialog closes only after both the history callback and
     * the plant callback have arrived, whichever comes first.
     */
    private boolean isPlantLoaded = false;
    private boolean isHistoryLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_history);
        // Binding must run before bindListeners and initRecyclerViews, because both use the bound
        // fields.
        ButterKnife.bind(this);
        bindListeners();
        initRecyclerViews();
        initData();
    }

    private void bindListeners() {
        backBtn.setOnClickListener(this);
        selectDate.setOnClickListener(this);
        selectPlant.setOnClickListener(this);
        lotSelectQrcodeHistory.setOnClickListener(this);
        selectLayout.setOnTouchListener(this);
        btnSelectAll.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        qrHisRecyclerView.addOnScrollListener(loadMoreListener);
    }

    private void initRecyclerViews() {
        historyAdapter = new QRHisListAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        qrHisRecyclerView.setLayoutManager(layoutManager);
        qrHisRecyclerView.setAdapter(historyAdapter);
        qrHisRecyclerView.setItemAnimator(new DefaultItemAnimator());

        filterAdapter = new QRCodeHistoryAdapter(context);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        selectList.setLayoutManager(layoutManager1);
        selectList.setAdapter(filterAdapter);
        selectList.setItemAnimator(new DefaultItemAnimator());

        // The footer starts in the Loading state, so a scroll before the first response does not
        // fire a second load.
        ListFooterHelper.initFooter(this, qrHisRecyclerView, pageSize, LoadStatus.LoadState.Loading, reloadListener);
    }

    private void initData() {
        presenter = new PresenterQRCodeHistoryImpl(this, context);
        // Both requests start together. Each success or failure callback sets its own flag and
        // calls hideLoading only if the other flag is already set.
        onRefresh();
        loadPlantOptions();
    }

    /**
     * listener
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // Loading is skipped at the end of the list or while a page is already in flight,
            // which stops duplicate requests from repeated scroll events.
            LoadStatus.LoadState curState = ListFooterHelper.getLoadState(qrHisRecyclerView, historyAdapter);
            if (curState == LoadStatus.LoadState.TheEnd) {
                return;
            }
            if (curState == LoadStatus.LoadState.Loading) {
                return;
            }
            ListFooterHelper.setLoadState(qrHisRecyclerView, historyAdapter, LoadStatus.LoadState.Loading);
            // With isRefresh false, loadData advances the offset; for example, 0 becomes 15 with
            // the page size of 15.
            isRefresh = false;

            loadData(false);
        }
    };

    private View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isRefresh is left unchanged, so after a failed next page the rolled-back offset is
            // advanced again. For example, 15 goes to 30, a failure returns it to 15, and a retry
            // requests 30 again.
            ListFooterHelper.setLoadState(qrHisRecyclerView, historyAdapter, LoadStatus.LoadState.Normal);
            loadData(false);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_date_qrcode_history:
                toggleFilterMenu(FILTER_TYPE_DATE);
                break;
            case R.id.plant_select_qrcode_history:
                toggleFilterMenu(FILTER_TYPE_PLANT);
                break;
            case R.id.btn_select_all:
                hideFilterMenu();
                isMenuOpen = false;
                // Only the filter behind the open menu is reset; if no menu was ever opened, both
                // filters are cleared.
                if (filterType == FILTER_TYPE_DATE) {
                    selectedDateId = 0;
                    dateTextView.setText(ALL_TIME_TEXT);
                } else if (filterType == FILTER_TYPE_PLANT) {
                    selectedPlantId = 0;
                    plantTextView.setText(ALL_PLANT_TEXT);
                } else {
                    selectedPlantId = 0;
                    selectedDateId = 0;
                }
                isRefresh = true;
                pageOffset = 0;
                // This calls the presenter directly rather than through loadData, so neither the
                // login check nor a loading indicator is applied.
                presenter.onGetQRHistory(selectedDateId, selectedPlantId, pageSize, pageOffset);
                break;
            case R.id.back_qrcode_history:
                finish();
                break;
        }

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        isEndOfList = false;
        pageOffset = 0;

        // qrHistoryList holds only the last response, so clearing it does not touch the adapter's
        // data.
        if (qrHistoryList != null) {
            qrHistoryList.clear();
        }

        loadData(true);
    }

    /**
     * A true argument shows the pull-to-refresh spinner; false shows the loading dialog. Requests
     * are sent only while AppState.isLoggedIn is true.
     */
    private void loadData(boolean isLoadMore) {
        if (!AppState.isLoggedIn)
            return;

        if (isLoadMore)
            refreshLayout.setRefreshing(true);
        else
            showLoading();

        // On a refresh the offset returns to 0. Otherwise it moves one page ahead; for example,
        // with a page size of 15, an offset of 15 becomes 30.
        if (!isRefresh)
            pageOffset += pageSize;
        else
            pageOffset = 0;

        presenter.onGetQRHistory(selectedDateId, selectedPlantId, pageSize, pageOffset);
    }

    private void loadPlantOptions() {
        // The "all plants" entry is added before the login check, so the plant menu always has at
        // least one option.
        Map<String, Object> obj = new HashMap<>();
        obj.put("title", ALL_PLANT_TEXT);
        // The id is stored as a Long, so the (long) cast in onFilterItemSelected unboxes it
        // without error.
        obj.put("id", 0l);
        plantOptions.add(obj);

        if (!AppState.isLoggedIn)
            return;

        showLoading();
        presenter.onGetPlantInfo("");
    }

    private void updateDateOptions(List<PlantInfo> list) {
        dateOptions.clear();
        // The set removes duplicate years, so dateOptions gets one entry per distinct year, in the
        // set's iteration order rather than sorted.
        Set<String> dateSet = new HashSet<String>();
        // A null or empty list leaves dateOptions empty after the clear above.
        if (list != null && list.size() > 0) {
            for (PlantInfo item : list) {
                dateSet.add(item.getYears());
            }
        }

        if (dateSet.size() > 0) {
            Calendar cal = Calendar.getInstance();
            for (String str : dateSet) {
                // Month 0 is January, and the hour and minute stay at the current clock time. A
                // non-numeric years value makes parseInt throw, and the try in
                // onGetPlantInfoSuccess catches it.
                cal.set(Integer.parseInt(str), 0, 1);
                // A fresh map is made for each year, so the options do not share one map; the
                // static field is left holding the last one.
                EaseUserUtils.map = new HashMap<String, Object>();
                EaseUserUtils.map.put("title", str + "年");
                EaseUserUtils.map.put("id", cal.getTimeInMillis());

                dateOptions.add(EaseUserUtils.map);
            }
        }
    }

    private void toggleFilterMenu(int type) {
        // Clicking the header of the menu that is already open closes it. Any other click opens or
        // switches the menu.
        if (isMenuOpen && filterType == type) {
            hideFilterMenu();
            isMenuOpen = false;
        } else {
            isMenuOpen = true;
            ImageView showArrow = null;
            ImageView hideArrow1 = null;
            ImageView hideArrow2 = null;

            if (type == FILTER_TYPE_DATE) {
                btnSelectAll.setText(ALL_TIME_TEXT);
                filterAdapter.setDatas(dateOptions);
                showArrow = selectDateXiala;
                hideArrow1 = selectPlantXiala;
                hideArrow2 = xialaLotQrcodeHistory;
            } else if (type == FILTER_TYPE_PLANT) {
                btnSelectAll.setText(ALL_PLANT_TEXT);
                filterAdapter.setDatas(plantOptions);
                showArrow = selectPlantXiala;
                hideArrow1 = selectDateXiala;
                hideArrow2 = xialaLotQrcodeHistory;
            } else {
                btnSelectAll.setText(ALL_PLANT_TEXT);
                filterAdapter.setDatas(plantOptions);
            }
            filterAdapter.notifyDataSetChanged();

            // The check uses plantOptions even for the date menu. It always holds at least the
            // "all plants" entry once loadPlantOptions has run.
            if (showArrow != null && plantOptions.size() > 0)
                showFilterMenu(showArrow, hideArrow1, hideArrow2);
            else
                ErrorMessages.showToastIfActive(context, "当前无生成二维码作物");
        }

        // filterType is updated even when the menu closes, so "select all" and item picks act on
        // the last toggled type.
        filterType = type;
    }

    /**
     * The item must carry a String-convertible "title" and a Long "id", as built by the option
     * lists. With filterType 0, only the list reloads.
     */
    public void onFilterItemSelected(Map<String, Object> item) {
        hideFilterMenu();
        isMenuOpen = false;

        if (filterType == FILTER_TYPE_DATE) {
            // Unboxing through the Object cast requires a Long; an Integer id would throw
            // ClassCastException.
            selectedDateId = (long) item.get("id");
            dateTextView.setText(item.get("title").toString());
        } else if (filterType == FILTER_TYPE_PLANT) {
            selectedPlantId = (long) item.get("id");
            plantTextView.setText(item.get("title").toString());
        }

        isRefresh = true;
        // With isRefresh true, loadData resets the offset to 0, so a new filter always starts from
        // the first page.
        loadData(false);
    }

    @Override
    public void onGetQRHistorySuccess(String resposeBody) {
        // The dialog is closed here only if the plant request already finished; otherwise the
        // plant callback closes it.
        isHistoryLoaded = true;
        if (isPlantLoaded) {
            hideLoading();
        }

        try {
            qrHistoryList = (ArrayList<QRCodeHistoryBean>) GsonUtil.fromJsonType(resposeBody,
                    new TypeToken<List<QRCodeHistoryBean>>() {
                    }.getType());

            // A refresh replaces the adapter data. A next page is appended with addDatas in the
            // branch below.
            if (isRefresh) {
                if (!CollectionUtil.isListEmpty(qrHistoryList)) {
                    qrHisRecyclerView.setVisibility(View.VISIBLE);
                    noDateText.setVisibility(View.GONE);
                    historyAdapter.setDatas(qrHistoryList);
                    historyAdapter.refresh();

                    // A page shorter than pageSize, such as 9 records when the page size is 15,
                    // means no more pages, so the footer shows the end.
                    if (qrHistoryList.size() < pageSize)
                        ListFooterHelper.setLoadState(qrHisRecyclerView, historyAdapter, LoadStatus.LoadState.TheEnd);
                    else
                        ListFooterHelper.setLoadState(qrHisRecyclerView, historyAdapter, LoadStatus.LoadState.Normal);
                } else {
                    // An empty first page hides the list and shows the no-data text.
                    qrHisRecyclerView.setVisibility(View.GONE);
                    noDateText.setVisibility(View.VISIBLE);
                }
            } else {
                if (!CollectionUtil.isListEmpty(qrHistoryList)) {
                    if (qrHistoryList.size() < pageSize)
                        ListFooterHelper.setLoadState(qrHisRecyclerView, historyAdapter, LoadStatus.LoadState.TheEnd);
                    else
                        ListFooterHelper.setLoadState(qrHisRecyclerView, historyAdapter, LoadStatus.LoadState.Normal);

                    historyAdapter.addDatas(qrHistoryList);
                    historyAdapter.refresh();
                } else {
                    // An empty next page marks the end, so no further scroll loads are attempted.
                    ListFooterHelper.setLoadState(qrHisRecyclerView, historyAdapter, LoadStatus.LoadState.TheEnd);
                }
            }

            if (isEndOfList)
                ListFooterHelper.setLoadState(qrHisRecyclerView, historyAdapter, LoadStatus.LoadState.TheEnd);
        } catch (Exception e) {
            ErrorMessages.showToastIfActive(context, "获取二维码历史记录失败");
            // Undoing the advance makes a retry request the same page again.
            if (!isRefresh)
                pageOffset -= pageSize;
            ListFooterHelper.setLoadState(qrHisRecyclerView, historyAdapter, LoadStatus.LoadState.Normal);
        }
    }

    @Override
    public void onGetQRHistoryFailure(String errorMsg) {
        ErrorMessages.showToastIfActive(context, errorMsg);
        // Only a failed next page rolls back the offset and re-enables the footer; a failed
        // refresh leaves the offset at 0.
        if (!isRefresh) {
            pageOffset -= pageSize;
            ListFooterHelper.setLoadState(qrHisRecyclerView, historyAdapter, LoadStatus.LoadState.Normal);
        }
        isHistoryLoaded = true;
        if (isPlantLoaded)
            hideLoading();
    }

    @Override
    public void onGetPlantInfoSuccess(String respondBody) {
        isPlantLoaded = true;
        if (isHistoryLoaded)
            hideLoading();

        try {
            plantInfoList = (List<PlantInfo>) GsonUtil.fromJsonType(respondBody,
                    new TypeToken<List<PlantInfo>>() {
                    }.getType());

            // An empty plant list leaves the current options, including "all plants", in place.
            if (!CollectionUtil.isListEmpty(plantInfoList)) {
                plantOptions.clear();
                for (PlantInfo item : plantInfoList) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // The title joins the crop name, the year and the harvest batch number with
                    // Chinese year and batch words.
                    map.put("title", item.getCropName() + item.getYears() + "年第" + item.getHarvest() + "批");
                    map.put("id", item.getPlantInfoId());

                    plantOptions.add(map);
                }
            }

            // The year options come from the plant records' years, not from the history records.
            updateDateOptions(plantInfoList);
        } catch (Exception e) {
            ErrorMessages.showToastIfActive(context, "获取作物列表失败");
            // A parse error closes the dialog at once, even if the history request is still
            // pending.
            hideLoading();
        }
    }

    @Override
    public void onGetPlantInfoFailure(String errorMsg) {
        isPlantLoaded = true;
        if (isHistoryLoaded)
            hideLoading();
        ErrorMessages.showToastIfActive(context, errorMsg);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the overlay closes the menu and consumes the event, so it goes no further.
        if (v.getId() == R.id.select_layout) {
            hideFilterMenu();
            isMenuOpen = false;
            return true;
        }

        return false;
    }

    /**
     * The override also stops the pull-to-refresh spinner, because loadData may have started
     * either indicator.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        refreshLayout.setRefreshing(false);
    }

    private void hideFilterMenu() {
        Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                selectLayout.setVisibility(View.INVISIBLE);
                menuBackground.setVisibility(View.INVISIBLE);
            }
        };

        // withEndAction needs API 16, so older devices hide the menu at once without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            selectDateXiala.animate().rotation(0.0f).setDuration(250).start();
            selectPlantXiala.animate().rotation(0.0f).setDuration(250).start();
            xialaLotQrcodeHistory.animate().rotation(0.0f).setDuration(250).start();

            // Posting waits for layout, so getHeight returns the measured height. The menu slides
            // up by its own height and becomes invisible when the slide ends.
            selectLayout.post(new Runnable() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void run() {
                    int height = selectLayout.getHeight();
                    selectLayout.animate().translationY(-height).setDuration(250).withEndAction(hideRunnable).start();
                }
            });
        } else {
            hideRunnable.run();
        }
    }

    /**
     * The arrow of the chosen header turns 180 degrees to show the menu is open, and the other
     * arrows return to 0.
     */
    private void showFilterMenu(View showView, View... otherViews) {
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                menuBackground.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.VISIBLE);
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            showView.animate().rotation(180).setDuration(250).start();
            for (View view : otherViews) {
                view.animate().rotation(0).setDuration(250).start();
            }

            // The menu is made visible before the slide, and translationY 0 undoes the negative
            // offset left by hideFilterMenu.
            showRunnable.run();
            selectLayout.animate().translationY(0).setDuration(250).start();
        } else {
            showRunnable.run();
        }
    }

}
