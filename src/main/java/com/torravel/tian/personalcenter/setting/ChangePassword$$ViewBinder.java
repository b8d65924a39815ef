/*
 * Attaches the six widgets of the password-change screen to a ChangePassword instance. bind looks
 * up each view by resource id in the given source, casts it to the field's type and stores it on
 * the target. unbind clears the same six fields. bind has to run before the activity reads any of
 * these fields, because they stay null until it does.
 */
package com.torravel.tian.personalcenter.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.util.ClearableEditText;

public class ChangePassword$$ViewBinder<T extends ChangePassword> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id stops binding. The quoted text names the field in the
   * error that ButterKnife raises.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.old_password_et, "field 'oldPasswordEt'");
    target.oldPasswordEt = finder.castView(view, R.id.old_password_et, "field 'oldPasswordEt'");
    view = finder.findRequiredView(source, R.id.old_eye_control_iv, "field 'oldEyeControlIv'");
    target.oldEyeControlIv = finder.castView(view, R.id.old_eye_control_iv, "field 'oldEyeControlIv'");
    view = finder.findRequiredView(source, R.id.new_password_et, "field 'newPasswordEt'");
    target.newPasswordEt = finder.castView(view, R.id.new_password_et, "field 'newPasswordEt'");
    view = finder.findRequiredView(source, R.id.new_eye_control_iv, "field 'newEyeControlIv'");
    target.newEyeControlIv = finder.castView(view, R.id.new_eye_control_iv, "field 'newEyeControlIv'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.oldPasswordEt = null;
    target.oldEyeControlIv = null;
    target.newPasswordEt = null;
    target.newEyeControlIv = null;
    target.confirmBtn = null;
  }
}
