package com.torravel.tian.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that holds a RecyclerView among its content. */
public class ScrollViewWithRecycler extends ScrollView {
    public ScrollViewWithRecycler(Context context) {
        super(context);
    }

    public ScrollViewWithRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
