/*
 * Shows the user's friend-circle notifications in a paged RecyclerView with pull-to-refresh and
 * scroll-to-bottom loading. Pull-to-refresh and an expertChange event both go through onRefresh,
 * which sets refreshing and calls loadData. The scroll listener clears refreshing before calling
 * loadData, so the page advances instead of restarting. loadData sends one request per page,
 * merges the three returned item lists into items, re-sorts the whole list newest first and hands
 * it to the adapter. The refreshing flag and the page counter are shared between these paths and
 * the async callbacks, which use them to drop stale load-more replies and to roll the page back on
 * failure.
 */
package com.torravel.tian.personalcenter.newmessage;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.torravel.tian.personalcenter.mol.NongYouFirstItme;
import com.torravel.tian.personalcenter.mol.NongYouItme;
import com.torravel.tian.util.AppState;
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
 * 类描述：农友圈界面
 */
public class NongyouRingList extends BaseFragment implements FakeIOSRefreshLayout.OnRefreshListener {

    private NongYouRingMessageAdapter adapter;
    private TextView emptyTextView;
    private RecyclerView recyclerView;
    /**
     * Page number, sent to the server as "limit"; reset to 1 on refresh, incremented for each
     * load-more and decremented again when that load-more fails, e.g. 2 back to 1.
     */
    private int page=1;
    /**
     * Items per page, sent as "num" with every request.
     */
    private int pageSize=5;
    /**
     * True while the current load is a full reload; loadData reads it to choose between restarting
     * at page 1 and advancing, and callbacks compare it with their captured copy to spot a refresh
     * that began after a load-more.
     */
    public boolean refreshing=true;
    /**
     * Accumulates every page received since the last refresh; the adapter is given this same list
     * after each merge.
     */
    private ArrayList<NongYouItme> items=new ArrayList<>();//数据列表
    private FakeIOSRefreshLayout refreshLayout;

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // The footer state doubles as the load guard: TheEnd means an earlier page came back
            // empty, Loading means a request is still in flight, and both stop a new request.
            LoadState state = adapter.getDefaultFooterStatus(getActivity());
            if (state == LoadState.TheEnd) {//如果没有更多数据
                return;
            }
            if (state == LoadState.Loading) {//如果正在加载中……
                return;
            }
            // Set to Loading before the request so further scroll events at the bottom are ignored
            // until a callback resets the footer.
            adapter.setDefaultFooterStatus(getActivity(), LoadState.Loading);
            // Clearing the flag makes loadData increment page instead of restarting at 1.
            refreshing=false;
            loadData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.nongyouring_list, container, false);
        initViews(rootView);
        // Registration is guarded because onCreateView can run again for the same fragment
        // instance while it is still registered; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }
    @Subscribe
    public void onEventMainThread(TextHolder holder) {
        // Any other event text is ignored; expertChange reloads from page 1.
        if (holder.getText().equals(EventNames.expertChange)){
            this.onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        refreshing=true;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initViews(View view){
        emptyTextView = (TextView) view.findViewById(R.id.emptytext);
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);
        refreshLayout = (FakeIOSRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);

        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        emptyTextView.setText("暂无相关消息提醒");
        refreshLayout.setOnRefreshListener(this);
        //实例化适配器
        adapter=new NongYouRingMessageAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        //设置滚动到底部加载更多事件监听器
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    public void loadData(){
        // Captured so the callbacks know which kind of load this request was, even if refreshing
        // changes before the reply arrives.
        final boolean isRefresh = refreshing;
        try {
            if (refreshing) {
                page = 1;//重新加载
                // Cleared before the request is sent, so a refresh starts from an empty list
                // whether or not it succeeds.
                items.clear();
            }else{
                page++;
            }
            final JSONObject message= new JSONObject();
            message.put("companyId", AppState.companyId);
            message.put("groupId", AppState.groupId);
            message.put("userId", AppState.userId);
            message.put("limit", page);
            message.put("num", pageSize);
            message.put("serviceContext", AppState.serviceContext);
            ApiHelper.sendRequest("friendscircl", "get-friends-circl-message-by-user-id", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // A load-more whose reply arrives after a refresh has started is discarded and
                    // only the footer is reset, so its page does not mix into the reloaded list.
                    if (!isRefresh && refreshing) {
                        adapter.setDefaultFooterStatus(getActivity(), LoadState.Normal);
                        return;
                    }
                    try {
                        // A reply counts as successful only when its text contains "result";
                        // otherwise the error branch shows a toast and rolls back a load-more's
                        // page.
                        if (response.toString().contains("result")) {
                            NongYouFirstItme nongYouFirstItme = GsonUtil.fromJsonClass(response.getJSONObject("result").toString(), NongYouFirstItme.class);
                            // When the parsed result is null or CollectionUtil reports all three
                            // lists as all-null, a refresh shows the empty text and a load-more
                            // marks the footer TheEnd, which stops later scroll loads.
                            if (nongYouFirstItme == null || (CollectionUtil.allElementsNull(nongYouFirstItme.getMyCommentRelpyrList()) && CollectionUtil.allElementsNull(nongYouFirstItme.getMyCommentList()) && CollectionUtil.allElementsNull(nongYouFirstItme.getMyFriendsCirclLikeList()))) {
                                if (isRefresh) {
                                    emptyTextView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    adapter.setDefaultFooterStatus(getActivity(), LoadState.TheEnd);
                                }
                            } else {
                                //我的回复我的消息
                                List<NongYouItme> nongYouItlist2 = nongYouFirstItme.getMyCommentRelpyrList();
                                if(!CollectionUtil.allElementsNull(nongYouItlist2)) {
                                    items.addAll(nongYouItlist2);
                                }
                                //我的动态有人回复了
                                List<NongYouItme> nongYouItlist3 = nongYouFirstItme.getMyCommentList();
                                if(!CollectionUtil.allElementsNull(nongYouItlist3)) {
                                    items.addAll(nongYouItlist3);
                                }

                                //我的动态有人点赞了
                                List<NongYouItme> nongYouItlist1 = nongYouFirstItme.getMyFriendsCirclLikeList();
                                if(!CollectionUtil.allElementsNull(nongYouItlist1)) {
                                    items.addAll(nongYouItlist1);
                                }

                                // The whole accumulated list is re-sorted, not just the new page,
                                // so entries from different pages and lists interleave by
                                // createDate.
                                sortByCreateDate();
                                refreshList();
                            }
                        } else {
                            ErrorMessages.showToastIfActive(getActivity(), ErrorMessages.defaultErrorMessage);
                            adapter.setDefaultFooterStatus(getActivity(), LoadState.Normal);
                            // Only a load-more that is still current rolls back; a refresh uses
                            // page 1 regardless.
                            if (!isRefresh && !refreshing) {
                                page--;
                            }
                        }
                        closeProgressDialog();

                    } catch (Exception e1) {
                        Log.i("CJ", "NongyouRingList loadData e1 = " + e1);
                        closeProgressDialog();
                        ErrorMessages.showToastIfActive(getActivity(), ErrorMessages.defaultErrorMessage);
                        adapter.setDefaultFooterStatus(getActivity(), LoadState.Normal);
                        if (!isRefresh && !refreshing) {
                            page--;
                        }
                    }
                }

                @Override
                public void onError(String errorString) {
                    ErrorMessages.showToastIfActive(getActivity(), ErrorMessages.getErrorMessageOrFallback(errorString, getActivity(), ErrorMessages.defaultErrorMessage));
                    adapter.setDefaultFooterStatus(getActivity(), LoadState.Normal);
                    if (!isRefresh && !refreshing) {
                        page--;
                    }
                    closeProgressDialog();
                }
            }, message);
        }catch (Exception e2){
            Log.i("CJ","NongyouRingList loadData: e2 = "+e2.toString());
            adapter.setDefaultFooterStatus(getActivity(), LoadState.Normal);
            if (!isRefresh && !refreshing) {
                page--;
            }
            closeProgressDialog();
        }

    }

    /**
     * 方法作用：按创建时间降序
     */
    private void sortByCreateDate() {
        // Selection sort: each pass takes the newest remaining item from the copy and appends it
        // to items, e.g. dates 5, 9, 7 become 9, 7, 5; this costs n squared comparisons.
        ArrayList<NongYouItme> copy = new ArrayList<>();
        copy.addAll(items);
        items.clear();
        while (copy.size() > 0) {
            NongYouItme maxMsg = null;
            long createDate = 0;

            for (NongYouItme message : copy) {
                // The null check makes the first item the initial pick whatever its createDate;
                // with the strict comparison, items with equal dates keep their previous relative
                // order.
                if (maxMsg == null || message.getCreateDate() > createDate) {
                    createDate = message.getCreateDate();
                    maxMsg = message;
                }
            }

            if (maxMsg != null) {
                items.add(maxMsg);
                copy.remove(maxMsg);
            }
        }
    }

    /**
     * 刷新数据list
     */
    private void refreshList(){
        // Shows the list, or the empty text when items holds nothing but nulls.
        if (!CollectionUtil.allElementsNull(items)) {
            adapter.setDatas(items);
            // Visibility is only switched on a refresh; a load-more leaves it as the preceding
            // refresh set it.
            if(refreshing){
                emptyTextView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            adapter.setDefaultFooterStatus(getActivity(), LoadState.Normal);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void closeProgressDialog() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        super.closeProgressDialog();
    }

}
