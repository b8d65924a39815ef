/*
 * Shows a pageable list of experts fetched from the attentionexpert service, with a search bar
 * that slides aside to reveal a keyword field and switches the list to paged search results.
 * onCreate binds the views, sets up the list, wires the listeners, prepares the animators and
 * sends the first browse request. Replies pass through sendExpertRequest or sendSearchRequest into
 * updateListView, which fills the shared adapter and sets the footer state. Layout changes show
 * when the soft keyboard opens and closes, and that drives search: closing it on a new keyword
 * starts a search, while an empty field folds the bar and restoreExpertList puts the cached browse
 * list back. The flags firstPage, searching, keyboardVisible and searchBarExpanded are shared by
 * all these paths, and firstPage serves browse and search paging alike.
 */
package com.torravel.tian.problem.expertproblem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.loadmore.LoadStatus;
import com.torravel.tian.loadmore.ListFooterHelper;
import com.torravel.tian.loadmore.OnLoadMoreListener;
import com.torravel.tian.network.ClearedListener;
import com.torravel.tian.problem.model.AskExpertItem;
import com.torravel.tian.problem.model.SearchExpertInfoItem;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.ClearableEditText;
import com.torravel.tian.util.DensityUtil;
import com.torravel.tian.util.GsonUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the back button and the search bar. It is also the refresh
 * listener of the pull-to-refresh layout, whose onRefresh reloads whichever list is on screen.
 */
