/*
 * Callback the models use to report success or failure.
 */
package com.torravel.tian.weather.model;

public interface OnRequestListener {
    void onRequestSuccess();
    void onRequestFalied();
}
