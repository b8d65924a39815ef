/*
 * Callback receiving a ScrollViewWithRecycler with its new and previous scroll offsets.
 */
package com.torravel.tian.network;

import com.torravel.tian.myview.ScrollViewWithRecycler;

public interface ScrollListener {
    void onScrollChanged(ScrollViewWithRecycler scrollView, int x, int y, int oldx, int oldy);
}
