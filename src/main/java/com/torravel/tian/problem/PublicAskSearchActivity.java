/*
 * Runs a keyword search over public questions and switches between a recent-keywords list and a
 * paged results list, depending on whether the soft keyboard is open. Keyboard state is inferred
 * from layout passes of the main container. When the keyboard closes with non-empty text that
 * differs from the last successful search, searchProblems posts a request and showSearchResults
 * fills or extends the result adapter. Paging state is shared through pageNumber and isRefreshing:
 * refreshes and new searches reset to page 1, while scroll loads move to the next page. Recent
 * keywords live in searchHistory, are read from preferences on create and are written back in
 * onBackPressed.
 */
package com.torravel.tian.problem;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.loadmore.OnLoadMoreListener;
import com.torravel.tian.loadmore.LoadStatus;
import com.torravel.tian.loadmore.ListFooterHelper;
import com.torravel.tian.network.ClearedListener;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.problem.publicask.PublicAskAdapter;
import com.torravel.tian.problem.publicask.PublicAskItem;
import com.torravel.tian.problem.publicask.SearchProblemHistoryAdapter;
import com.torravel.tian.util.ClearableEditText;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.weather.SharePreferenceUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as the click, touch, history-item and pull-to-refresh listener for its own views;
 * bindListeners and initRecyclerViews register it.
 */
