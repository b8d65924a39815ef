package com.torravel.tian.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torravel.tian.R;

/**
 * The load-more footer of a list: a spinner with "loading", "no more" or "network error, tap to
 * retry", by its LoadState. ListFooterHelper puts it under a BaseRecyclerAdapter's rows.
 */
public class LoadStatus extends LinearLayout {
    public enum LoadState {
        /** Idle: more may be loaded. */
        Normal,
        /** Everything is loaded. */
        TheEnd,
        Loading,
        NetWorkError
    }

    private LoadState state = LoadState.Normal;
    private final ProgressBar progress;
    private final TextView text;

    public LoadStatus(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress);
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        addView(text);
        setState(LoadState.Normal);
    }

    public LoadState getState() {
        return state;
    }

    public void setState(LoadState state) {
        this.state = state;
        setVisibility(state == LoadState.Normal ? GONE : VISIBLE);
        progress.setVisibility(state == LoadState.Loading ? VISIBLE : GONE);
        switch (state) {
            case Loading:
                text.setText(R.string.list_footer_loading);
                break;
            case TheEnd:
                text.setText(R.string.list_footer_end);
                break;
            case NetWorkError:
                text.setText(R.string.list_footer_network_error);
                break;
            default:
                text.setText("");
        }
    }
}
