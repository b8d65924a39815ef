package com.torravel.tian.myview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/** The scroll view that holds a page with lists in it (the lists don't scroll themselves). */
public class ScrollViewWithRecycler extends NestedScrollView {

    public ScrollViewWithRecycler(Context context) {
        super(context);
    }

    public ScrollViewWithRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
