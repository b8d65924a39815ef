/*
 * Loads, pages and shows the questions asked by the user whose id the hosting MyQuestionActivity
 * holds. onCreateView binds the views, registers with EventBus and sends the first request.
 * loadQuestions builds the parameters, requestData posts them, and handleResponse either appends a
 * page or, after a pull-to-refresh, replaces the list. page, isRefreshing and isLoadingMore carry
 * state between these steps: which page to ask for, whether to replace or append, and whether a
 * page request is still open. Paging starts from touch events on the surrounding scroll view
 * through a delayed Handler message, and a problemDetailChange event starts a refresh.
 */
package com.torravel.tian.personalcenter.question;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseFragment;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.torravel.tian.personalcenter.mol.PublicQuestionListConment;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.GsonUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicQuestionList extends BaseFragment implements View.OnClickListener, FakeIOSRefreshLayout.OnRefreshListener{

    private RecyclerView recyclerView;
    private FakeIOSRefreshLayout refreshLayout;
    private QuestionAdapter adapter;
    private TextView emptyText;
    private AuthJsonRequest request;
    private LinearLayout loadedLayout;
    private TextView loadText;
    private ProgressBar progressBar;
    private String userId;

    private ScrollViewWithRecycler scrollView;

    private ArrayList<PublicQuestionListConment> dataList = new ArrayList<>();
    /**
     * page is the next page to request, starting at 1. It is sent as "limit" and rises by one
     * after each non-empty response. pageSize is sent as "num", and a page shorter than pageSize
     * marks the end of the list.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Holds the parsed page before it becomes dataList.
     */
    private ArrayList<PublicQuestionListConment> tempList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * When true, the next response replaces the adapter's items instead of appending to them.
     * onRefresh sets it, and only onCreateView and loadNextPage clear it.
     */
    private boolean isRefreshing = false;
    /**
     * Blocks loadNextPage from opening a second request. hideLoading clears it, and every
     * response, error and exception path reaches hideLoading.
     */
    private boolean isLoadingMore = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_question_list, container, false);
        bindViews(view);
        EventBus.getDefault().register(this);
        // The cast requires the host to be MyQuestionActivity. userId is read before loadQuestions
        // because that request sends it.
        userId = ((MyQuestionActivity)getActivity()).getUserIdString();
        // Cleared so that the first response appends to the empty adapter.
        isRefreshing =false;
        showProgressDialog();
        loadQuestions();
        return view;
    }

    public void bindViews(View v) {

        loadedLayout = (LinearLayout) v.findViewById(R.id.all_data_loaded_fragmentone);
        loadText = (TextView) v.findViewById(R.id.loadtext_fragmentone);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_fragmentone);
        emptyText = (TextView) v.findViewById(R.id.emptytext);
        recyclerView = (RecyclerView) v.findViewById(R.id.myrecylerview);
        refreshLayout = (FakeIOSRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
        // The list sits inside this scroll view, and paging is driven by the scroll view's touch
        // events; the RecyclerView scroll listener does no paging.
        scrollView = (ScrollViewWithRecycler)v.findViewById(R.id.scrollview_fragmentthree);
        recyclerView = (RecyclerView) v.findViewById(R.id.myrecylerview);
        RecyclerView.LayoutManager myLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(myLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        adapter = new QuestionAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // Finger down and finger up each post message 1 to run 500 ms later. Returning false
        // leaves the touch to the scroll view, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.sendEmptyMessageDelayed(1, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.sendEmptyMessageDelayed(1, 500);
                        break;

                }
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

        isRefreshing = true;
        // Resetting page to 1 makes the refresh ask for the first page again, and isRefreshing
        // makes its response replace the list.
        page = 1;
        loadQuestions();
    }

    private void loadNextPage() {
        // Paging continues only while AppState.isLoggedIn is true. Otherwise reaching the
        // bottom does nothing. Clearing isRefreshing makes the next page append.
        if (AppState.isLoggedIn && !isLoadingMore) {
            isLoadingMore = true;
            isRefreshing = false;
            // The footer shows while the next page loads; handleResponse hides it or turns it into
            // the all-loaded message.
            loadedLayout.setVisibility(View.VISIBLE);
            loadQuestions();
        }
    }
    private void loadQuestions() {
        int dd=page;
        try{

            JSONObject request = new JSONObject();
            request.put("companyId", AppState.companyId);
            // groupId is fixed at 1 here, not read from AppState.
            request.put("groupId", 1);
            request.put("userId", userId);
            request.put("limit", page);
            request.put("num", pageSize);
            request.put("serviceContext", AppState.serviceContext);
            requestData("problem", "get-problem-by-user-id",request);
        }catch (Exception e){
            Log.i("qlist", "getCropList: e = " + e.toString());
            hideLoading();
            loadedLayout.setVisibility(View.GONE);
        }
    }

    public void requestData(String module, String method, Object... args) {
        try {
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(module),
                    ApiHelper.buildJsonRpcRequest(method, args),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);

                        }

                        public void handleResponse(JSONObject response) {
                            // The check runs on the whole response text, so "result" appearing
                            // anywhere passes it. If the key itself is absent, response.get
                            // throws, and the catch below hides the footer.
                            if (!response.toString().contains("result")) {
                                hideLoading();
                                loadedLayout.setVisibility(View.GONE);
                            } else {
                                try {
                                    // An empty array on page 1 shows the empty text. On a later
                                    // page it means the previous page was exactly full and nothing
                                    // follows.
                                    if (response.get("result").toString().equals("[]")) {
                                        if (page > 1) {
                                            showAllLoaded();
                                        } else if (page == 1) {
                                            emptyText.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Gson builds a List type as an ArrayList, which the cast
                                        // relies on.
                                        tempList = (ArrayList<PublicQuestionListConment>) GsonUtil.fromJsonType(response.getJSONArray("result").toString(), new TypeToken<List<PublicQuestionListConment>>() {
                                        }.getType());
                                        if (tempList != null && tempList.size() > 0) {
                                            dataList = new ArrayList<>();
                                            dataList = tempList;
                                            if (dataList.size() > 0) {
                                                // Appends for first loads and later pages; the
                                                // isRefreshing branch below replaces the items
                                                // instead.
                                                if (!isRefreshing) {
                                                    adapter.addDatas(dataList);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                            if (isRefreshing) {
                                                adapter.setDatas(dataList);
                                                adapter.notifyDataSetChanged();
                                            }
                                            // Runs for the first load and for every refresh, which
                                            // also starts at page 1.
                                            if (page == 1) {
                                                if (dataList != null && dataList.size() > 0) {
                                                    emptyText.setVisibility(View.GONE);
                                                    recyclerView.setVisibility(View.VISIBLE);
                                                } else {
                                                    emptyText.setVisibility(View.VISIBLE);
                                                    recyclerView.setVisibility(View.GONE);
                                                }

                                            }
                                            // Example with pageSize 10: the first page returns 10
                                            // items, so the footer is hidden and page becomes 2.
                                            // The next page returns 4, which are appended, the
                                            // all-loaded message shows, and page becomes 3.
                                            if (dataList.size() < pageSize)
                                                showAllLoaded();
                                            else
                                                loadedLayout.setVisibility(View.GONE);
                                            page++;
                                        }

                                    }
                                } catch (Exception e) {
                                    Log.i("qlist", "GetMyFriend e = " + e);
                                    loadedLayout.setVisibility(View.GONE);
                                } finally {
                                    hideLoading();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            if (getActivity() == null) {
                                // No toast once the fragment has left its activity.
                            } else if (ApiHelper.getErrorMessage(error) != null)
                                Toast.makeText(getActivity(), ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(getActivity(), "获取提问列表失败", Toast.LENGTH_LONG).show();
                            // Stops the dialog and refresh spinner even after a failed request,
                            // and clears isLoadingMore.
                            hideLoading();
                            loadedLayout.setVisibility(View.GONE);
                        }
                    });
        } catch (JSONException je) {
            je.printStackTrace();
            hideLoading();
            loadedLayout.setVisibility(View.GONE);
        }
        // The request is queued through ApplicationController; the Volley listeners above run when
        // it completes.
        ApplicationController.getInstance().addRequest(request);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView, so each new view registers once more.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEventMainThread(TextHolder event) {
        // Another screen posts problemDetailChange, and the list then reloads from page 1.
        if (event.getText().equals(EventNames.problemDetailChange)) {
            onRefresh();
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    /**
     * Clearing isLoadingMore here lets loadNextPage send again.
     */
    private void hideLoading() {
        isLoadingMore = false;
        closeProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The footer stays visible with the end text, and its spinner is hidden.
     */
    private void showAllLoaded() {
        loadText.setText("已经全部加载完毕");
        progressBar.setVisibility(View.GONE);
        loadedLayout.setVisibility(View.VISIBLE);
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int scrollY = scrollView.getScrollY(); //获取scroll在手指移开后所停留的位置
                int height = scrollView.getHeight(); //获取ScrollView自身的高度
                int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight(); //获取scrollview中linear里面widget的总长度
                // A scroll position of 0 means the view is at the top, so a touch on an unscrolled
                // list never pages.
                if (scrollY == 0) return;
                // Within 10 px of the bottom counts as the end. For example, with 2000 px of
                // content and an 800 px view, scrollY 1190 gives 1990 ≥ 1990 and loads the next
                // page.
                if (scrollY + height >= scrollViewMeasuredHeight - 10) {
                    // No page request is sent while a pull-to-refresh is running.
                    if (!refreshLayout.isRefreshing()) {
                        loadNextPage();
                    }
                }

            }
        }
    };
}
