package com.torravel.tian.myview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A LinearLayoutManager for a list inside a ScrollViewWithRecycler: the list itself does not scroll, the outer view does. */
public class SRLinearLayoutManager extends LinearLayoutManager {

    public SRLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
