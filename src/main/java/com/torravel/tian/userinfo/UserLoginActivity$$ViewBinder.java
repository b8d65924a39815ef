/*
 * Assigns the views of UserLoginActivity for Butter Knife. ButterKnife.bind on the activity calls
 * bind, which looks up each view by id in the source and stores it in the matching package-private
 * field. unbind clears those fields again.
 */
package com.torravel.tian.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class UserLoginActivity$$ViewBinder<T extends com.torravel.tian.userinfo.UserLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and the quoted text names the
   * field in that error. castView then casts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.buttonsign, "field 'sign'");
    target.sign = finder.castView(view, R.id.buttonsign, "field 'sign'");
    view = finder.findRequiredView(source, R.id.username_icon, "field 'usernameIcon'");
    target.usernameIcon = finder.castView(view, R.id.username_icon, "field 'usernameIcon'");
    view = finder.findRequiredView(source, R.id.username, "field 'name'");
    target.name = finder.castView(view, R.id.username, "field 'name'");
    // The divider fields are declared as plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.num_divider, "field 'numDivider'");
    target.numDivider = view;
    view = finder.findRequiredView(source, R.id.password_icon, "field 'passwordIcon'");
    target.passwordIcon = finder.castView(view, R.id.password_icon, "field 'passwordIcon'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.eye_control, "field 'eyeControl'");
    target.eyeControl = finder.castView(view, R.id.eye_control, "field 'eyeControl'");
    view = finder.findRequiredView(source, R.id.password_divider, "field 'passwordDivider'");
    target.passwordDivider = view;
    view = finder.findRequiredView(source, R.id.forget_password, "field 'forgetPassword'");
    target.forgetPassword = finder.castView(view, R.id.forget_password, "field 'forgetPassword'");
    view = finder.findRequiredView(source, R.id.buttonlogin, "field 'login'");
    target.login = finder.castView(view, R.id.buttonlogin, "field 'login'");
    view = finder.findRequiredView(source, R.id.num_divider_2, "field 'numDivider2'");
    target.numDivider2 = view;
    view = finder.findRequiredView(source, R.id.password_divider_2, "field 'passwordDivider2'");
    target.passwordDivider2 = view;
  }

  /**
   * Sets all thirteen fields bound above back to null, so the activity keeps no view references
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.sign = null;
    target.usernameIcon = null;
    target.name = null;
    target.numDivider = null;
    target.passwordIcon = null;
    target.password = null;
    target.eyeControl = null;
    target.passwordDivider = null;
    target.forgetPassword = null;
    target.login = null;
    target.numDivider2 = null;
    target.passwordDivider2 = null;
  }
}
