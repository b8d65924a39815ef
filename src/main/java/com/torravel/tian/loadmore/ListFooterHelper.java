package com.torravel.tian.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torravel.tian.util.BaseRecyclerAdapter;

/**
 * Sets and reads the load-more footer of a list whose adapter is a BaseRecyclerAdapter. The forms taking a page size
 * show the footer only once the list holds a full page (a shorter list has nothing more to load); a tap on the footer
 * in the network-error state calls the given listener.
 */
public class ListFooterHelper {

    public static void setFooterState(Context context, RecyclerView recyclerView, int pageSize, LoadStatus.LoadState state,
                                      final View.OnClickListener errorListener) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof BaseRecyclerAdapter)) return;
        BaseRecyclerAdapter base = (BaseRecyclerAdapter) adapter;
        if (base.getInnerItemCount() < pageSize) return;
        base.setFooterClickListener(state == LoadStatus.LoadState.NetWorkError ? errorListener : null);
        base.setDefaultFooterStatus(context, state);
    }

    public static void setFooterState(RecyclerView recyclerView, RecyclerView.Adapter adapter, LoadStatus.LoadState state) {
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).setDefaultFooterStatus(recyclerView.getContext(), state);
        }
    }

    public static LoadStatus.LoadState getFooterState(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (adapter instanceof BaseRecyclerAdapter) {
            return ((BaseRecyclerAdapter) adapter).getDefaultFooterStatus(recyclerView.getContext());
        }
        return LoadStatus.LoadState.Normal;
    }

    public static void initFooter(Context context, RecyclerView recyclerView, int pageSize, LoadStatus.LoadState state, View.OnClickListener errorListener) { setFooterState(context, recyclerView, pageSize, state, errorListener); }

    public static void setFooterViewState(Context context, RecyclerView recyclerView, int pageSize, LoadStatus.LoadState state, View.OnClickListener errorListener) { setFooterState(context, recyclerView, pageSize, state, errorListener); }

    public static void setupFooter(Context context, RecyclerView recyclerView, int pageSize, LoadStatus.LoadState state, View.OnClickListener errorListener) { setFooterState(context, recyclerView, pageSize, state, errorListener); }

    public static void setLoadState(RecyclerView recyclerView, RecyclerView.Adapter adapter, LoadStatus.LoadState state) { setFooterState(recyclerView, adapter, state); }

    public static void updateFooterState(RecyclerView recyclerView, RecyclerView.Adapter adapter, LoadStatus.LoadState state) { setFooterState(recyclerView, adapter, state); }

    public static LoadStatus.LoadState getLoadState(RecyclerView recyclerView, RecyclerView.Adapter adapter) { return getFooterState(recyclerView, adapter); }
}
