/*
 * A fragment listing follow entries fetched from the "attentionexpert" service's
 * "been-attention-expert" method. Pull-to-refresh, or an expertChange event on EventBus, calls
 * loadFollowList. The response is parsed into GuanzhuFirstItme; expert entries are tagged
 * "guanzhu" and friend entries get an empty tag. Both are gathered in list, then moved into
 * articleList in descending createDate order, and articleList is passed to GuanzhuAdapter.
 * closeProgressDialog also stops the refresh spinner, and every path through a response reaches
 * it.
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
import com.torravel.tian.loadmore.LoadStatus;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.personalcenter.mol.GuanzhuFirstItme;
import com.torravel.tian.personalcenter.mol.GuanzhuItme;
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

public class GuanzhuList extends BaseFragment implements FakeIOSRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private FakeIOSRefreshLayout refreshLayout;
    private TextView emptyText;

    /**
     * Only ever holds the entry last visited by the tagging loops.
     */
    private GuanzhuItme itme = new GuanzhuItme();
    private GuanzhuAdapter adapter;
    private GuanzhuFirstItme guanzhuFirstItme;
    /**
     * list is a staging buffer that the sort loop drains to empty. articleList is the sorted
     * result handed to the adapter.
     */
    private List<GuanzhuItme> list = new ArrayList<>();
    private ArrayList<GuanzhuItme> articleList = new ArrayList<GuanzhuItme>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_zhuan_friends, container, false);
        initViews(view);

        // The guard lets the view be recreated without a second registration, which EventBus
        // rejects. Registration lasts until onDestroy, across view recreations.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }


    /**
     * With no threadMode given, EventBus delivers on the posting thread. Only expertChange
     * triggers a reload; every other TextHolder is ignored.
     */
    @Subscribe
    public void onEventMainThread(TextHolder textHolder) {
        if (textHolder.getText().equals(EventNames.expertChange)) {
            onRefresh();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //解订事件
        EventBus.getDefault().unregister(this);
    }

    public void initViews(View view) {
        emptyText = (TextView) view.findViewById(R.id.emptytext);
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);
        refreshLayout = (FakeIOSRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        // Rows are laid out vertically with the default add/remove animations.
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        emptyText.setText("暂无相关消息提醒");

        refreshLayout.setOnRefreshListener(this);

        // The adapter starts empty and is filled only once loadFollowList succeeds.
        adapter = new GuanzhuAdapter(getActivity());

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {

        // There is no paging; each refresh reloads the whole list.
        loadFollowList();
    }

    public void loadFollowList() {

        try {
            JSONObject jsonObject = new JSONObject();
            // The current user is sent as expertUserId, so the server returns entries tied to this
            // user.
            jsonObject.put("companyId", AppState.companyId);
            jsonObject.put("groupId", AppState.groupId);
            jsonObject.put("expertUserId", AppState.userId);
            jsonObject.put("serviceContext", AppState.serviceContext);
            ApiHelper.sendRequest("attentionexpert", "been-attention-expert", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        // A response without "result" text is treated as a failure that only stops
                        // the spinner, leaving the old list on screen.
                        if (!result.toString().contains("result")) {

                            closeProgressDialog();

                        } else {
                            // An empty result is recognised only by this exact string form; any
                            // other formatting of empty lists falls through to parsing, and
                            // updataList then shows the empty text.
                            if (result.get("result").toString().equals("{friendsList:[],expertList:[]}")) {
                                emptyText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                closeProgressDialog();
                            } else {
                                // Only the sorted output needs clearing, because the sort loop
                                // leaves list empty after each successful pass.
                                articleList.clear();
                                guanzhuFirstItme = GsonUtil.fromJsonClass(result.getJSONObject("result").toString(), GuanzhuFirstItme.class);
                                if (!(guanzhuFirstItme == null)) {
                                    List<GuanzhuItme> expertlist = guanzhuFirstItme.getExpertList();

                                    // Lists that CollectionUtil.allElementsNull reports as
                                    // all-null are skipped; otherwise each entry is tagged and
                                    // staged.
                                    if (!(CollectionUtil.allElementsNull(expertlist))) {

                                        for (GuanzhuItme itme : expertlist) {
                                            GuanzhuList.this.itme = itme;
                                            GuanzhuList.this.itme.setGuanzhu("guanzhu");
                                            list.add(GuanzhuList.this.itme);
                                        }

                                    }

                                    List<GuanzhuItme> friendsList = guanzhuFirstItme.getFriendsList();
                                    if (!(CollectionUtil.allElementsNull(friendsList))) {

                                        for (GuanzhuItme itme : friendsList) {
                                            GuanzhuList.this.itme = itme;
                                            GuanzhuList.this.itme.setGuanzhu("");
                                            list.add(GuanzhuList.this.itme);
                                        }

                                    }


                                    //数据源设置完后进行排序
                                    while (list.size() > 0) {

                                        GuanzhuItme max = null;
                                        long maxLong = 0;

                                        for (GuanzhuItme article : list) {

                                            long replyCount = article.getCreateDate();

                                            if (max == null || replyCount > maxLong) {
                                                maxLong = replyCount;
                                                max = article;
                                            }
                                        }

                                        // While list is non-empty a max is always found, so each
                                        // pass shrinks list by one and the loop ends.
                                        if (max != null) {
                                            articleList.add(max);
                                            list.remove(max);
                                        }

                                    }
                                }
                                // This also runs when parsing yields null; articleList was just
                                // cleared, so the empty text is shown.
                                updataList();

                            }
                        }

                        closeProgressDialog();
                    } catch (Exception e) {
                        Log.i("CJ", "GetMyFriend e = " + e);
                        closeProgressDialog();
                        if (adapter != null) {
                            // After a parse failure the footer goes back to Normal instead of
                            // staying in a loading state.
                            adapter.setDefaultFooterStatus(getActivity(), LoadStatus.LoadState.Normal);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // The toast appears only if the activity is still active, falling back to the
                    // fixed message when the error carries none.
                    ErrorMessages.showToastIfActive(getActivity(),
                            ErrorMessages.getErrorMessageOrFallback(error, getActivity(),"获取关注消息失败"));
                    if (adapter != null) {
                        adapter.setDefaultFooterStatus(getActivity(), LoadStatus.LoadState.Normal);
                    }
                    closeProgressDialog();
                }
            }, jsonObject);
        } catch (Exception e) {
            Log.i("CJ", "getCropList: e = " + e.toString());
            closeProgressDialog();
        }


    }

    /**
     * Does nothing before initViews has built the adapter. Shows the list with a TheEnd footer
     * when articleList holds a non-null entry; otherwise shows the empty text.
     */
    private void updataList() {
        if (adapter == null) {
            return;
        }
        if (!(CollectionUtil.allElementsNull(articleList))) {
            adapter.setDatas(articleList);
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setDefaultFooterStatus(getActivity(),
                    LoadStatus.LoadState.TheEnd);

        } else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void closeProgressDialog() {
        // refreshLayout is set only in initViews, so a callback arriving before that just calls
        // the base method.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        super.closeProgressDialog();

    }
}
