package com.torravel.tian.loadmore;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torravel.tian.util.BaseRecyclerAdapter;

/**
 * Puts a LoadStatus footer under the rows of a list whose adapter is a BaseRecyclerAdapter, and
 * reads and sets its state.
 */
public class ListFooterHelper {

    /**
     * Adds the footer to the list's adapter (once) and sets its state; the retry listener is
     * called when the footer is tapped in the NetWorkError state.
     */
    public static void initFooter(Activity activity, RecyclerView recyclerView, int pageSize,
                                  LoadStatus.LoadState state, final View.OnClickListener retryListener) {
        if (activity == null || activity.isFinishing()) return;
        LoadStatus footer = footer(recyclerView, recyclerView.getAdapter());
        if (footer == null) return;
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null && ((LoadStatus) v).getState() == LoadStatus.LoadState.NetWorkError) {
                    retryListener.onClick(v);
                }
            }
        });
        footer.setState(state);
    }

    /** The footer's state; Normal when the list has no footer. */
    public static LoadStatus.LoadState getLoadState(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (adapter instanceof BaseRecyclerAdapter && ((BaseRecyclerAdapter) adapter).getFooterView() instanceof LoadStatus) {
            return ((LoadStatus) ((BaseRecyclerAdapter) adapter).getFooterView()).getState();
        }
        return LoadStatus.LoadState.Normal;
    }

    public static void setLoadState(RecyclerView recyclerView, RecyclerView.Adapter adapter, LoadStatus.LoadState state) {
        LoadStatus footer = footer(recyclerView, adapter);
        if (footer != null) footer.setState(state);
    }

    private static LoadStatus footer(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (!(adapter instanceof BaseRecyclerAdapter)) return null;
        BaseRecyclerAdapter a = (BaseRecyclerAdapter) adapter;
        if (!(a.getFooterView() instanceof LoadStatus)) {
            a.setFooterView(new LoadStatus(recyclerView.getContext()));
        }
        return (LoadStatus) a.getFooterView();
    }
}
