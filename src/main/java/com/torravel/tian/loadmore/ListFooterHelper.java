package com.torravel.tian.loadmore;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torravel.tian.util.BaseRecyclerAdapter;

/** Sets and reads the load-more footer of a list whose adapter is a BaseRecyclerAdapter. */
public class ListFooterHelper {

    public static LoadStatus.LoadState getFooterState(RecyclerView recyclerView, BaseRecyclerAdapter adapter) {
        return adapter.getDefaultFooterStatus(recyclerView.getContext());
    }

    public static void setFooterState(RecyclerView recyclerView, BaseRecyclerAdapter adapter, LoadStatus.LoadState state) {
        adapter.setDefaultFooterStatus(recyclerView.getContext(), state);
    }

    /**
     * Shows the footer in the given state when the list holds at least a page (pageSize rows);
     * a shorter list is all there is and shows none. retryListener runs on a tap after a
     * network error.
     */
    public static void initFooter(Activity activity, RecyclerView recyclerView, int pageSize,
                                  LoadStatus.LoadState state, View.OnClickListener retryListener) {
        if (activity == null || !(recyclerView.getAdapter() instanceof BaseRecyclerAdapter)) return;
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
        if (adapter.getInnerItemCount() < pageSize) return;
        if (!(adapter.getFooterView() instanceof LoadStatus)) adapter.setFooterView(new LoadStatus(activity));
        ((LoadStatus) adapter.getFooterView()).setState(state, retryListener);
    }

    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          LoadStatus.LoadState state, View.OnClickListener retryListener) {
        initFooter(activity, recyclerView, pageSize, state, retryListener);
    }
}
