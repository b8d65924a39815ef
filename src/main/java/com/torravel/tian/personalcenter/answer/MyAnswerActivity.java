/*
 * Shows one user's answers as a paged list. The answers come from the JSON-RPC method
 * "get-my-askan-by-user-id" on the "answer" API, sent by POST, and are shown through
 * MyAnswerAdapter. Three paths lead into loadAnswers: the first load in onCreate, pull-to-refresh
 * through onRefresh, and a delayed scroll-to-bottom check in scrollHandler that calls loadMore.
 * loadAnswers builds the body from AppState and the current page and hands it to requestApi.
 * requestApi's response handler either replaces the adapter data or appends to it, depending on
 * refreshing, then advances page. page, refreshing and loadingMore are state shared across these
 * calls, and an EventBus problemDetailChange event forces a refresh.
 */
package com.torravel.tian.personalcenter.answer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.torravel.tian.personalcenter.mol.MyAnswerConment;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.AuthJsonRequest;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的提问 回复
 */

public class MyAnswerActivity extends BaseActivity implements View.OnClickListener, FakeIOSRefreshLayout.OnRefreshListener {

    private ImageView backButton;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private AuthJsonRequest request;
    private MyAnswerAdapter adapter;
    private FakeIOSRefreshLayout refreshLayout;
    private TextView titleText;
    private TextView emptyText;


    /**
     * Read from the starting Intent's "userId" extra, which must be present because onCreate calls
     * equals on it; it is sent as the request's userId.
     */
    private String userId;

    /**
     * After each non-empty response this points to the same list object as fetchedAnswers, which
     * holds the page just parsed.
     */
    private ArrayList<MyAnswerConment> answers = new ArrayList<>();

    /**
     * 1-based page number, sent as "limit". onRefresh resets it to 1, and each non-empty page
     * increments it, so the next load asks for the following page.
     */
    private int page = 1;
    /**
     * Sent as "num". A page with fewer items than this is taken as the last one and switches the
     * footer to the all-loaded text.
     */
    private int pageSize = 10;

    private ArrayList<MyAnswerConment> fetchedAnswers = new ArrayList<>();

    private ScrollViewWithRecycler scrollView;

    private LinearLayout loadMoreLayout;

    private TextView loadText;
    /**
     * The footer's original layout text, kept so loadMore can restore it after showAllLoaded has
     * replaced it.
     */
    private CharSequence loadingText;
    private ProgressBar progressBar;

    /**
     * True from loadMore until a response or error arrives; it stops repeated scroll checks from
     * sending overlapping requests.
     */
    private boolean loadingMore = false;

    private List<String> imageUrls = new ArrayList<>();

