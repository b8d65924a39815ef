package com.torravel.tian.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The load-more footer of a list: a spinner while loading, "no more" at the end, a retry text
 * after a network error, nothing in the normal state.
 */
public class LoadStatus extends LinearLayout {
    public enum LoadState {
        Normal, TheEnd, Loading, NetWorkError
    }

    private LoadState state = LoadState.Normal;
    private final ProgressBar progress;
    private final TextView text;

    public LoadStatus(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        text = new TextView(context);
        addView(progress, new LayoutParams(pad * 2, pad * 2));
        addView(text);
        setState(LoadState.Normal, null);
    }

    public LoadState getState() {
        return state;
    }

    /** Shows the state; the retry listener runs on a tap in the NetWorkError state. */
    public void setState(LoadState state, View.OnClickListener retryListener) {
        this.state = state;
        setVisibility(state == LoadState.Normal ? GONE : VISIBLE);
        progress.setVisibility(state == LoadState.Loading ? VISIBLE : GONE);
        if (state == LoadState.Loading) text.setText("正在加载...");
        else if (state == LoadState.TheEnd) text.setText("已经全部加载完毕");
        else if (state == LoadState.NetWorkError) text.setText("网络不给力，点击重试");
        else text.setText("");
        setOnClickListener(state == LoadState.NetWorkError ? retryListener : null);
    }
}
