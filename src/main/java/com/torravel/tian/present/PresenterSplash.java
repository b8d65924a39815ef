/*
 * Declares the single app version request that a presenter for SplashView makes.
 */
package com.torravel.tian.present;

import com.torravel.tian.presentview.SplashView;

public interface PresenterSplash extends Presenter<SplashView> {

    void onGetAppversion();


}
