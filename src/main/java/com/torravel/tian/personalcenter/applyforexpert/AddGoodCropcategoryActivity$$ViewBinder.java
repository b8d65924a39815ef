/*
 * Looks up the select-all icon and the select-all row in the source view tree and assigns them to
 * the target activity's fields, then clears both fields again on unbind.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class AddGoodCropcategoryActivity$$ViewBinder<T extends AddGoodCropcategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.selectall_icon, "field 'selectallIcon'");
    target.selectallIcon = finder.castView(view, R.id.selectall_icon, "field 'selectallIcon'");
    view = finder.findRequiredView(source, R.id.selectall, "field 'selectall'");
    target.selectall = finder.castView(view, R.id.selectall, "field 'selectall'");
  }

  @Override
  public void unbind(T target) {
    target.selectallIcon = null;
    target.selectall = null;
  }
}
