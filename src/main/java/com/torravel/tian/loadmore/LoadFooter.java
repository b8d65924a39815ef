/*
 * Builds a footer row in code: a small progress spinner and a text view side by side, centred and
 * padded. setState records the state, shows the spinner only while loading, and sets the text for
 * that state, while Normal clears the text. Only NetWorkError keeps a click listener, so a retry
 * handler set for the error state is removed on the next change of state.
 */
package com.torravel.tian.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The footer row of a paged list: a line of text (and a spinner while loading) for its state. */
public class LoadFooter extends LinearLayout implements LoadStatus {
    private final ProgressBar progress;
    private final TextView text;
    private LoadState state = LoadState.Normal;

    public LoadFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp converted to pixels, for example 24 at density 2.0. The text view gets half of that
        // on its left.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        text = new TextView(context);
        text.setPadding(pad / 2, 0, 0, 0);
        addView(progress);
        addView(text);
        setState(LoadState.Normal);
    }

    public LoadState getState() {
        return state;
    }

    public void setState(LoadState state) {
        this.state = state;
        progress.setVisibility(state == LoadState.Loading ? View.VISIBLE : View.GONE);
        switch (state) {
            case Loading:
                text.setText("正在加载…");
                break;
            case TheEnd:
                text.setText("已经到底了");
                break;
            case NetWorkError:
                text.setText("网络不给力，点击重试");
                break;
            default:
                text.setText("");
        }
        if (state != LoadState.NetWorkError) setOnClickListener(null);
    }
}
