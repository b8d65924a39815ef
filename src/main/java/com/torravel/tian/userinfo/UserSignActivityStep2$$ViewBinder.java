/*
 * Butter Knife binder for the second sign-up screen: bind looks up each annotated view by its
 * layout id and stores it in the matching field of the activity, and unbind clears those fields
 * again. Buttons, icons and text fields are cast to their declared types. The four divider lines
 * are stored as plain View objects. bind has to run after the layout is set, because every lookup
 * is done against the view tree in source.
 */
package com.torravel.tian.userinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

// Generated code from Butter Knife. Do not modify!
public class UserSignActivityStep2$$ViewBinder<T extends com.torravel.tian.userinfo.UserSignActivityStep2> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one: if an id is missing from the layout, Butter Knife raises an
   * error, and the quoted string names the field in that message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnback, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnback, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.hideorview_icon, "field 'hideorviewIcon'");
    target.hideorviewIcon = finder.castView(view, R.id.hideorview_icon, "field 'hideorviewIcon'");
    view = finder.findRequiredView(source, R.id.invitation, "field 'invitation'");
    target.invitation = finder.castView(view, R.id.invitation, "field 'invitation'");
    view = finder.findRequiredView(source, R.id.usersignbtn, "field 'userSignBtn'");
    target.userSignBtn = finder.castView(view, R.id.usersignbtn, "field 'userSignBtn'");
    // The dividers are declared as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.password_divider, "field 'passwordDivider'");
    target.passwordDivider = view;
    view = finder.findRequiredView(source, R.id.password_divider_2, "field 'passwordDivider2'");
    target.passwordDivider2 = view;
    view = finder.findRequiredView(source, R.id.invitation_divider, "field 'invitationDivider'");
    target.invitationDivider = view;
    view = finder.findRequiredView(source, R.id.invitation_divider_2, "field 'invitationDivider2'");
    target.invitationDivider2 = view;
  }

  /**
   * Sets all nine bound fields to null so the activity no longer holds the views; the fields are
   * unusable until bind runs again.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.password = null;
    target.hideorviewIcon = null;
    target.invitation = null;
    target.userSignBtn = null;
    target.passwordDivider = null;
    target.passwordDivider2 = null;
    target.invitationDivider = null;
    target.invitationDivider2 = null;
  }
}
