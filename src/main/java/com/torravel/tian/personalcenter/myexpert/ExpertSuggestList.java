/*
 * Shows a paged list of suggested experts for the signed-in user and loads the next page when the
 * user scrolls to the footer. startLoading and onRefresh set refreshing, which makes loadPage
 * restart at page 1; the scroll listener and the retry button call loadPage with the current page.
 * sendRequest parses each response into the suggestions buffer, and updateList either replaces or
 * appends the adapter's data and sets the footer state. The footer state (Normal, Loading, TheEnd
 * or NetWorkError), page and refreshing are the shared state that keeps requests from overlapping
 * and decides when paging stops.
 */
package com.torravel.tian.personalcenter.myexpert;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torravel.tian.loadmore.ListFooterHelper;
import com.torravel.tian.loadmore.LoadStatus;
import com.torravel.tian.loadmore.OnLoadMoreListener;
import com.torravel.tian.personalcenter.mol.SuggestExpertInfoBean;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.GsonUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ExpertSuggestList extends BaseFragment implements View.OnClickListener, FakeIOSRefreshLayout.OnRefreshListener {
    /**
     * Holds one page per response. updateList passes it to the adapter and then clears it, so it
     * never builds up pages.
     */
    private ArrayList<Map<String, Object>> suggestions = new ArrayList<>();
    private ExpertAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private AuthJsonRequest request;
    private FakeIOSRefreshLayout swipeLayout;
    /**
     * The next page to request. It starts at 1, is reset on refresh, and goes up only after a
     * non-empty page, so after a failure the same page is requested again.
     */
    private int page = 1;
    /**
     * Sent as "num". updateList also compares the returned count with it to decide whether the
     * last page has arrived.
     */
    private int pageSize = 20;
    /**
     * Chooses between replacing and appending the adapter data. It starts true so that the first
     * response replaces.
     */
    private boolean refreshing = true;

    /**
     * The footer state acts as a guard. Loading blocks a second request for the same page while
     * one is pending, and TheEnd stops paging until a refresh.
     */
    private OnLoadMoreListener scrollListener = new OnLoadMoreListener() {
        @Override
        public void onLoadNextPage(View loadNextFooterView) {
            super.onLoadNextPage(loadNextFooterView);
            LoadStatus.LoadState footerState = ListFooterHelper.getFooterState(recyclerView, adapter);
            if (footerState == LoadStatus.LoadState.TheEnd) {
                return;
            }
            if (footerState == LoadStatus.LoadState.Loading) {
                return;
            }
            ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.Loading);
            loadPage();
        }
    };
    /**
     * Leaves page and refreshing unchanged, so the retry repeats the request that failed, whether
     * that was a refresh or a next page.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ListFooterHelper.setFooterViewState(getActivity(), recyclerView, pageSize, LoadStatus.LoadState.Loading, null);
            loadPage();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_zhuan_friends, container, false);
        initViews(view);
        // onCreateView can run again on the same instance while the registration is still active
        // until onDestroy, and EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        startLoading();
        return view;
    }

    public void initViews(View view) {
        emptyView = (TextView) view.findViewById(R.id.emptytext);
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);
        swipeLayout = (FakeIOSRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        emptyView.setText("暂无合适推荐专家，请稍后刷新");

        swipeLayout.setOnRefreshListener(this);
        adapter = new ExpertAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        ListFooterHelper.setFooterViewState(getActivity(), recyclerView, pageSize, LoadStatus.LoadState.Loading, retryListener);
    }

    @Override
    public void onClick(View v) {
    }

    @Subscribe
    public void onEventMainThread(TextHolder event) {
        // Only expertChange reloads here. Unlike ExpertList, addExpert is ignored.
        if (event.getText().equals(EventNames.expertChange)) {
            startLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Cancelling any pending next-page request keeps its response from being appended after
        // the refreshed first page.
        if (request != null) {
            request.cancel();
        }
        refreshing = true;
        loadPage();
    }

    /**
     * Same as onRefresh, but also shows the progress dialog. It is used for the first load and for
     * expertChange events.
     */
    private void startLoading() {
        if (request != null) {
            request.cancel();
        }
        showProgressDialog();
        refreshing = true;
        loadPage();
    }

    private void loadPage() {
        try {
            if (refreshing) {
                // A refresh always starts again from page 1 and shows the spinner, even when the
                // refresh was not started by a pull.
                page = 1;
                swipeLayout.setRefreshing(true);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("companyId", AppState.companyId);
            jsonObject.put("groupId", AppState.groupId);
            // Always the signed-in user from AppState, unlike ExpertList, which uses the uid from
            // the host.
            jsonObject.put("userId", AppState.userId);
            // The page number is sent under "limit" and the page size under "num".
            jsonObject.put("limit", page);
            jsonObject.put("num", pageSize);
            jsonObject.put("serviceContext", AppState.serviceContext);
            sendRequest("attentionexpert", "search-experts", jsonObject);
        } catch (Exception e) {
            Log.i("wyy", "getCropList: e = " + e.toString());
            hideLoading();
        }
    }

    public void sendRequest(String url, String method, Object... objects) {
        try {
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(url),
                    ApiHelper.buildJsonRpcRequest(method, objects),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response.toString().contains("result")) {
                                try {
                                    suggestions.clear();
                                    // Here the result is read directly as an array, unlike the
                                    // object wrapper in ExpertList.
                                    if (!response.get("result").toString().equals("[]")) {
                                        List<SuggestExpertInfoBean> list = GsonUtil.fromJsonType(response.getJSONArray("result").toString(),
                                                new TypeToken<List<SuggestExpertInfoBean>>() {
                                                }.getType());
                                        if (list != null && list.size() > 0) {
                                            for (SuggestExpertInfoBean info : list) {
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("portraitUrl", info.getPortraitUrl());
                                                map.put("authenticateStatus", info.getAuthenticateStatus());
                                                map.put("expertUserName", info.getExpertUserName());
                                                map.put("expertUserId", info.getExpertUserId());
                                                map.put("jobTitle", info.getJobTitle());
                                                map.put("isSuggested", true);
                                                map.put("isOthers", false);
                                                suggestions.add(map);
                                            }
                                            // Example: page 1 returns 20 items, so page becomes 2
                                            // and the next scroll asks for page 2.
                                            page++;
                                        }
                                    }
                                    updateList();
                                } catch (Exception e) {
                                    Log.i("wyy", "getCropList e = " + e);
                                    // After a parse failure the footer is set back to Normal, so a
                                    // later scroll can try the same page again.
                                    ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.Normal);
                                } finally {
                                    hideLoading();
                                }
                            } else {
                                // A response without "result" counts as a failure. The
                                // NetWorkError footer then offers the retry listener set in
                                // initViews.
                                Toast.makeText(getActivity(), "获取专家列表失败", Toast.LENGTH_LONG).show();
                                ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.NetWorkError);
                                hideLoading();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ExpertSuggestList.this.hideLoading();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(getActivity(), ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "获取专家列表失败", Toast.LENGTH_LONG).show();
                    }
                    // After the toast, the footer shows the error state so the user can retry the
                    // same page.
                    ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.NetWorkError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.NetWorkError);
            hideLoading();
        }
        ApplicationController.getInstance().addRequest(request);
    }

    /**
     * Example with pageSize 20: a refresh returning 20 items replaces the data and sets the footer
     * to Normal. A following page of 13 is appended and sets TheEnd. If a page of exactly 20 was
     * the last one, the next request comes back empty and the else branch sets TheEnd.
     */
    private void updateList() {
        if (suggestions.size() > 0) {
            if (refreshing) {
                adapter.setDatas(suggestions);
                // Cleared only after data actually arrives, so that later pages are appended
                // rather than replacing the list.
                refreshing = false;
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                adapter.addDatas(suggestions);
            }
            adapter.notifyDataSetChanged();
            if (suggestions.size() < pageSize) {
                ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.TheEnd);
            } else {
                ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.Normal);
            }
            // Emptied after being handed over, so the next response starts from an empty buffer.
            suggestions.clear();
        } else {
            // An empty refresh shows the empty hint and leaves refreshing true, so the next load
            // again starts from page 1 and replaces the data.
            if (refreshing) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.Normal);
            } else {
                ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.TheEnd);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared ending for every request path. It closes the dialog and stops the spinner.
     */
    private void hideLoading() {
        closeProgressDialog();
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }
}