    /**
     * Chooses how a result lands in the adapter: true replaces the list (setDatas), false appends
     * to it (addDatas).
     */
    private boolean refreshing = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myanswer_problem);
        initViews();
        userId = getIntent().getStringExtra("userId");
        // Any user other than AppState.userId gets the other-user title.
        if (!userId.equals(AppState.userId)){
            titleText.setText("他的回答");
        }

        // Starting with false makes the first page append to the empty adapter, which has the same
        // effect as a replace.
        refreshing = false;
        // Registered before the first load and unregistered in onDestroy, so refresh events only
        // arrive while the activity exists.
        EventBus.getDefault().register(this);
        showLoading();
        loadAnswers();
    }

    public void  initViews(){
        loadMoreLayout = (LinearLayout) findViewById(R.id.all_data_loaded_fragmentone);
        loadText = (TextView) findViewById(R.id.loadtext_fragmentone);
        // Captured before any setText call, so this is the text defined in the layout.
        loadingText = loadText.getText();

        // 圆形加载进度
        progressBar = (ProgressBar) findViewById(R.id.progress_fragmentone);

        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.huida);
        emptyText = (TextView) findViewById(R.id.emptytext);
        refreshLayout = (FakeIOSRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        scrollView = (ScrollViewWithRecycler) findViewById(R.id.scrollview_fragmentthree);
        backButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.myrecylerview);
        // LinearLayout.VERTICAL and LinearLayoutManager.VERTICAL share the same value, so the list
        // scrolls vertically.
        layoutManager = new LinearLayoutManager(this,LinearLayout.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        refreshLayout.setOnRefreshListener(this);
        adapter = new MyAnswerAdapter(this);
        recyclerView.setAdapter(adapter);

        // On both press and release, a bottom check is queued for 500 ms later so it reads the
        // scroll position after the gesture has moved the view. Returning false leaves the touch
        // to the scroll view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        //延迟函数，500毫秒后执行
                        scrollHandler.sendEmptyMessageDelayed(1, 500);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Created on the main thread, so handleMessage runs there and can touch views. It loads more
     * when the visible bottom is within 10 px of the content bottom. Example: scrollY 900, height
     * 1200, child height 2105 becomes 2095; 900 + 1200 = 2100 ≥ 2095, so loadMore runs.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int scrollViewMeasuredHeight = scrollView.getScrollY();// 滑动控件的距离
                int measureHeight = scrollView.getHeight();// 本控件的高度
                int childHeight = scrollView.getChildAt(0)
                        .getMeasuredHeight();
                // A scrollY of 0 means the view is at the top, for example when the content is
                // shorter than the view and cannot scroll; no extra page is requested then.
                if (scrollViewMeasuredHeight == 0) {
                    return;
                }
                childHeight = childHeight - 10;
                if (scrollViewMeasuredHeight + measureHeight >=
                        childHeight) {
                    // While a pull-to-refresh is showing, no page is appended, so the refreshing
                    // flag it set is not cleared halfway.
                    if (refreshLayout.isRefreshing()){
                    }else {
                        loadMore();
                    }

                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Set before loading so handleResult replaces the list instead of appending page 1 onto
        // the old items.
        refreshing = true;
        page = 1;
        loadAnswers();
    }

    private void loadMore() {
        // Paging continues only while AppState.isLoggedIn is true. Clearing refreshing makes
        // the result append.
        if (AppState.isLoggedIn == true && !loadingMore) {
            loadingMore = true;
            refreshing = false;
            // Puts the loading text back in case showAllLoaded replaced it on an earlier page.
            loadText.setText(loadingText);
            progressBar.setVisibility(View.VISIBLE);
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadAnswers();
        }

    }

    /**
     * Reads page at call time. If building the body throws, the catch clears the load-more guard,
     * the spinners and the footer so a later attempt can start.
     */
    private void loadAnswers() {
        int undermore = page;
        try {
            JSONObject obj = new JSONObject();
            obj.put("companyId", AppState.companyId);
            obj.put("groupId", AppState.groupId);
            obj.put("userId",userId);
            obj.put("limit",page);
            obj.put("num",pageSize);
            obj.put("serviceContext", AppState.serviceContext);
            // The whole body goes as the single variadic parameter of the JSON-RPC call.
            requestApi("answer", "get-my-askan-by-user-id",obj);
        } catch (Exception e) {
            Log.i("CJ", "getCropList: e = " + e.toString());
            loadingMore = false;
            hideLoading();
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an authenticated POST to ApiHelper.buildUrl(apiName) with a JSON-RPC body from
     * buildJsonRpcRequest(method, params), then queues it on the app-wide request queue. Volley
     * delivers both listeners on the main thread.
     */
    public void requestApi(String apiName, String method, Object... params) {
        try {
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(apiName), ApiHelper.buildJsonRpcRequest(method, params),
                    new Response.Listener() {

                        @Override
                        public void onResponse(Object response) {
                            // Cleared first, so every branch of handleResult below, including its
                            // early returns, lets the next load-more through.
                            loadingMore = false;
                            JSONObject res = (JSONObject) response;
                            handleResult(res);
                        }

                        void handleResult(JSONObject obj) {

                            // Any response whose text lacks "result" only hides the footer and
                            // spinners; the list stays as it is.
                            if (!obj.toString().contains("result")) {
                                loadMoreLayout.setVisibility(View.GONE);
                                hideLoading();
                                return;
                            } else {
                                try {
                                    // An empty array on a later page shows the all-loaded footer,
                                    // and on page 1 swaps the list for the empty text. page is not
                                    // incremented, so the next scroll check asks for the same page
                                    // again.
                                    if (obj.get("result").toString().equals("[]")) {
                                        if (page > 1) {
                                            showAllLoaded();
                                        } else {
                                            if (page == 1) {
                                                emptyText.setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        fetchedAnswers = (ArrayList<MyAnswerConment>) GsonUtil.fromJsonType(obj.getJSONArray("result").toString(), new TypeToken<List<MyAnswerConment>>() {
                                        }.getType());
                                        // This return is inside the try, so the finally block
                                        // still hides the spinners.
                                        if (fetchedAnswers == null || fetchedAnswers.size() <= 0) {
                                            return;
                                        }
                                        answers = new ArrayList<>();
                                        answers = fetchedAnswers;
                                        if (answers.size() > 0) {
                                            // refreshing true replaces the adapter contents with
                                            // this page; false appends it after the pages already
                                            // shown.
                                            if (!refreshing) {
                                                adapter.addDatas(answers);
                                                adapter.notifyDataSetChanged();
                                            }
                                            if (refreshing) {
                                                adapter.setDatas(answers);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                        // Only the first page decides between the list and the
                                        // empty text; later pages leave the visibility alone.
                                        if (page == 1) {
                                            if (answers.size() > 0) {
                                                emptyText.setVisibility(View.GONE);
                                                recyclerView.setVisibility(View.VISIBLE);
                                            } else {
                                                emptyText.setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.GONE);
                                            }
                                        }
                                        // Example: 7 items with pageSize 10 shows "已经全部加载完毕"; a
                                        // full 10 hides the footer because more may follow.
                                        if (answers.size() < pageSize) {
                                            showAllLoaded();
                                        } else {
                                            loadMoreLayout.setVisibility(View.GONE);
                                        }
                                        // After a refresh, page goes from 1 to 2, so the next
                                        // scroll load continues after the fresh first page.
                                        page++;
                                    }
                                } catch (Exception e) {
                                    Log.i("CJ", "GetMyStar e = " + e);
                                    loadMoreLayout.setVisibility(View.GONE);
                                } finally {
                                    // Runs on every path out of the try, so the base loading view
                                    // and the pull-to-refresh spinner never stay on after a
                                    // response.
                                    hideLoading();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingMore = false;
                            hideLoading();
                            loadMoreLayout.setVisibility(View.GONE);

                            // A message produced by ApiHelper for the error is shown if there is
                            // one; otherwise a generic list-load failure toast is shown.
                            if (ApiHelper.getErrorMessage(error) != null) {
                                Toast.makeText(MyAnswerActivity.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(MyAnswerActivity.this, "获取列表失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );
        } catch (JSONException e) {
            loadingMore = false;
            hideLoading();
            loadMoreLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
        // Runs after the try in every case, adding the request built above to the shared queue.
        ApplicationController.getInstance().addRequest(request);
    }




    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops any queued 500 ms bottom checks so handleMessage cannot run against the views
        // after destroy.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(TextHolder holder) {
        // Only the problemDetailChange text triggers a reload from page 1; any other TextHolder
        // text is ignored.
        if (holder.getText().equals(EventNames.problemDetailChange)) {
            onRefresh();
        }
    }

    /**
     * Also stops the pull-to-refresh spinner. The null check covers calls made before initViews
     * has assigned refreshLayout.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Overwrites the footer text, which is why loadMore restores loadingText before showing the
     * footer again.
     */
    private void showAllLoaded() {
        loadText.setText("已经全部加载完毕");
        progressBar.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.VISIBLE);
    }
}
