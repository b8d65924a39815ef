package com.torravel.tian.myview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** Layout manager for a list inside a scroll view: the list doesn't scroll itself (the scroll view scrolls it). */
public class SRLinearLayoutManager extends LinearLayoutManager {

    public SRLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
