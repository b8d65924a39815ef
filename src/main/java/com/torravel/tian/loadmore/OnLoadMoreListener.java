package com.torravel.tian.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Scroll listener that calls onLoadNextPage when a list scrolled down shows its last row. */
public class OnLoadMoreListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (dy > 0 && manager instanceof LinearLayoutManager && recyclerView.getAdapter() != null
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
