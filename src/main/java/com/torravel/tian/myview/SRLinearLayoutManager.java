package com.torravel.tian.myview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView inside a scroll view (ScrollViewWithRecycler): the list
 * does not scroll by itself, the enclosing scroll view scrolls it.
 */
public class SRLinearLayoutManager extends LinearLayoutManager {
    public SRLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