public class AskExpertActivity extends BaseActivity implements View.OnClickListener,FakeIOSRefreshLayout.OnRefreshListener {
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.search_title_empty)
    TextView searchTitleEmpty;
    @Bind(R.id.search_bar_child)
    LinearLayout searchBarChild;
    @Bind(R.id.search_title)
    ClearableEditText searchTitle;
    @Bind(R.id.search_bar)
    RelativeLayout searchBar;

    @Bind(R.id.myrecylerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_widget)
    FakeIOSRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.emptytext)
    TextView emptytext;
    @Bind(R.id.frame_content)
    FrameLayout frameContent;
    @Bind(R.id.ask_expert_main)
    LinearLayout askExpertMain;

    /**
     * page is the next browse page number, sent as "limit". It is reset to 1 by a first-page
     * browse request and rises by one only after a non-empty result.
     */
    private int page = 1;
    /**
     * pageSize is sent as "num" and is also the footer threshold: a page with fewer entries than
     * this marks the end of the list.
     */
    private int pageSize = 10;
    /**
     * firstPage is true while the next reply should replace the adapter content rather than append
     * to it. It also governs the pull spinner and the loading dialog, and it blocks load-more
     * until a first page is shown; browse and search share it.
     */
    private boolean firstPage = true;
    private ExpertListAdapter adapter;

    /**
     * Holds the last request built by either send method; that request is the one handed to the
     * queue.
     */
    private AuthJsonRequest request;
    /**
     * searchPage is the search counterpart of page: reset to 1 by a first-page search and raised
     * only after a non-empty result.
     */
    private int searchPage = 1;

    /**
     * expertList holds only the latest parsed browse page and is emptied once updateListView has
     * put it in the adapter, so its size is that page's count. cachedExpertList keeps every browse
     * page for restoring after a search and is emptied only by a browse refresh.
     */
    private ArrayList<Map<String, Object>> expertList = new ArrayList<Map<String, Object>>();
    private ArrayList<Map<String, Object>> cachedExpertList = new ArrayList<Map<String, Object>>();
    /**
     * searchResults holds the latest search page, and searching is true while the list shows
     * search results. lastKeyword is the keyword of the last search started, so closing the
     * keyboard again on the same text does not search again.
     */
    private ArrayList<Map<String, Object>> searchResults = new ArrayList<Map<String, Object>>();
    private boolean searching = false;
    private String lastKeyword = "";



    /**
     * Views must be bound before anything below touches them. The clear button folds the bar at
     * once only when the keyboard is hidden; with the keyboard up, the fold waits for
     * layoutListener to see the keyboard close on an empty field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_ask);
        ButterKnife.bind(this);
        searchTitle.setClearInterface(new ClearedListener() {
            @Override
            public void cleared() {
                if (!keyboardVisible){
                    collapseSearchBar();
                }
            }
        });

        // initSearchViews runs last. It sets inputMethodManager and the animators, which the
        // listeners use only once the user acts, and it sends the first browse request.
        initRecyclerView();
        bindListeners();
        initSearchViews();
    }

    /**
     * On returning to the screen, hides a keyboard that is showing, or folds an expanded bar whose
     * field is empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        syncSearchBar();
    }

    /**
     * The label and the edit field get the same hint, so the bar reads the same collapsed and
     * expanded. The loading dialog shown here is dismissed by the first browse reply or error,
     * because firstPage is still true at that point.
     */
    private void initSearchViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        searchTitleEmpty.setHint("搜索你的专家");
        searchTitle.setHint("搜索你的专家");

        initAnimators();
        showLoadingDialog();
        loadExperts();
    }

    /**
     * One adapter instance serves both browse and search results; only the data handed to it
     * changes.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter = new ExpertListAdapter(AskExpertActivity.this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 注册点击、触摸、滚动和布局监听，并初始化列表底部状态
     */
    public void bindListeners() {
        btnBack.setOnClickListener(this);
        searchBar.setOnClickListener(this);
        searchTitle.setOnClickListener(this);

        frameContent.setOnTouchListener(touchListener);
        emptytext.setOnTouchListener(touchListener);
        mRecyclerView.setOnTouchListener(touchListener);

        searchTitle.setOnEditorActionListener(editorActionListener);
        mRecyclerView.addOnScrollListener(loadMoreListener);
        askExpertMain.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The footer starts in Loading because the first browse request is about to go out. Its
        // retry listener asks again for the current mode's next page.
        ListFooterHelper.setupFooter(AskExpertActivity.this, mRecyclerView, pageSize,
                LoadStatus.LoadState.Loading, retryClickListener);
    }

    /**
     * Picks the request for the mode on screen. A search takes the keyword from the field as it is
     * now.
     */
    private void loadNextPage(){
        if (searching){
            searchExpert(searchTitle.getText().toString());
        }else{
            loadExperts();
        }
    }

    /**
     * The keyboard's search key only hides the keyboard; the search itself starts in
     * layoutListener once it sees the keyboard gone. Returning true consumes the action, and other
     * actions are left to the default handling.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                inputMethodManager.hideSoftInputFromWindow(searchTitle.getWindowToken(), 0);
                return true;
            }
            return false;
        }
    };

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener(){
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // 设置正在加载更多
            if (firstPage) {
                return;
            }
            LoadStatus.LoadState state = ListFooterHelper.getFooterState(mRecyclerView, adapter);
            if (state == LoadStatus.LoadState.TheEnd) {
                return;
            }
            if (state == LoadStatus.LoadState.Loading) {
                return;
            }
            // Loading is set before the request is sent. Later scroll callbacks then return at the
            // check above until the reply moves the footer to Normal, TheEnd or NetWorkError.
            ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.Loading);
            loadNextPage();
        }
    };

    /**
     * A touch on the list, the empty text or the content frame hides an open keyboard, which lets
     * layoutListener start or end a search, or else folds an empty expanded bar. Returning false
     * leaves the touch to the view, so scrolling still works.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            syncSearchBar();
            return false;
        }
    };

    /**
     * Rebuilds the footer in Loading state without a retry listener and asks for the current
     * mode's next page again. The page counters still point at the page that failed, since they
     * rise only after a non-empty success.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ListFooterHelper.setupFooter(AskExpertActivity.this, mRecyclerView, pageSize, LoadStatus.LoadState.Loading, null);
            loadNextPage();
        }
    };

    /**
     * Set only by layoutListener from the window's visible height. The rest of the activity reads
     * it as the keyboard-open state.
     */
    private boolean keyboardVisible = false;
    /**
     * 视图树变化监听器
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                // The visible frame shrinks when the keyboard opens. heightDiff is the root height
                // minus the visible height, and subtracting the status bar height (r.top) leaves
                // the covered part. Example with the keyboard up: root 1920, r.top 60, r.bottom
                // 1000 gives heightDiff 1920 − 940 = 980, and 980 − 60 = 920 > 150, so the
                // keyboard counts as open. With it down, r.bottom 1920 gives 1920 − 1860 = 60, and
                // 60 − 60 = 0 < 150.
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    askExpertMain.getWindowVisibleDisplayFrame(r);
                    int screenHeight = askExpertMain.getRootView().getHeight();
                    int statusBarHeight = r.top;
                    int heightDiff = screenHeight - (r.bottom - r.top);
                    // Only the change between states acts, so repeated layout passes in one state
                    // do nothing. On the change from open to closed, a new non-empty keyword
                    // starts a search. The same keyword or an empty field goes to
                    // collapseSearchBar, which acts only on an empty field, so closing on the same
                    // keyword leaves the results as they are.
                    if (keyboardVisible){
                        if (heightDiff - statusBarHeight < 150) {
                            String text = searchTitle.getText().toString();
                            keyboardVisible = false;
                            if (!text.equals("")){
                                if (!text.equals(lastKeyword)){
                                    // searching is set before the request is sent, so the check in
                                    // sendSearchRequest does not drop the reply.
                                    searching = true;
                                    startSearch(text);
                                }else{
                                    collapseSearchBar();
                                }
                            }else{
                                collapseSearchBar();
                            }
                        }
                    }else{
                        if (heightDiff - statusBarHeight > 150) {
                            keyboardVisible = true;
                        }
                    }
                }
            };

    /**
     * Both animators move searchBarChild along translationX between 0 and minus the offset from
     * DensityUtil.getCenteredXOffset. That offset is taken once, in initAnimators; showing slides
     * the bar left and hiding slides it back.
     */
    private ObjectAnimator showSearchAnimator;
    private ObjectAnimator hideSearchAnimator;

    /**
     * searchBarExpanded is true from the tap that starts the show slide until collapseSearchBar
     * runs. It keeps repeated taps and repeated collapses from running the animators twice.
     */
    private boolean searchBarExpanded = false;
    private InputMethodManager inputMethodManager;

    private void initAnimators(){
        showSearchAnimator = ObjectAnimator.ofFloat(searchBarChild, "translationX",
                0f, -DensityUtil.getCenteredXOffset(this, searchBarChild));
        showSearchAnimator.setDuration(250);
        showSearchAnimator.addListener(new AnimatorListenerAdapter() {
            // Only after the slide ends are the label and the edit field swapped, the field
            // focused and the keyboard forced up. The keyboard opening is then picked up by
            // layoutListener.
            @Override
            public void onAnimationEnd(Animator animation) {
                searchTitleEmpty.setVisibility(View.INVISIBLE);
                searchTitle.setVisibility(View.VISIBLE);
                searchTitle.requestFocus();
                searchTitle.setFocusable(true);
                inputMethodManager.showSoftInput(searchTitle, InputMethodManager.SHOW_FORCED);
            }
        });

        hideSearchAnimator = ObjectAnimator.ofFloat(searchBarChild, "translationX",
                -DensityUtil.getCenteredXOffset(this, searchBarChild), 0);
        hideSearchAnimator.setDuration(250);
        hideSearchAnimator.addListener(new AnimatorListenerAdapter() {
            // Adds nothing of its own, because collapseSearchBar swaps the views back before
            // starting this slide.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_bar:
            case R.id.search_title:
                // Guarded so repeated taps do not restart the animation. searching is set only when
                // a query is sent, so the browse list and its paging stay as they are until then.
                if (!searchBarExpanded) {
                    showSearchAnimator.start();
                    searchBarExpanded = true;
                }
                break;
            case R.id.btn_back:
                // Hides the keyboard from the field's window before the activity finishes.
                inputMethodManager.hideSoftInputFromWindow(searchTitle.getWindowToken(),0);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Pull-to-refresh reloads the current mode from its first page. For a search the keyword is
     * read from the field now, and searchExpert resets searchPage. For browsing, the cache is
     * emptied so that it holds only the pages fetched from here on, and loadExperts resets page.
     */
    @Override
    public void onRefresh() {
        firstPage = true;
        ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.Loading);
        if (searching){
            searchResults.clear();
            searchExpert(searchTitle.getText().toString());
        }else{
            cachedExpertList.clear();
            loadExperts();
        }
    }

    /**
     * 获取专家列表
     */
    private void loadExperts() {
        try {
            // With firstPage set, page goes back to 1 and the pull spinner is shown. Otherwise
            // page is the one after the last non-empty page received.
            if (firstPage) {
                page = 1;
                mSwipeRefreshLayout.setRefreshing(true);
            }

            JSONObject param = new JSONObject();
            param.put("companyId", AppState.companyId);
            param.put("groupId", AppState.groupId);
            param.put("userId", AppState.userId);
            param.put("num", pageSize);
            param.put("limit", page);
            param.put("serviceContext", AppState.serviceContext);

            sendExpertRequest("attentionexpert", "all-expert-info", param);

        } catch (Exception e) {
            Log.i("wyy", "getCropList: e = " + e.toString());
            if (firstPage) {
                mSwipeRefreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }
            ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.Normal);

        }
    }

    /**
     * Posts a JSON-RPC call built by ApiHelper to the named service and queues it through
     * ApplicationController. The varargs become the call's parameters, which here is a single JSON
     * object. The listener turns each AskExpertItem of a non-empty result into a string-keyed map.
     */
    public void sendExpertRequest(String serviceName, String methodName, Object... params) {
        try {
            request = new AuthJsonRequest(Request.Method.POST,
                    ApiHelper.buildUrl(serviceName),
                    ApiHelper.buildJsonRpcRequest(methodName, params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject obj) {
                            // Only a response whose text contains "result" is handled; any other
                            // ends a first-page spinner and puts the footer back to Normal.
                            if (obj.toString().contains("result")) {
                                try {
                                    if (firstPage) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        dismissLoadingDialog();
                                    }
                                    // An empty array adds nothing and leaves page unchanged. Past
                                    // the first page it marks the end; as the first page it shows
                                    // the empty text.
                                    if (obj.get("result").toString().equals("[]")) {
                                        if (!firstPage) ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.TheEnd);
                                        else updateListView();
                                    }else{
                                        Type listType = new TypeToken<List<AskExpertItem>>() {
                                        }.getType();
                                        List<AskExpertItem> list = (List<AskExpertItem>) GsonUtil.fromJsonType(obj.getJSONArray("result").toString(), listType);
                                        Map<String, Object> map;
                                        // Each map goes into both expertList, for this page's
                                        // append, and cachedExpertList, for restoring after a
                                        // search; the same map object sits in both lists.
                                        for (AskExpertItem item : list) {
                                            map = new HashMap<>();
                                            map.put("portraitUrl", item.getPortraitUrl());
                                            map.put("authenticateStatus", item.getAuthenticateStatus());
                                            map.put("expertUserName", item.getExpertUserName());
                                            map.put("createDate", item.getCreateDate());
                                            map.put("expertUserId", item.getExpertUserId());
                                            map.put("comments", item.getComments());
                                            map.put("jobTitle", item.getJobTitle());

                                            expertList.add(map);
                                            cachedExpertList.add(map);
                                        }
                                        updateListView();

                                        // page rises only here, after a non-empty page, so a
                                        // failed or empty reply leaves the same page to be asked
                                        // for again.
                                        page++;
                                    }
                                } catch (Exception e) {
                                    ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.Normal);
                                    Log.i("wyy", "GetMyZhuanjia e = " + e);
                                    if (firstPage) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        dismissLoadingDialog();
                                    }
                                }
                            } else {
                                if (firstPage) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    dismissLoadingDialog();
                                }
                                ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.Normal);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (firstPage) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                dismissLoadingDialog();
                            }
                            ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.NetWorkError);
                            if (ApiHelper.getErrorMessage(error) != null) {
                                Toast.makeText(AskExpertActivity.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(AskExpertActivity.this, "获取列表失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(request);
    }

    /**
     * 搜索专家
     */
    private void searchExpert(String keyword) {
        try {
            if (firstPage) {
                searchPage = 1;
                mSwipeRefreshLayout.setRefreshing(true);
            }

            JSONObject param = new JSONObject();
            param.put("companyId", AppState.companyId);
            param.put("groupId", AppState.groupId);
            param.put("userId", AppState.userId);
            param.put("limit", searchPage);
            param.put("num", pageSize);
            param.put("keyWord", keyword);
            param.put("serviceContext", AppState.serviceContext);

            sendSearchRequest("attentionexpert", "search-expert", param);

        } catch (Exception e) {
            Log.i("wyy", "searchExpert: e = " + e.toString());
            dismissLoadingDialog();
            mSwipeRefreshLayout.setRefreshing(false);
            ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.Normal);
        }
    }

    /**
     * Search replies are mapped from SearchExpertInfoItem, with createDate and comments set to
     * empty strings rather than taken from the item. This listener never dismisses the loading
     * dialog.
     */
    public void sendSearchRequest(String serviceName, String methodName, Object... params) {
        try {
            request = new AuthJsonRequest(Request.Method.POST,
                    ApiHelper.buildUrl(serviceName),
                    ApiHelper.buildJsonRpcRequest(methodName, params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject obj) {
                            // The spinner ends for a first page before the searching check, so a
                            // reply to an abandoned search still stops it.
                            if (firstPage) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // A search closed before its answer came leaves the browse list alone.
                            if (!searching) {
                                return;
                            }

                            if (obj.toString().contains("result")) {
                                try {
                                    // Cleared on every parsed response, so an empty first page
                                    // leaves the buffer empty and updateListView shows the empty
                                    // text. An empty later page only marks the end.
                                    searchResults.clear();
                                    if (obj.get("result").toString().equals("[]")) {
                                        if (!firstPage) {
                                            ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.TheEnd);
                                            return;
                                        }

                                    }else{
                                        Type listType = new TypeToken<List<SearchExpertInfoItem>>() {
                                        }.getType();
                                        List<SearchExpertInfoItem> list = (List<SearchExpertInfoItem>) GsonUtil.fromJsonType(obj.getJSONArray("result").toString(), listType);
                                        Map<String, Object> map;
                                        for (SearchExpertInfoItem item : list) {
                                            map = new HashMap<>();
                                            map.put("portraitUrl", item.getPortraitUrl());
                                            map.put("createDate", "");
                                            map.put("authenticateStatus", item.getAuthenticateStatus());
                                            map.put("expertUserName", item.getExpertUserName());
                                            map.put("expertUserId", item.getExpertUserId());
                                            map.put("comments", "");
                                            map.put("jobTitle", item.getJobTitle());

                                            searchResults.add(map);
                                        }
                                        // searchPage rises only after a non-empty page, so an
                                        // empty or failed reply leaves the same page to be asked
                                        // for again.
                                        searchPage++;
                                    }
                                    // Example with pageSize 10: a first page of 10 replaces the
                                    // adapter data and sets the footer to Normal. A next page of 3
                                    // is appended and sets TheEnd, since 3 < 10.
                                    updateListView();

                                } catch (Exception e) {
                                    ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.Normal);
                                    Log.i("wyy", "GetMySearchExpert e = " + e);

                                }
                            } else if (obj.toString().contains("me.torravel.portal.NoSuchUserException")) {
                                emptytext.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(AskExpertActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure sets the footer to NetWorkError and ends a first
                            // page's spinner, then shows ApiHelper's message or a fixed text.
                            ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.NetWorkError);

                            if (firstPage) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            if (ApiHelper.getErrorMessage(error) != null) {
                                Toast.makeText(AskExpertActivity.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(AskExpertActivity.this, "获取列表失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(request);
    }

    /**
     * Puts the current mode's buffer into the adapter, replacing the data on a first page (and
     * then clearing firstPage) and appending it otherwise. A page shorter than pageSize sets the
     * footer to TheEnd and a full page sets Normal. An empty buffer hides the list and shows the
     * empty text, leaving firstPage and the footer untouched.
     */
    private void updateListView(){
        if (searching){
            if (searchResults.size() > 0){
                emptytext.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (firstPage){
                    adapter.setDatas(searchResults);
                    firstPage = false;
                }else{
                    adapter.addDatas(searchResults);
                }
                adapter.notifyDataSetChanged();
                if (searchResults.size() < pageSize) {
                    ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.TheEnd);
                }else{
                    ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.Normal);
                }

            }else{
                emptytext.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }else{
            if (expertList.size() > 0){
                emptytext.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (firstPage) {
                    adapter.setDatas(expertList);
                    firstPage = false;
                }else{
                    adapter.addDatas(expertList);
                }
                adapter.notifyDataSetChanged();
                if (expertList.size() < pageSize) {
                    ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.TheEnd);
                } else {
                    ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.Normal);
                }
                // Clearing expertList after the append keeps the next page from adding this one
                // twice. searchResults is cleared at the start of each search reply instead.
                expertList.clear();

            }else{
                emptytext.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Leaves search mode and shows cachedExpertList, which holds every browse page loaded so far,
     * so no request is sent. The footer follows the cached total: 7 entries set TheEnd because 7 <
     * 10, while 20 set Normal. With nothing cached, the empty text shows and firstPage and the
     * spinner stay as they were.
     */
    private void restoreExpertList(){
        searching = false;
        searchResults.clear();
        lastKeyword = "";
        if (cachedExpertList.size() > 0){
            emptytext.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.setDatas(cachedExpertList);
            adapter.notifyDataSetChanged();
            // The browse list is on screen again, so load-more goes on from its next page.
            firstPage = false;
            mSwipeRefreshLayout.setRefreshing(false);
            if (cachedExpertList.size() < pageSize) {
                ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.TheEnd);
            }else{
                ListFooterHelper.setFooterState(mRecyclerView, adapter, LoadStatus.LoadState.Normal);
            }
        }else{
            emptytext.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Each new keyword starts from the first search page. lastKeyword is stored once the request
     * is queued, so a later close of the keyboard on the same text does not send it again.
     */
    private void startSearch(String keyword){
        firstPage = true;
        searchExpert(keyword);
        lastKeyword = keyword;
    }

    /**
     * Acts only when the field is empty and the bar is expanded. The label is swapped back in
     * before the slide starts, and folding the bar always leaves search mode through
     * restoreExpertList.
     */
    private void collapseSearchBar(){
        if (TextUtils.isEmpty(searchTitle.getText().toString())){
            if (searchBarExpanded){

                searchTitle.setVisibility(View.GONE);
                searchTitleEmpty.setVisibility(View.VISIBLE);
                hideSearchAnimator.start();
                searchBarExpanded = false;

                restoreExpertList();
            }
        }
    }

    /**
     * With the keyboard open, this only hides it, and the search or fold follows in layoutListener
     * once the layout grows back. With the keyboard closed, it folds an empty expanded bar.
     */
    public void syncSearchBar() {
        if (keyboardVisible) {
            inputMethodManager.hideSoftInputFromWindow(searchTitle.getWindowToken(), 0);
        } else {
            collapseSearchBar();
        }
    }

}
