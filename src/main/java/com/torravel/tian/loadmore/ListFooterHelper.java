package com.torravel.tian.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torravel.tian.util.BaseRecyclerAdapter;

/** Sets and reads the load-more footer a BaseRecyclerAdapter shows below its rows. */
public class ListFooterHelper {

    /**
     * Shows the footer of the list's adapter in the given state, unless the list holds fewer rows
     * than a page (then there is no next page to load). On NetWorkError a tap on the footer calls
     * errorListener.
     */
    public static void initFooter(Context context, RecyclerView recyclerView, int pageSize,
                                  LoadStatus.LoadState state, View.OnClickListener errorListener) {
        if (!(recyclerView.getAdapter() instanceof BaseRecyclerAdapter)) return;
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) recyclerView.getAdapter();
        if (adapter.getInnerItemCount() < pageSize) return;
        adapter.setDefaultFooterStatus(context, state);
        if (state == LoadStatus.LoadState.NetWorkError) adapter.getFooterView().setOnClickListener(errorListener);
    }

    public static void setupFooter(Context c, RecyclerView rv, int pageSize, LoadStatus.LoadState s, View.OnClickListener l) { initFooter(c, rv, pageSize, s, l); }

    public static void setFooterViewState(Context c, RecyclerView rv, int pageSize, LoadStatus.LoadState s, View.OnClickListener l) { initFooter(c, rv, pageSize, s, l); }

    public static void setFooterState(Context c, RecyclerView rv, int pageSize, LoadStatus.LoadState s, View.OnClickListener l) { initFooter(c, rv, pageSize, s, l); }

    /** Sets the state of a footer the adapter already shows; without one nothing changes. */
    public static void setFooterState(RecyclerView recyclerView, BaseRecyclerAdapter<?> adapter, LoadStatus.LoadState state) {
        if (adapter == null || adapter.getFooterView() == null) return;
        adapter.setDefaultFooterStatus(recyclerView.getContext(), state);
    }

    public static void setLoadState(RecyclerView rv, BaseRecyclerAdapter<?> adapter, LoadStatus.LoadState s) { setFooterState(rv, adapter, s); }

    public static void updateFooterState(RecyclerView rv, BaseRecyclerAdapter<?> adapter, LoadStatus.LoadState s) { setFooterState(rv, adapter, s); }

    /** The footer's state; Normal when the adapter shows none. */
    public static LoadStatus.LoadState getFooterState(RecyclerView recyclerView, BaseRecyclerAdapter<?> adapter) {
        if (adapter == null || adapter.getFooterView() == null) return LoadStatus.LoadState.Normal;
        return adapter.getFooterView().getState();
    }

    public static LoadStatus.LoadState getLoadState(RecyclerView rv, BaseRecyclerAdapter<?> adapter) { return getFooterState(rv, adapter); }
}
