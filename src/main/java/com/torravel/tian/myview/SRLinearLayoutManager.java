package com.torravel.tian.myview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A vertical LinearLayoutManager. */
public class SRLinearLayoutManager extends LinearLayoutManager {
    public SRLinearLayoutManager(Context context) {
        super(context);
    }
}
