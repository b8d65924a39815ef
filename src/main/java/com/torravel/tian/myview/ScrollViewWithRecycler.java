package com.torravel.tian.myview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Scroll view that holds non-scrolling RecyclerViews (SRLinearLayoutManager) and scrolls them with
 * the rest of its content.
 */
public class ScrollViewWithRecycler extends NestedScrollView {
    public ScrollViewWithRecycler(Context context) {
        super(context);
    }

    public ScrollViewWithRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
