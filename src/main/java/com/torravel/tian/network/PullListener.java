package com.torravel.tian.network;

/**
 * Refresh and load-more are separate hooks, and both take no arguments.
 */
public interface PullListener {
    void onRefresh2();

    void onLoadMore();
}
