package com.torravel.tian.personalcenter.newmessage;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravel.tian.BaseFragment;
import com.torravel.tian.R;
import com.torravel.tian.loadmore.OnLoadMoreListener;
import com.torravel.tian.loadmore.LoadStatus.LoadState;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.personalcenter.mol.WenDaFirstItme;
import com.torravel.tian.personalcenter.mol.WenDaItme;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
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

public class WendaList extends BaseFragment implements FakeIOSRefreshLayout.OnRefreshListener{
    private RecyclerView recyclerView;
    private FakeIOSRefreshLayout refreshLayout;
    private TextView emptyTextView;
    private WenDaMessageAdapter adapter;
    private WenDaFirstItme firstItem;
    private int page = 1;
    private int pageSize = 5;
    public boolean refreshing = true;
    private AuthJsonRequest jsonRequest;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_wendas, container, false);
        initViews(view);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    public void initViews(View view) {
        emptyTextView = (TextView) view.findViewById(R.id.emptytext);
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);
        refreshLayout = (FakeIOSRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        emptyTextView.setText("暂无相关消息提醒");

        refreshLayout.setOnRefreshListener(this);
        adapter = new WenDaMessageAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(loadMoreListener);
    }
    private List<WenDaItme> pendingItems = new ArrayList<WenDaItme>();
    private ArrayList<WenDaItme> items = new ArrayList<WenDaItme>();
    @Subscribe
    public void onEventMainThread(TextHolder text) {

        if (text.getText().equals(EventNames.expertChange))
            onRefresh();


    }
    /**
     * 监听加载更多数据
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadState loadState = adapter.getDefaultFooterStatus(getActivity());
            if (loadState == LoadState.TheEnd) {
                return;
            }
            if (loadState == LoadState.Loading) {
                return;
            }
            adapter.setDefaultFooterStatus(getActivity(), LoadState.Loading);

            refreshing = false;
            loadData();
        }

    };

    @Override
    public void onRefresh() {
        refreshing = true;
        loadData();
    }

    public void loadData() {
        try {
            if (refreshing)
                page = 1;
            else
                page++;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("companyId", AppState.companyId);
            jsonObject.put("groupId", AppState.groupId);
            jsonObject.put("userId", AppState.userId);
            jsonObject.put("limit", page);
            jsonObject.put("num", pageSize);
            jsonObject.put("serviceContext", AppState.serviceContext);

            ApiHelper.sendRequest("problem", "get-problem-message-by-user-id", new JsonCallback() {
                @Override
                public void onError(String errorMessage) {
                    ErrorMessages.showToastIfActive(getActivity(), ErrorMessages.getErrorMessageOrFallback(errorMessage, getActivity(), ErrorMessages.defaultErrorMessage));
                    if (!refreshing && page > 1)
                        page--;
                    adapter.setDefaultFooterStatus(getActivity(), LoadState.Normal);
                    closeProgressDialog();
                }

                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        pendingItems.clear();
                        if (refreshing) {
                            items.clear();
                        }

                        if (response.toString().contains("result")) {
                            firstItem = GsonUtil.fromJsonClass(response.getJSONObject("result").toString(), WenDaFirstItme.class);

                            if (firstItem != null && !(CollectionUtil.allElementsNull(firstItem.getMyAnswersList())
                                    && CollectionUtil.allElementsNull(firstItem.getMyCommentReplyList())
                                    && CollectionUtil.allElementsNull(firstItem.getMyCommentList())
                                    && CollectionUtil.allElementsNull(firstItem.getMyBookmarkList())
                                    && CollectionUtil.allElementsNull(firstItem.getMyanswerLikesList())
                            )) {
                                List<WenDaItme> list1 = firstItem.getMyAnswersList();
                                if (list1 != null)
                                    for (WenDaItme temp : list1) {
                                        pendingItems.add(temp);
                                    }
                                List<WenDaItme> list2 = firstItem.getMyCommentReplyList();
                                if (list2 != null)
                                    for (WenDaItme temp : list2) {
                                        pendingItems.add(temp);
                                    }
                                List<WenDaItme> list3 = firstItem.getMyCommentList();
                                if (list3 != null)
                                    for (WenDaItme temp : list3) {
                                        pendingItems.add(temp);
                                    }
                                List<WenDaItme> list4 = firstItem.getMyBookmarkList();
                                if (list4 != null)
                                    for (WenDaItme temp : list4) {
                                        pendingItems.add(temp);
                                    }
                                List<WenDaItme> list5 = firstItem.getMyanswerLikesList();
                                if (list5 != null)
                                    for (WenDaItme temp : list5) {
                                        pendingItems.add(temp);
                                    }
                                sortByDate();
                                updateList();
                            } else {
                                if (refreshing) {
                                    emptyTextView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    adapter.setDefaultFooterStatus(getActivity(), LoadState.TheEnd);
                                }
                            }
                            closeProgressDialog();
                        } else {
                            if (!refreshing && page > 1)
                                page--;
                            adapter.setDefaultFooterStatus(getActivity(), LoadState.Normal);
                            closeProgressDialog();
                        }
                    } catch (Exception e) {
                        closeProgressDialog();
                        ErrorMessages.showToastIfActive(getActivity(), ErrorMessages.defaultErrorMessage);
                        adapter.setDefaultFooterStatus(getActivity(), LoadState.Normal);
                    }
                }
            }, jsonObject);
        } catch (Exception e) {
            adapter.setDefaultFooterStatus(getActivity(), LoadState.Normal);
            closeProgressDialog();

        }

    }

    // 按创建时间从新到旧排序，然后追加到 items
    private void sortByDate() {
        int size = pendingItems.size();
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                WenDaItme temp1 = pendingItems.get(i);
                WenDaItme temp2 = pendingItems.get(j);
                if (pendingItems.get(i).getCreateDate() < pendingItems.get(j).getCreateDate()) {
                    pendingItems.set(i, temp2);
                    pendingItems.set(j, temp1);
                }

            }
        }
        for (int w = 0; w < size; w++) {
            items.add(pendingItems.get(w));
        }
        pendingItems.clear();
    }

    private void updateList() {

        if (items.size() > 0) {
            if (refreshing) {
                adapter.setDatas(items);
                refreshing = false;
                emptyTextView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                adapter.setDatas(items);
            }

            adapter.notifyDataSetChanged();
            if (CollectionUtil.allElementsNull(firstItem.getMyAnswersList())
                    && CollectionUtil.allElementsNull(firstItem.getMyCommentReplyList())
                    && CollectionUtil.allElementsNull(firstItem.getMyCommentList())
                    && CollectionUtil.allElementsNull(firstItem.getMyBookmarkList())
                    && CollectionUtil.allElementsNull(firstItem.getMyanswerLikesList())
            ) {
                adapter.setDefaultFooterStatus(getActivity(), LoadState.TheEnd);
            } else {
                adapter.setDefaultFooterStatus(getActivity(), LoadState.Normal);
            }
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.setDefaultFooterStatus(getActivity(), LoadState.Normal);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void closeProgressDialog() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        super.closeProgressDialog();
    }
}
