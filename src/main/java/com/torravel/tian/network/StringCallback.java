/*
 * Callback that delivers a single String result to onResult.
 */
package com.torravel.tian.network;

public interface StringCallback {
    void onResult(String string);
}
