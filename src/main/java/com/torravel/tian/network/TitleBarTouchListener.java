/*
 * Callback with one no-argument method, onTitleBarTouched, for implementers to handle.
 */
package com.torravel.tian.network;

public interface TitleBarTouchListener {
    void onTitleBarTouched();
}
