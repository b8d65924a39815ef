package com.torravel.tian.myview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The layout manager of a list inside a ScrollViewWithRecycler: the outer view scrolls, so the
 * list doesn't scroll vertically itself.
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
