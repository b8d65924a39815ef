/*
 * Shows a list of lots in a vertical RecyclerView inside a pull-to-refresh layout, with the
 * adapter built in mode 1. A pull calls loadLots on the hosting LotManageActivity, which later
 * pushes results in through showLots and ends the spinner through stopRefreshing. The hosting
 * activity must be a LotManageActivity, or the cast in refreshLots fails.
 */
package com.torravel.tian.lot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.lot.adapter.LotManagerListAdapter;
import com.torravel.tian.lot.model.Lot;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.List;

public class EnabledLotFragment extends Fragment implements View.OnClickListener, FakeIOSRefreshLayout.OnRefreshListener {
    private TextView emptyText;
    private RecyclerView lotList;
    private FakeIOSRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragement_lot_manage, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Called from onCreateView; showLots relies on lotList, emptyText and refreshLayout set here,
     * so it can only run once the view exists.
     */
    public void initViews(View view) {
        emptyText = (TextView) view.findViewById(R.id.enabled_lot_empty_text);
        lotList = (RecyclerView) view.findViewById(R.id.enabled_lot_list_view);
        refreshLayout = (FakeIOSRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false);
        lotList.setLayoutManager(linearLayoutManager);
        lotList.setItemAnimator(new DefaultItemAnimator());
        lotList.setHasFixedSize(true);
        lotList.setOnScrollListener(scrollListener);
    }

    @Override
    public void onClick(View view) {

    }

    //显示地块列表
    public void showLots(List<Lot> lots) {
        //设置adapter
        LotManagerListAdapter adapter = new LotManagerListAdapter(getActivity(), lots, 1);
        // A new adapter is created for every call rather than updating the existing one.
        lotList.setAdapter(adapter);
        // An empty list hides the whole refresh layout and shows the empty text instead.
        if (lots.size() > 0) {
            emptyText.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        refreshLots();
    }

    public void refreshLots() {
        // getActivity is null when the fragment is detached, in which case the refresh is dropped.
        LotManageActivity activity = (LotManageActivity) getActivity();
        if (activity != null)
            activity.loadLots();
    }

    //停止刷新
    public void stopRefreshing() {
        // Null until onCreateView has run, so calls made before that do nothing.
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //不做什么
        }
    };
}
