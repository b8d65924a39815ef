/*
 * Declares the company id request and the login request, which takes an isNetLogin flag.
 */
package com.torravel.tian.present;

import com.torravel.tian.presentview.UserLoginView;

public interface  PresenterUserLogin extends Presenter<UserLoginView> {
    public void onRequestCompanyId();

    public void onRequestLogin(boolean isNetLogin);



}
