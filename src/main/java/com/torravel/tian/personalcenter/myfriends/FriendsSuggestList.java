/*
 * Shows a paged list of users recommended to the logged-in user, with pull-to-refresh and loading
 * of more pages on scroll. loadRecommendations builds the page request, sendRequest posts it
 * through the shared Volley queue, and the reply is parsed into fetchedFriends for showSuggestions
 * to put in place of the adapter data, append to it and set the list footer. The footer state also
 * serves as the paging lock: the scroll listener starts a load only when the footer is neither
 * Loading nor TheEnd, and each reply path in sendRequest sets it back. A refresh resets page to 1
 * and takes a new createDate, which later pages then reuse.
 */
package com.torravel.tian.personalcenter.myfriends;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseFragment;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.loadmore.LoadStatus;
import com.torravel.tian.loadmore.ListFooterHelper;
import com.torravel.tian.loadmore.OnLoadMoreListener;
import com.torravel.tian.personalcenter.mol.FriendsListConment;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GsonUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取合适的好友
 */
public class FriendsSuggestList extends BaseFragment implements View.OnClickListener,
        FakeIOSRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;

    private FakeIOSRefreshLayout refreshLayout;
    private FriendsListAdapter adapter;
    private AuthJsonRequest request;
    private List<FriendsListConment> friendsList = new ArrayList<>();
    /**
     * Starts at 0 but becomes 1 on the first load, because isRefresh starts true; it is sent as
     * limit and increases by one after each non-empty page.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Whole seconds taken at the last refresh and sent unchanged with every page after it, so all
     * pages of one refresh cycle carry the same value.
     */
    private long createDate = 0;
    private TextView emptyText;
    private boolean isRefresh = true;
    private List<FriendsListConment> fetchedFriends = new ArrayList<>();

    private OnLoadMoreListener scrollListener = new OnLoadMoreListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // Setting the footer to Loading before the call keeps later scroll events from
            // starting a second request while this one is running.
            final LoadStatus.LoadState state = ListFooterHelper.getFooterState(recyclerView, adapter);

            if (state == LoadStatus.LoadState.TheEnd) {
                return;
            }

            if (state == LoadStatus.LoadState.Loading) {
                return;
            }
            ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.Loading);
            loadRecommendations();
        }
    };
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-creates the footer in the Loading state and requests the same page again, since
            // page only changes after a non-empty result.
            ListFooterHelper.initFooter(getActivity(), recyclerView, pageSize, LoadStatus.LoadState.Loading, null);
            loadRecommendations();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friends_list, container, false);
        initViews(view);
        // The check keeps a second onCreateView on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showProgressDialog();
        loadRecommendations();
        return view;
    }

    public void initViews(View view) {
        emptyText = (TextView) view.findViewById(R.id.emptytext);
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);
        refreshLayout = (FakeIOSRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        refreshLayout.setOnRefreshListener(this);

        adapter = new FriendsListAdapter(getActivity(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        ListFooterHelper.initFooter(getActivity(), recyclerView, pageSize, LoadStatus.LoadState.Loading, retryListener);
        emptyText.setText("暂无合适推荐关注，请稍后刷新");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Only the flag is set here; loadRecommendations sees it and resets page and createDate
        // itself.
        isRefresh = true;
        loadRecommendations();
    }

    private void loadRecommendations() {
        try {
            JSONObject params = new JSONObject();
            // Dividing System.currentTimeMillis() by 1000 drops the milliseconds, giving whole
            // seconds.
            if (isRefresh) {
                page = 1;
                createDate = System.currentTimeMillis() / 1000;
            }
            params.put("userId", AppState.userId);
            params.put("createDate", createDate);
            // limit carries the 1-based page number and num the page size of 10.
            params.put("limit", page);
            params.put("num", pageSize);
            sendRequest("userusers", "get-recommend-attention-user-by-user-id", params);
        } catch (Exception e) {
            Log.i("cj", "getCropList: e = " + e.toString());
            hideLoading();
        }
    }

    public void sendRequest(String service, String method, Object... param) {

        try {
            // Cleared before each request, so a reply with an empty array leaves it null instead
            // of holding the previous page.
            fetchedFriends = null;
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(service),
                    ApiHelper.buildJsonRpcRequest(method, param),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A reply counts only if its text contains "result"; otherwise the
                            // footer goes back to Normal so a later scroll can try again.
                            if (response.toString().contains("result")) {
                                try {
                                    // An empty array skips parsing, so showSuggestions receives
                                    // the null value set before the request.
                                    if (!response.get("result").toString().equals("[]")) {

                                        fetchedFriends = (List<FriendsListConment>) GsonUtil.fromJsonType(response.getJSONArray("result").toString(),
                                                new TypeToken<List<FriendsListConment>>() {
                                                }.getType());
                                    }
                                    showSuggestions();

                                } catch (Exception e) {
                                    Log.i("cj", "GetMyFriend e = " + e);
                                    // After a parse failure the footer goes back to Normal, so the
                                    // same page can be requested again.
                                    ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.Normal);
                                } finally {
                                    hideLoading();
                                }
                            } else {
                                ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.Normal);
                                hideLoading();
                            }
                        }
                    }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    if (ApiHelper.getErrorMessage(error) != null) {
                        ErrorMessages.showToastIfActive(getActivity(),  ApiHelper.getErrorMessage(error));
                    } else {
                        ErrorMessages.showToastIfActive(getActivity(),  "获取推荐关注列表失败");
                    }
                    // After an error the footer goes back to Normal and page is unchanged, so the
                    // next scroll asks for the same page.
                    ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.Normal);
                    hideLoading();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoading();
        }
        ApplicationController.getInstance().addRequest(request);
    }


    private void showSuggestions() {
        // A full page leaves the footer at Normal so another page can load, and a short page ends
        // paging: with pageSize 10, 10 rows give Normal and page + 1, while 7 rows give TheEnd.
        if (!CollectionUtil.allElementsNull(fetchedFriends)) {
            if (isRefresh) {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (isRefresh) {
                adapter.setDatas(fetchedFriends);
                adapter.notifyDataSetChanged();
            } else {
                adapter.addDatas(fetchedFriends);
                adapter.notifyDataSetChanged();
            }

            isRefresh = false;
            page++;
            if (fetchedFriends.size() < pageSize) {
                ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.TheEnd);
            } else {
                ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.Normal);
            }
        } else {
            // An empty first page shows the empty text; an empty later page only marks the footer
            // TheEnd.
            if (isRefresh) {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.TheEnd);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(TextHolder holder) {
        // Only friendChange reloads the suggestions here, and the pull spinner is not switched on
        // before the reload.
        if (holder.getText().equals(EventNames.friendChange)) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void hideLoading() {
        closeProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
