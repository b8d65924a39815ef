package com.torravel.tian.myview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/** The scroll view that holds a header and a RecyclerView that doesn't scroll itself; screens listen to its scrolling. */
public class ScrollViewWithRecycler extends NestedScrollView {

    public ScrollViewWithRecycler(Context context) {
        super(context);
    }

    public ScrollViewWithRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
