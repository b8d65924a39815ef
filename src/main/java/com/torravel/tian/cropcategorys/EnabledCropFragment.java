/*
 * Shows the crops with status 1 in a vertical list with pull-to-refresh, or an empty-state text
 * when the list is empty. Its adapter starts with status 1 and no data. CropManageActivity fills
 * it through setCrops, and a pull gesture triggers a reload in that activity, which ends by
 * calling stopRefreshing.
 */
package com.torravel.tian.cropcategorys;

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
import com.torravel.tian.cropcategorys.adapter.CropManagerListAdapter;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.List;

public class EnabledCropFragment extends Fragment implements View.OnClickListener,FakeIOSRefreshLayout.OnRefreshListener{


    private TextView emptyText;
    private RecyclerView listView;
        private FakeIOSRefreshLayout refreshLayout;

    private CropManagerListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragement_crop_manage,container,false);


        initViews(rootView);

        return rootView;
    }

    public void initViews(View rootView){

        emptyText= (TextView) rootView.findViewById(R.id.crop_empty_text);
        listView= (RecyclerView) rootView.findViewById(R.id.crop_list_view);
        refreshLayout = (FakeIOSRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(mLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setHasFixedSize(true);
        listView.setOnScrollListener(scrollListener);

        // With status 1, the adapter keeps only enabled crops and labels each row's button for
        // disabling.
        adapter=new CropManagerListAdapter(getActivity(), null, 1);
        listView.setAdapter(adapter);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Needs the views from initViews and a non-null list; the adapter filters the list by status,
     * while visibility depends only on whether the passed list is empty.
     */
    public void setCrops(List<UserZuowuItem> list){
        adapter.setCrops(list);
        if (list.size()>0){
            emptyText.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }else{
            emptyText.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        reloadCrops();
    }

    /**
     * The host must be CropManageActivity; when the fragment is detached, getActivity returns null
     * and the pull does nothing.
     */
    public void reloadCrops() {
        CropManageActivity activity = (CropManageActivity) getActivity();

        if (activity != null) {
            activity.loadCropList();
        }
    }

    /**
     * Safe to call before the view exists, because the activity's hideLoading may run first.
     */
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
