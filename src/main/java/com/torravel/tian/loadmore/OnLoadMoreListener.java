package com.torravel.tian.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Scroll listener of a paged list: calls onLoadNextPage when the list comes to rest at its last row. */
public class OnLoadMoreListener extends RecyclerView.OnScrollListener {
    private int lastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) lm).findLastVisibleItemPosition();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm != null && lm.getChildCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItemPosition >= lm.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /** The list reached its end; subclasses load the next page. */
    public void onLoadNextPage(View view) {
    }
}
