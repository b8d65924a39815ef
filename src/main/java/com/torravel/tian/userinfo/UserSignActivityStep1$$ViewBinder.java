/*
 * Connects the step-one sign-up screen's fields to the views in its layout, and clears them again.
 * bind looks up each id with findRequiredView. The quoted string names the field in the error
 * Butter Knife raises when the id is missing. unbind sets the same eleven fields back to null.
 */
package com.torravel.tian.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class UserSignActivityStep1$$ViewBinder<T extends UserSignActivityStep1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnback, "field 'btnBack'");
    // castView converts the found view to the type declared on target.btnBack, so a layout view of
    // another type fails here rather than later.
    target.btnBack = finder.castView(view, R.id.btnback, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.denglu, "field 'denglu'");
    target.denglu = finder.castView(view, R.id.denglu, "field 'denglu'");
    view = finder.findRequiredView(source, R.id.telnum, "field 'telnum'");
    target.telnum = finder.castView(view, R.id.telnum, "field 'telnum'");
    view = finder.findRequiredView(source, R.id.yanzhengma, "field 'yanzhengma'");
    target.yanzhengma = finder.castView(view, R.id.yanzhengma, "field 'yanzhengma'");
    view = finder.findRequiredView(source, R.id.btnyanzhengma, "field 'btnyanzhengma'");
    target.btnyanzhengma = finder.castView(view, R.id.btnyanzhengma, "field 'btnyanzhengma'");
    view = finder.findRequiredView(source, R.id.nextstep, "field 'nextStep'");
    target.nextStep = finder.castView(view, R.id.nextstep, "field 'nextStep'");
    view = finder.findRequiredView(source, R.id.agreement, "field 'agreement'");
    target.agreement = finder.castView(view, R.id.agreement, "field 'agreement'");
    view = finder.findRequiredView(source, R.id.num_divider, "field 'numDivider'");
    // The four divider fields are declared as plain View, so the found view is stored without a
    // cast.
    target.numDivider = view;
    view = finder.findRequiredView(source, R.id.num_divider_2, "field 'numDivider2'");
    target.numDivider2 = view;
    view = finder.findRequiredView(source, R.id.yanzhengma_divider, "field 'yanzhengmaDivider'");
    target.yanzhengmaDivider = view;
    view = finder.findRequiredView(source, R.id.yanzhengma_divider_2, "field 'yanzhengmaDivider2'");
    target.yanzhengmaDivider2 = view;
  }

  /**
   * Each field that bind sets is nulled here, so a field added to bind needs a matching line in
   * unbind.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.denglu = null;
    target.telnum = null;
    target.yanzhengma = null;
    target.btnyanzhengma = null;
    target.nextStep = null;
    target.agreement = null;
    target.numDivider = null;
    target.numDivider2 = null;
    target.yanzhengmaDivider = null;
    target.yanzhengmaDivider2 = null;
  }
}
