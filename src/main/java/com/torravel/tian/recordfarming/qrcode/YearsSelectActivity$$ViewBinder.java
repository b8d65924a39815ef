/*
 * Attaches YearsSelectActivity's year list and back button to their views by id, failing with the
 * quoted field description if either is missing, and nulls both fields again in unbind.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class YearsSelectActivity$$ViewBinder<T extends YearsSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.till_type_list, "field 'yearsRecyclerView'");
    target.yearsRecyclerView = finder.castView(view, R.id.till_type_list, "field 'yearsRecyclerView'");
    view = finder.findRequiredView(source, R.id.back2, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back2, "field 'backBtn'");
  }

  @Override public void unbind(T target) {
    target.yearsRecyclerView = null;
    target.backBtn = null;
  }
}
