package com.torravel.tian.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Calls onLoadNextPage when a list comes to rest with its last row shown. */
public class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lm instanceof LinearLayoutManager
                && lm.getItemCount() > 0
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
