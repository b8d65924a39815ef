/*
 * Callbacks through which PresenterUserLoginImpl reports login and company-ID lookup outcomes to
 * the screen.
 */
package com.torravel.tian.presentview;

public interface UserLoginView {
    void onLoginSuccess();

    void onLoginFailure(String result);
    
    void onRequestCompanyIDSuccess();

    void onRequestCompanyIDFailure(String result);

}
