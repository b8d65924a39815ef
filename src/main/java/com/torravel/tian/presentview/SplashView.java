/*
 * Receives the result, or the failure text, of an app version request.
 */
package com.torravel.tian.presentview;

public interface SplashView {
    void onGetAppversionSuccess(String result);

    void onGetAppversionFailure(String result);
}
