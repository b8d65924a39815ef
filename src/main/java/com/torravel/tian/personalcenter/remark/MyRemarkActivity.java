/*
 * Shows one user's remarks as a paged list, with the user chosen by the "userId" intent extra.
 * requestRemarks posts the current page number and pageSize to the problemcomment service. It
 * parses the "result" array with Gson into remarks, and handleRemarks either replaces or appends
 * the adapter data, updates the empty text and the footer, and advances page. Pull-to-refresh and
 * a problemDetailChange EventBus event both restart from page one. Touches on the scroll view
 * schedule a delayed bottom check that calls loadMore. The flags refreshing and loadingMore are
 * shared by these paths: refreshing picks replace or append, and loadingMore blocks overlapping
 * page loads until hideRefreshing clears it.
 */
package com.torravel.tian.personalcenter.remark;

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

import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.torravel.tian.personalcenter.mol.MyRemarConment;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.GsonUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MyRemarkActivity extends BaseActivity implements View.OnClickListener,
        FakeIOSRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RemarkAdapter adapter;
    private FakeIOSRefreshLayout refreshLayout;
    private ScrollViewWithRecycler scrollView;
    private String userId;
    private TextView remarkTitle;
    private LinearLayout dataLoadedLayout;
    private TextView loadText;
    private ProgressBar progressBar;
    private TextView emptyText;

    /**
     * Holds only the page parsed last, and each response replaces it. The adapter keeps the full
     * list that has been shown.
     */
    private List<MyRemarConment> remarks = new ArrayList<>();
    /**
     * The 1-based number of the next page to request. handleRemarks raises it after each non-empty
     * page, and onRefresh resets it to 1.
     */
    private int page = 1;
    /**
     * A page with fewer items than this is treated as the last one.
     */
    private int pageSize = 10;
    private List<MyRemarConment> pageRemarks = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    /**
     * When true, the next response replaces the adapter's data; when false, it is appended.
     */
    private boolean refreshing = false;
    /**
     * Set while a load-more request is running, so scroll checks made in the meantime do not send
     * a second one.
     */
    private boolean loadingMore = false;
    /**
     * The footer's original text, captured before showAllLoaded overwrites it, so loadMore can put
     * it back.
     */
    private CharSequence loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myremark_problem);

        initViews();
        // Registering lets onEventMainThread receive TextHolder events. onDestroy unregisters, so
        // the activity is not kept alive by the bus after it is destroyed.
        EventBus.getDefault().register(this);

        // getStringExtra returns null when the extra is missing, and the equals call below would
        // then throw NullPointerException.
        userId = getIntent().getStringExtra("userId");

        if (!userId.equals(AppState.userId)) {
            remarkTitle.setText("他的评论");
        }
        // The first load runs with refreshing false, so it appends onto the adapter's empty list.
        // showProgress comes from BaseActivity, and hideRefreshing ends it through hideProgress.
        refreshing = false;
        showProgress();
        requestRemarks();
    }

    public void initViews() {
        dataLoadedLayout = (LinearLayout) findViewById(R.id.all_data_loaded_fragmentone);
        loadText = (TextView) findViewById(R.id.loadtext_fragmentone);
        progressBar = (ProgressBar) findViewById(R.id.progress_fragmentone);
        // This needs loadText already found, and it must run before any response can change the
        // footer text.
        loadingText = loadText.getText();
        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        remarkTitle = (TextView) findViewById(R.id.pingl);
        emptyText = (TextView) findViewById(R.id.emptytext);
        recyclerView = (RecyclerView) findViewById(R.id.myrecylerview);
        refreshLayout = (FakeIOSRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        scrollView = (ScrollViewWithRecycler) findViewById(R.id.scrollview_fragmentthree);
        btnBack.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.myrecylerview);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        refreshLayout.setOnRefreshListener(this);
        adapter = new RemarkAdapter(this);
        recyclerView.setAdapter(adapter);

        // Returning false leaves the scroll view to handle the touch normally. Each down and up
        // queues a message with what = 1, 500 ms later, so the bottom check sees the position
        // after the scroll has moved. Several messages can queue up, but loadingMore keeps them
        // from starting more than one request.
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Also runs on a problemDetailChange event. Resetting page and setting refreshing makes
        // the next response replace the whole list.
        refreshing = true;
        page = 1;
        requestRemarks();
    }

    private void loadMore() {
        // Paging runs only while AppState.isLoggedIn is true. Clearing refreshing makes the new
        // page append, and the footer is shown while the request runs.
        if (AppState.isLoggedIn && !loadingMore) {
            loadingMore = true;
            refreshing = false;
            // Restores the footer text, which showAllLoaded may have replaced, and shows the
            // spinner again.
            loadText.setText(loadingText);
            progressBar.setVisibility(View.VISIBLE);
            dataLoadedLayout.setVisibility(View.VISIBLE);
            requestRemarks();
        }
    }

    private void requestRemarks() {
        try {
            // "limit" carries the page number and "num" carries the page size. For example, page 3
            // sends limit 3 and num 10.
            JSONObject params = new JSONObject();
            params.put("companyId", AppState.companyId);
            params.put("groupId", AppState.groupId);
            params.put("userId", userId);
            params.put("limit", page);
            params.put("num", pageSize);
            params.put("serviceContext", AppState.serviceContext);


            ApiHelper.postRequest("problemcomment", "get-my-problem-comment-by-user-id", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The check looks at the whole response text, so a response with no "result"
                    // anywhere in it counts as no data. The footer is hidden, the spinners stop
                    // and the list stays as it was.
                    if (!response.toString().contains("result")) {
                        dataLoadedLayout.setVisibility(View.GONE);
                        hideRefreshing();
                        return;
                    }
                    try {
                        // remarks starts empty, so a "[]" result reaches handleRemarks as an empty
                        // list rather than keeping the previous page.
                        remarks = new ArrayList<MyRemarConment>();
                        if (!response.get("result").toString().equals("[]")) {
                            // GsonUtil returns an untyped result, and the cast relies on the
                            // TypeToken to produce List<MyRemarConment>.
                            remarks = (List<MyRemarConment>) GsonUtil.fromJsonType(
                                    response.getJSONArray("result").toString(),
                                    new TypeToken<List<MyRemarConment>>() {
                                    }.getType());
                        }
                        // handleRemarks also calls hideRefreshing in its own finally block. The
                        // second call here repeats the same state changes, so running it twice is
                        // harmless.
                        handleRemarks();
                    } catch (Exception e) {
                        Log.i("CJ",
                                "GetMyStar e = "
                                        + e
                        );
                        dataLoadedLayout.setVisibility(View.GONE);
                    } finally {
                        hideRefreshing();
                    }
                }

                // On a network error, the list and page stay as they were, so the next scroll
                // check or refresh asks for the same page again.
                @Override
                public void onError(String e) {
                    hideRefreshing();
                    dataLoadedLayout.setVisibility(View.GONE);
                }
            }, params);
        } catch (Exception e) {
            Log.i("CJ",
                    "getCropList: e = " + e.toString()
            );
            hideRefreshing();
            dataLoadedLayout.setVisibility(View.GONE);
        }
    }

    private void handleRemarks() {
        try {
            // When CollectionUtil.allElementsNull reports true for this page, page is not
            // advanced. A later page only shows the all-loaded footer, while the first page swaps
            // the list for the empty text.
            if (CollectionUtil.allElementsNull(remarks)) {
                if (page > 1) {
                    showAllLoaded();
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    dataLoadedLayout.setVisibility(View.GONE);
                }
            } else {

                if (!refreshing) {
                    adapter.addDatas(remarks);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setDatas(remarks);
                    adapter.notifyDataSetChanged();
                }
                // This undoes the empty state for a first page that has items. That matters after
                // a refresh that follows an earlier empty result.
                if (page == 1 && remarks.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // With pageSize 10, a page of 7 shows the all-loaded footer, and a page of 10
                // hides the footer so scrolling can load more. If exactly 10 remain, one more
                // request returns nothing and the page > 1 branch shows the footer.
                if (remarks.size() < pageSize) {
                    showAllLoaded();
                } else {
                    dataLoadedLayout.setVisibility(View.GONE);
                }
                // page advances only after a page that contains items.
                page++;
            }
        } catch (Exception e) {
            Log.i("CJ",
                    "GetMyStar e = " + e
            );
            dataLoadedLayout.setVisibility(View.GONE);
        } finally {
            hideRefreshing();
        }
    }

    // Loads the next page once the scroll view has been scrolled to near its bottom
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int scrollY = scrollView.getScrollY();
                int height = scrollView.getHeight();
                // This is the measured height of the scroll view's single child, which is the
                // total scrollable content.
                int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                // At the top, or when the content is shorter than the view so scrollY stays 0, no
                // page is loaded.
                if (scrollY == 0) {
                    return;
                }
                // The check allows 10 px of slack. For example, with scrollY 1500 and height 800,
                // a child of 2305 gives 2300 >= 2295, so the next page loads. Nothing loads while
                // a pull refresh is running.
                if (scrollY + height >= scrollViewMeasuredHeight - 10 && !refreshLayout.isRefreshing()) {
                    loadMore();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending bottom-check messages so none of them reaches the views after the activity
        // is destroyed.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(TextHolder event) {
        // getText must be non-null. Any event text other than problemDetailChange is ignored.
        if (event.getText().equals(EventNames.problemDetailChange)) {
            onRefresh();
        }
    }

    /**
     * Ends every kind of loading at once: BaseActivity's progress, the loadingMore guard and the
     * pull-to-refresh spinner.
     */
    private void hideRefreshing() {
        super.hideProgress();
        loadingMore = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Replaces the footer text and hides its spinner. loadMore restores the text from loadingText.
     */
    private void showAllLoaded() {
        loadText.setText("已经全部加载完毕");
        progressBar.setVisibility(View.GONE);
        dataLoadedLayout.setVisibility(View.VISIBLE);
    }


}
