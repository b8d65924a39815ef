package com.torravel.tian.network;

/**
 * Shows and hides a screen's comment input bar. Both take no arguments.
 */
public interface PullListener {
    void showCommentBar();

    void hideCommentBar();
}
