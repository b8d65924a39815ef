/*
 * Looks up the scan page's back button, camera container and manual-entry link by ID and stores
 * them in the target's fields, failing if any of them is missing; unbind clears all three fields
 * so the views are no longer referenced.
 */
package com.torravel.tian.farmguard;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class AddFarmLandGuardDeviceByScanActivity$$ViewBinder<T extends com.torravel.tian.farmguard.AddFarmLandGuardDeviceByScanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.fl_my_container, "field 'flMyContainer'");
    target.flMyContainer = finder.castView(view, R.id.fl_my_container, "field 'flMyContainer'");
    view = finder.findRequiredView(source, R.id.manual_btn, "field 'manualBtn'");
    target.manualBtn = finder.castView(view, R.id.manual_btn, "field 'manualBtn'");
  }

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.flMyContainer = null;
    target.manualBtn = null;
  }
}
