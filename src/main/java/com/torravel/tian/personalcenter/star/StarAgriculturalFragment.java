/*
 * Lists the mark-type-1 bookmarks of the host activity's user, five at a time, from the
 * "problembookmark" JSON-RPC service. onCreateView binds the views, reads the user ID, sets up the
 * list, then requests page 1. Scrolling to the end asks for the next page, while a pull to refresh
 * or a farmingDetailsCommentChange event starts again at page 1. Each successful reply passes
 * through the callback in loadComments into showComments, which fills or extends the adapter and
 * sets the footer state that gates further paging.
 */
package com.torravel.tian.personalcenter.star;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseFragment;
import com.torravel.tian.R;
import com.torravel.tian.loadmore.LoadStatus;
import com.torravel.tian.loadmore.OnLoadMoreListener;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.personalcenter.mol.MyStarComment;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GsonUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class StarAgriculturalFragment extends BaseFragment implements FakeIOSRefreshLayout.OnRefreshListener {

    @Bind(R.id.myrecylerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.emptytext)
    TextView emptyTv;
    @Bind(R.id.swipe_refresh_widget)
    FakeIOSRefreshLayout mSwipeRefreshLayout;

    private MyStarAdapter adapter;
    private List<MyStarComment> comments = new ArrayList<>();

    /**
     * Page sent with the next request. showComments advances it after each page that had entries,
     * and onRefresh puts it back to 1.
     */
    private int pageNum = 1;//当前页码
    /**
     * Grows with every refresh, so a reply that belongs to an earlier listing can be told apart.
     */
    private int listingSerial = 0;
    private int pageSize = 5;//每页的条目数量

    private String userId;
    private Context context;
    private boolean isRefresh = true;
    /**
     * False from showProgressDialog until finishLoading; the host activity reads it through
     * isDataLoaded.
     */
    private boolean dataLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_zhuan_friends, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        EventBus.getDefault().register(this);
        setupRefresh();
        initEmptyView();
        initRecyclerView();
        showProgressDialog();
        loadComments();

        return view;
    }

    @Subscribe
    public void onEventMainThread(TextHolder text){
        // Only this event name triggers a reload; other TextHolder posts are ignored.
        if(text.getText().equals(EventNames.farmingDetailsCommentChange)){
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the listing over at page 1. Bumping listingSerial makes loadComments drop any success
     * reply to a request sent before this point.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        pageNum = 1;
        listingSerial++;
        loadComments();
    }

    private void setupRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initEmptyView() {
        // The cast requires the host to be MyStarProblemsActivity. The ID is read once here and
        // reused for every page.
        userId = ((MyStarProblemsActivity)getActivity()).getUserIdString();
        emptyTv.setText("暂未收藏农产品信息，感兴趣的农产品信息可收藏哦～");
    }

    private void initRecyclerView() {
        adapter = new MyStarAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // The footer state works as the paging lock: TheEnd stops requests past the last
                // page, and Loading stops a second request while one is in flight.
                LoadStatus.LoadState state = adapter.getDefaultFooterStatus(getActivity());
                if (state == LoadStatus.LoadState.TheEnd) {
                    return;
                }

                // 如果当前正在加载
                if (state == LoadStatus.LoadState.Loading) {
                    return;
                }

                // 修改当前状态为加载中
                adapter.setDefaultFooterStatus(getActivity(), LoadStatus.LoadState.Loading);

                // The next page is requested whether or not AppState.isLoggedIn is set, as the
                // first page is.
                isRefresh= false;
                loadComments();//加载下一页
            }
        });
        showProgressDialog();
    }

    private void loadComments() {
        final int requestSerial = listingSerial;
        final int requestPage = pageNum;

        try{
            JSONObject rpc = new JSONObject();
            rpc.put("companyId", AppState.companyId);
            rpc.put("groupId", AppState.groupId);
            rpc.put("userId", userId);
            // The page number goes out under "limit" and the page size under "num". markType 1 is
            // what the service filters on for this list.
            rpc.put("limit", pageNum);
            rpc.put("num", pageSize);
            rpc.put("markType", 1);

            ApiHelper.callJsonRpc("problembookmark", "get-my-problem-bookmark-by-mark-type", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // Drops a success reply if a refresh bumped listingSerial, or another reply
                    // advanced pageNum, since the request was sent. For example, a page-2 request
                    // sent with serial 0 whose reply arrives after a pull to refresh (serial 1,
                    // page 1) is ignored. The return skips the finally below, leaving
                    // finishLoading to the newer request.
                    if (requestSerial != listingSerial || requestPage != pageNum) {
                        return;
                    }
                    try{
                        // A fresh empty list reaches showComments when the reply has no entries.
                        // The "result" check is a substring test on the whole reply text, and a
                        // result of "[]" is not parsed.
                        comments = new ArrayList<MyStarComment>();
                        if(response.toString().contains("result")&&!response.get("result").toString().equals("[]")){
                            comments = (List<MyStarComment>) GsonUtil.fromJsonType(response.getJSONArray("result").toString(),
                                    new TypeToken<List<MyStarComment>>() {
                                    }.getType());
                        }
                        showComments();

                    }catch(Exception e){
                        Log.i("CJ","GetMyStar e = "+ e);
                        adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.Normal);
                    }finally{
                        finishLoading();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    ErrorMessages.showToastIfActive(context, errorMsg);
                    finishLoading();
                    // Moves the footer off Loading so the next scroll to the end can retry the
                    // same page.
                    adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.Normal);
                }
            }, rpc);
        }catch(Exception e){
            Log.i("CJ", "getCropList: e = " + e.toString());
            finishLoading();
            adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.Normal);
        }
    }

    private void showComments() {
        try{
            // With five per page, page 1 returning five items replaces the adapter data, shows the
            // list, sets the footer to Normal and moves pageNum to 2. Page 2 returning three items
            // is appended, sets TheEnd and moves pageNum to 3.
            if (!CollectionUtil.allElementsNull(comments)) {//如果获取到评论
                if (pageNum > 1) {//加载更多
                    adapter.addDatas(comments);
                    adapter.notifyDataSetChanged();
                } else {//初次加载或刷新
                    adapter.setDatas(comments);
                    adapter.notifyDataSetChanged();
                }
                if ((pageNum == 1) && (comments.size() > 0)){
                    emptyTv.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                if(comments.size()<pageSize){
                    adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.TheEnd);
                }else{
                    adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.Normal);
                }
                pageNum++;

            }else{
                //没有获取到评论
                if (pageNum > 1) {//没有获得更多评论信息
                    adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.TheEnd);
                } else {//未收藏过评论
                    // Nothing on page 1 swaps in the empty text. pageNum is not advanced, so the
                    // next load asks for page 1 again.
                    emptyTv.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.Normal);
                }
            }
        }catch (Exception e){
            Log.i("CJ", "GetMyStar e = " + e);
            adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.Normal);
        }finally {
            finishLoading();
        }
    }

    @Override
    protected void showProgressDialog() {
        dataLoaded = false;
        super.showProgressDialog();
    }

    private void finishLoading()
    {
        dataLoaded = true;
        super.closeProgressDialog();
        // The field is null once onDestroyView has run ButterKnife.unbind, and a reply can still
        // arrive after that.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }
}