public class PublicAskSearchActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SearchProblemHistoryAdapter.OnItemListener,
        FakeIOSRefreshLayout.OnRefreshListener {

    @Bind(R.id.search_title_et)
    ClearableEditText searchTitleEt;
    @Bind(R.id.search_bar_rl)
    RelativeLayout searchBarRl;
    @Bind(R.id.cancel_btn)
    TextView cancelBtn;
    @Bind(R.id.clean_history_tv)
    TextView cleanHistoryTv;
    //最近记录
    @Bind(R.id.history_content_rv)
    RecyclerView historyContentRv;
    //问题列表
    @Bind(R.id.problem_content_rv)
    RecyclerView problemContentRv;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;
    //主体布局
    @Bind(R.id.main_content_bg)
    LinearLayout mainContentBg;

    @Bind(R.id.search_history_ll)
    RelativeLayout searchHistoryLl;
    @Bind(R.id.swipe_refresh_widget)
    FakeIOSRefreshLayout swipeRefreshWidget;

    private PublicAskAdapter publicAskAdapter;
    private SearchProblemHistoryAdapter searchHistoryAdapter;
    /**
     * Page number sent with each request. It is set to 1 on a refresh, raised by one per
     * load-more, and lowered again if that load fails.
     */
    private int pageNumber = 1;
    private long lastTimestamp = 0;
    /**
     * Sent with the request and also used to detect the last page: a reply shorter than 20 items
     * marks the list as ended.
     */
    private int pageSize = 20;
    /**
     * Chooses between replacing results from page 1 (true) and appending the next page (false).
     * Each caller sets it before calling searchProblems.
     */
    private boolean isRefreshing = true;
    /**
     * Updated only by globalLayoutListener. It gates showSoftInput and hideSoftInput, and decides
     * whether a history tap searches at once or waits for the keyboard to close.
     */
    private boolean isKeyboardVisible = false;
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * Keyword of the last search that returned items. A closing keyboard does not search again for
     * the same text.
     */
    private String lastSearchKeyword = "";
    private InputMethodManager inputMethodManager;
    /**
     * Most recent keyword first. addSearchHistory keeps it at ten entries once it reaches that
     * size, and it is persisted as JSON under the recentSearchHistoryList key.
     */
    private List<String> searchHistory = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_ask_search);
        ButterKnife.bind(this);
        // Order matters here: views must be bound before listeners and adapters use them, and the
        // history adapter must exist before loadSearchHistory hands it the saved keywords.
        bindListeners();
        initRecyclerViews();
        loadSearchHistory();
        // Registered after setup, so event handlers only ever see bound views. onDestroy
        // unregisters it before the views are unbound.
        EventBus.getDefault().register(this);
    }

    /**
     * Restores saved keywords, then opens the keyboard so typing can start at once.
     */
    private void loadSearchHistory(){
        sharePreferenceUtil = new SharePreferenceUtil(context);
        String value = sharePreferenceUtil.getStringValue("recentSearchHistoryList");
        if (!TextUtils.isEmpty(value)){
            try {
                // A malformed saved value is caught below and logged, and the in-memory list stays
                // as it was.
                searchHistory = GsonUtil.fromJsonType(value, new TypeToken<List<String>>() {
                }.getType());
                if (searchHistoryAdapter != null && !CollectionUtil.allElementsNull(searchHistory)){
                    searchHistoryAdapter.setDatas(searchHistory);
                }
            }catch (Exception e){
                Log.i("wyy", "initData: recentCityList.Exception = " + e.toString());
            }
        }
        //初始化Android内置的软键盘服务类
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput uses inputMethodManager without a null check, so the manager must be
        // assigned before this call.
        showSoftInput();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                onBackPressed();
                break;
            case R.id.clean_history_tv:
                // Clears the shared list in place, so the adapter and the next save both see it
                // empty. toggleHistoryView(true) then re-checks visibility against the empty list.
                searchHistory.clear();
                searchHistoryAdapter.setDatas(searchHistory);
                toggleHistoryView(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        hideSoftInput();
        if (sharePreferenceUtil != null){
            // History is written to preferences only here; the cancel button also ends up here.
            sharePreferenceUtil.setStringValue("recentSearchHistoryList", GsonUtil.toJson(searchHistory));
        }
        finish();
        // Zero animation ids disable the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops new events from reaching a destroyed activity; the view fields
        // are cleared last by unbind.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // Pull-to-refresh reloads page 1 without the loading dialog, because the refresh spinner
        // is already showing.
        searchProblems(false, searchTitleEt.getText().toString());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch handling to the list itself.
        return false;
    }

    @Override
    public void onItemClick(String keywords) {
        addSearchHistory(keywords);
        searchTitleEt.setText(keywords);
        searchTitleEt.setSelection(keywords.length()); //将光标移至文字末尾
        // With the keyboard open, hiding it lets globalLayoutListener run the search once it
        // detects the close. That search runs because setText already changed the field, unless
        // the text equals lastSearchKeyword. With the keyboard closed, the search runs here
        // directly.
        if (isKeyboardVisible){
            hideSoftInput();
        }else {
            toggleHistoryView(false);
            searchProblems(true, searchTitleEt.getText().toString());
        }
    }

    @Override
    public void onItemDeleteClick(String keywords) {
        if (searchHistory != null && searchHistory.contains(keywords)){
            // Removing the keyword here changes only the in-memory list; the preferences pick it
            // up at the next onBackPressed.
            searchHistory.remove(keywords);
        }
    }

    @Subscribe
    public void onEventMainThread(final TextHolder textHolder) throws InterruptedException {
        // A question-detail change or a user change reruns the current search from page 1 with the
        // loading dialog.
        if (textHolder.getText().equals(EventNames.problemDetailChange) || textHolder.getText().equals("user change")) {
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        // The one-second wait runs off the UI thread. The search is posted back to
                        // the UI thread because it touches views.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // unbind nulls the fields, so the activity may already be
                                // destroyed when the delay ends.
                                if (searchTitleEt == null) return;
                                isRefreshing = true;
                                searchProblems(true, searchTitleEt.getText().toString());
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    private void bindListeners() {
        cancelBtn.setOnClickListener(this);
        cleanHistoryTv.setOnClickListener(this);
        swipeRefreshWidget.setOnRefreshListener(this);
        searchTitleEt.setOnEditorActionListener(editorActionListener);
        historyContentRv.setOnTouchListener(this);
        // Keyboard open and close are detected from layout passes of the main container rather
        // than from input method callbacks.
        mainContentBg.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // When the clear control empties the field, the keyboard is reopened for new input.
        searchTitleEt.setClearInterface(new ClearedListener() {
            @Override
            public void cleared() {
                showSoftInput();
            }
        });
    }

    private void showSoftInput(){
        // toggleSoftInput flips the keyboard state, so it is only called while the keyboard is
        // believed hidden.
        if (!isKeyboardVisible){
            //请求焦点
            searchTitleEt.requestFocus();
            //调用系统输入法
            if (inputMethodManager.isActive()){
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void hideSoftInput(){
        //关闭系统输入法
        if (isKeyboardVisible && inputMethodManager != null){
            // The search that follows the close is started by globalLayoutListener, not here.
            inputMethodManager.hideSoftInputFromWindow(searchTitleEt.getWindowToken(), 0);
        }
    }

    //键盘的回车搜索按钮事件
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断是否是“SEARCH”键
                // The search key only hides the keyboard when there is text, and the resulting
                // layout change triggers the actual search. Returning true consumes the action
                // either way.
                if (!TextUtils.isEmpty(searchTitleEt.getText().toString())){
                    hideSoftInput();
                }
                return true;
            }
            return false;
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mainContentBg.getWindowVisibleDisplayFrame(r);

            int screenHeight = mainContentBg.getRootView().getHeight();
            int statusBarHeight = r.top;
            // Root height minus visible frame height gives the covered height, and the status bar
            // top is subtracted before comparing. Example: root 1920 with frame 60..1920 gives
            // 60-60=0, so the keyboard is hidden. With frame 60..1100 it gives 880-60=820, which
            // is above 150, so the keyboard is shown.
            int keyboardHeight = screenHeight - (r.bottom - r.top);

            // State changes only when the value crosses 150 in the opposite direction, so repeated
            // layout passes do not repeat a search or a view toggle.
            if (isKeyboardVisible){
                //软键盘是否隐藏
                if (keyboardHeight - statusBarHeight < 150){
                    //软键盘关闭时
                    isKeyboardVisible = false;
                    //输入框有字符才触发搜索
                    String keywords = searchTitleEt.getText().toString();
                    if (!TextUtils.isEmpty(keywords)){
                        // isKeyboardVisible is false at this point, so this shows the results
                        // area.
                        toggleHistoryView(isKeyboardVisible);
                        //当前关键字不等于上次搜索的关键字才触发搜索
                        if (!keywords.equals(lastSearchKeyword)){
                            isRefreshing = true;
                            searchProblems(true, keywords);
                        }
                    }
                }
            }else {
                //软键盘是否显示
                if (keyboardHeight - statusBarHeight > 150){
                    //软键盘开启时
                    isKeyboardVisible = true;
                    // isKeyboardVisible is true here, so history is shown if it has entries.
                    toggleHistoryView(isKeyboardVisible);
                }
            }
        }
    };

    private void initRecyclerViews() {
        problemContentRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        problemContentRv.setItemAnimator(new DefaultItemAnimator());
        problemContentRv.setHasFixedSize(true);
        publicAskAdapter = new PublicAskAdapter(context);
        problemContentRv.setAdapter(publicAskAdapter);
        // Scroll events reach loadMoreListener, whose onLoadNextPage requests the next page.
        problemContentRv.addOnScrollListener(loadMoreListener);

        historyContentRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        historyContentRv.setItemAnimator(new DefaultItemAnimator());
        historyContentRv.setHasFixedSize(true);
        searchHistoryAdapter = new SearchProblemHistoryAdapter(context);
        // History taps and deletes come back to onItemClick and onItemDeleteClick.
        searchHistoryAdapter.setListener(this);
        historyContentRv.setAdapter(searchHistoryAdapter);
    }

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // The footer state doubles as the paging guard: no request is made once the end is
            // reached or while one is already in flight.
            LoadStatus.LoadState state = ListFooterHelper.getFooterState(problemContentRv, publicAskAdapter);
            if (state == LoadStatus.LoadState.TheEnd) {
                return;
            }

            if (state == LoadStatus.LoadState.Loading) {
                return;
            }

            // Setting Loading before the request blocks duplicate triggers until a callback resets
            // the footer.
            publicAskAdapter.setDefaultFooterStatus(context, LoadStatus.LoadState.Loading);

            isRefreshing = false;
            searchProblems(false, searchTitleEt.getText().toString());
        }
    };

    private void searchProblems(final boolean isShowLoading, final String keywords) {
        try {
            // Every search, including load-more and refresh, re-records the keyword at the top of
            // history.
            addSearchHistory(keywords);
            if (isShowLoading){
                showLoading();
            }
            if (isRefreshing) {
                pageNumber = 1;
            } else {
                pageNumber++;
            }
            JSONObject body = new JSONObject();
            body.put("companyId", AppState.companyId);
            body.put("groupId", AppState.groupId);
            body.put("userId", AppState.userId);
            // The limit field carries the page number, and size carries the page length.
            body.put("limit", pageNumber);
            body.put("size", pageSize);
            body.put("search", keywords);
            body.put("serviceContext", AppState.serviceContext);

            ApiHelper.request("problem", "search-problem-by-content-es", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    // A reply without a result key goes through onError, which also rolls back a
                    // load-more page.
                    if (json.toString().contains("result")) {
                        List<PublicAskItem> publicAskItemList = null;
                        try {
                            // An empty array leaves the list null, and it is passed to
                            // showSearchResults as null.
                            if (!json.get("result").toString().equals("[]")) {
                                publicAskItemList = GsonUtil.fromJsonType(json.getJSONArray("result").toString(), new TypeToken<List<PublicAskItem>>() {
                                }.getType());
                            }
                            showSearchResults(publicAskItemList, keywords);
                        } catch (Exception e) {
                            Log.i("wyy", "loadData e = " + e);
                            finishLoading();
                            // A parse failure resets the footer to Normal so that scrolling can
                            // retry.
                            ListFooterHelper.setFooterState(problemContentRv, publicAskAdapter, LoadStatus.LoadState.Normal);
                        }
                    } else {
                        onError(ErrorMessages.defaultErrorMessage);
                    }
                    finishLoading();
                }

                @Override
                public void onError(String error) {
                    // Undoes the increment from a failed load-more so the next attempt asks for
                    // the same page. Example: a failing page 3 leaves pageNumber at 2, and the
                    // retry sends 3 again.
                    if (!isRefreshing && pageNumber > 1) pageNumber--;
                    finishLoading();
                    ErrorMessages.showToastIfActive(context, ErrorMessages.getErrorMessageOrFallback(error, context, "获取列表失败"));
                    ListFooterHelper.setFooterState(problemContentRv, publicAskAdapter, LoadStatus.LoadState.Normal);
                }
            }, body);
        } catch (Exception e) {
            // Failures while building the body also reset the loading and footer state.
            Log.i("wyy", "loadData: e = " + e.toString());
            finishLoading();
            ListFooterHelper.setFooterState(problemContentRv, publicAskAdapter, LoadStatus.LoadState.Normal);
        }
    }

    private void showSearchResults(List<PublicAskItem> publicAskItemList, String keywords){
        // Results are applied only when the list has a non-null element, so lastSearchKeyword
        // records only searches that returned items.
        if (!CollectionUtil.allElementsNull(publicAskItemList)) {
            publicAskAdapter.setKeywords(keywords);
            lastSearchKeyword = keywords;
            if (isRefreshing) {
                noDataTv.setVisibility(View.GONE);
                problemContentRv.setVisibility(View.VISIBLE);
                publicAskAdapter.setDatas(publicAskItemList);
                problemContentRv.smoothScrollToPosition(0);
            } else {
                publicAskAdapter.addDatas(publicAskItemList);
            }
            // Example: 12 items against pageSize 20 marks TheEnd, while exactly 20 keeps Normal
            // for another load.
            if (publicAskItemList.size() < pageSize) {
                ListFooterHelper.setFooterState(problemContentRv, publicAskAdapter, LoadStatus.LoadState.TheEnd);
            } else {
                ListFooterHelper.setFooterState(problemContentRv, publicAskAdapter, LoadStatus.LoadState.Normal);
            }
        } else if (isRefreshing) {
            noDataTv.setText("暂无相关问题");
            noDataTv.setVisibility(View.VISIBLE);
            problemContentRv.setVisibility(View.GONE);
        } else {
            publicAskAdapter.setDefaultFooterStatus(context, LoadStatus.LoadState.TheEnd);
        }
    }

    /**
     * Reached from every callback path; the refresh layout field may already be null after unbind.
     */
    private void finishLoading() {
        hideLoading();
        if (swipeRefreshWidget != null) swipeRefreshWidget.setRefreshing(false);
    }

    private void addSearchHistory(String keywords){
        if (searchHistory == null){
            searchHistory = new ArrayList<>();
        }
        // An existing keyword is removed first, so it only moves to the front and never appears
        // twice.
        if (searchHistory.contains(keywords)){
            searchHistory.remove(keywords);
        }
        // Example: with ten entries and a new keyword, the tenth entry (index 9) is dropped and
        // the new one is prepended, so the list stays at ten.
        if (searchHistory.size() > 9){
            searchHistory.remove(9);
        }
        searchHistory.add(0, keywords);
    }

    private void removeSearchHistory(String keywords){
        if (searchHistory != null && searchHistory.contains(keywords)){
            searchHistory.remove(keywords);
        }
    }

    //根据软键盘状态切换历史记录与内容view显示
    private void toggleHistoryView(boolean result) {
        // History shows only when requested and it has entries. Otherwise the refresh layout
        // holding the results is shown and both history views are hidden.
        if (result && !CollectionUtil.allElementsNull(searchHistory)) {
            swipeRefreshWidget.setVisibility(View.GONE);
            historyContentRv.setVisibility(View.VISIBLE);
            searchHistoryLl.setVisibility(View.VISIBLE);
            if (searchHistoryAdapter != null && !CollectionUtil.allElementsNull(searchHistory)){
                searchHistoryAdapter.setDatas(searchHistory);
            }
        } else {
            swipeRefreshWidget.setVisibility(View.VISIBLE);
            historyContentRv.setVisibility(View.GONE);
            searchHistoryLl.setVisibility(View.GONE);
        }
    }

}
