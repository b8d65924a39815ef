/*
 * Finds the five views the device-management screen needs in the given source and stores each one
 * in the matching field of the target activity. unbind clears those same fields.
 */
package com.torravel.tian.farmguard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.belsania.base.customview.FakeIOSRefreshLayout;

public class FarmLandGuardDeviceManageActivity$$ViewBinder<T extends FarmLandGuardDeviceManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is looked up by id and then cast to the field's declared type. The quoted text
    // names the field in the error ButterKnife raises if the id is missing or the view has the
    // wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.bind_tv, "field 'bindTv'");
    target.bindTv = finder.castView(view, R.id.bind_tv, "field 'bindTv'");
    view = finder.findRequiredView(source, R.id.list_rv, "field 'listRv'");
    target.listRv = finder.castView(view, R.id.list_rv, "field 'listRv'");
    view = finder.findRequiredView(source, R.id.no_data_iv, "field 'noDataIv'");
    target.noDataIv = finder.castView(view, R.id.no_data_iv, "field 'noDataIv'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // These are the same five fields that bind sets. Nulling them stops the activity from keeping
    // references to views of a released layout.
    target.backBtn = null;
    target.bindTv = null;
    target.listRv = null;
    target.noDataIv = null;
    target.mSwipeRefreshLayout = null;
  }
}
