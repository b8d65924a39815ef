/*
 * Callback with one no-argument method, cleared(), for implementers to handle.
 */
package com.torravel.tian.network;

/**
 * 清空监听
 */
public interface ClearedListener {
    public void cleared();
}
