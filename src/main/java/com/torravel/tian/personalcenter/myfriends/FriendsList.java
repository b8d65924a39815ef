/*
 * Shows the users a given user pays attention to, loaded in one request and reloaded by pull-down
 * or by EventBus events. onCreateView takes the user id from the host MyFriendActivity, so the
 * fragment depends on that activity, then shows the progress dialog and calls loadFriends.
 * loadFriends posts the id to get-attention-user-by-user-id and parses the result array into
 * fetchedFriends, which showFriendsList either puts in place of the adapter data or appends to it.
 * page and isRefresh are shared by onRefresh and showFriendsList and are reset together.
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

import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseFragment;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.loadmore.LoadStatus;
import com.torravel.tian.loadmore.ListFooterHelper;
import com.torravel.tian.personalcenter.mol.FriendsListConment;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GsonUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 获取关注的好友列表
 */
public class FriendsList extends BaseFragment implements FakeIOSRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private FakeIOSRefreshLayout refreshLayout;
    private FriendsListAdapter adapter;
    private List<FriendsListConment> friendsList = new ArrayList<>();
    private String userId;
    /**
     * page is never sent to the server; it only tells showFriendsList whether this result is the
     * first page, which decides the empty-text toggling.
     */
    private int page = 1;
    /**
     * Used only as the page size given to the list footer when it is created.
     */
    private int pageSize = 100;
    private List<FriendsListConment> fetchedFriends = new ArrayList<>();
    private TextView emptyText;
    /**
     * true means the next result takes the place of the adapter data instead of being appended to
     * it.
     */
    private boolean isRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friends_list, container, false);
        initViews(view);
        // Paired with the unregister call in onDestroy; events are delivered to onEventMainThread.
        EventBus.getDefault().register(this);
        userId = ((MyFriendActivity) getActivity()).getUserIdString();
        showProgressDialog();
        loadFriends();
        return view;
    }

    public void initViews(View view) {
        emptyText = (TextView) view.findViewById(R.id.emptytext);
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);
        refreshLayout = (FakeIOSRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        refreshLayout.setOnRefreshListener(this);

        adapter = new FriendsListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The footer starts in the Loading state; showFriendsList moves it to TheEnd once data
        // arrives, as this list has no load-more listener.
        ListFooterHelper.initFooter(getActivity(), recyclerView, pageSize, LoadStatus.LoadState.Loading, null);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        loadFriends();
    }

    private void loadFriends() {
        try {
            JSONObject params = new JSONObject();
            params.put("userId", userId);
            ApiHelper.post("userusers", "get-attention-user-by-user-id", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // A reply without "result" counts as no data: the list is hidden and the
                        // empty text shown.
                        if (!response.toString().contains("result")) {
                            fetchedFriends = new ArrayList<>();
                            hideLoading();
                            emptyText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            fetchedFriends = (List<FriendsListConment>) GsonUtil.fromJsonType(response.getJSONArray("result").toString(),
                                    new TypeToken<List<FriendsListConment>>() {
                                    }.getType());
                        }

                    } catch (Exception e) {
                        Log.i("cj", "GetMyFriend e = " + e);
                    } finally {
                        // The finally block runs on both branches and after a parse exception, so
                        // the loading indicators are cleared and showFriendsList runs for every
                        // successful reply.
                        hideLoading();
                        showFriendsList();
                    }
                }

                // An error leaves the adapter's current data as it is and only clears the loading
                // indicators.
                @Override
                public void onError(String error) {
                    ErrorMessages.showToastIfActive(getActivity(),  error);
                    hideLoading();
                }

            }, params);
        } catch (Exception e) {
            Log.i("cj", "getCropList: e = " + e.toString());
            hideLoading();
        }
    }

    private void showFriendsList() {
        // After a non-empty result isRefresh becomes false and page goes from 1 to 2, so a later
        // result without a refresh would be appended; onRefresh puts them back to true and 1
        // first.
        if (!CollectionUtil.allElementsNull(fetchedFriends)) {
            if (page == 1) {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (!isRefresh) {
                adapter.addDatas(fetchedFriends);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setDatas(fetchedFriends);
                adapter.notifyDataSetChanged();
            }

            isRefresh = false;
            page++;
            ListFooterHelper.setFooterState(recyclerView, adapter, LoadStatus.LoadState.TheEnd);
        } else {
            if (page == 1) {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(TextHolder holder) {
        // Both friendChange and addFriend trigger a reload; setRefreshing(true) shows the pull
        // spinner, which hideLoading clears when the reply arrives.
        if (holder.getText().equals(EventNames.friendChange) || holder.getText().equals(EventNames.addFriend)) {
            refreshLayout.setRefreshing(true);
            onRefresh();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the dialog opened by showProgressDialog and stops the pull-to-refresh spinner if the
     * layout exists.
     */
    private void hideLoading() {
        closeProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
