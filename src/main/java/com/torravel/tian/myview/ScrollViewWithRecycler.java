package com.torravel.tian.myview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/** A scroll view around a page that holds lists (laid out by SRLinearLayoutManager). */
public class ScrollViewWithRecycler extends NestedScrollView {
    public ScrollViewWithRecycler(Context context) {
        super(context);
    }

    public ScrollViewWithRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
