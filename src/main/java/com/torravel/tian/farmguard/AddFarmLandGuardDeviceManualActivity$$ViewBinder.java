/*
 * Looks up the manual page's back button, device ID field, confirm button and scan link by ID and
 * assigns them to the target's fields, failing if any of them is missing. unbind sets all four
 * fields to null so the activity stops referencing the views.
 */
package com.torravel.tian.farmguard;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class AddFarmLandGuardDeviceManualActivity$$ViewBinder<T extends com.torravel.tian.farmguard.AddFarmLandGuardDeviceManualActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.device_id_et, "field 'deviceIdEt'");
    target.deviceIdEt = finder.castView(view, R.id.device_id_et, "field 'deviceIdEt'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    view = finder.findRequiredView(source, R.id.scan_tv, "field 'scanTv'");
    target.scanTv = finder.castView(view, R.id.scan_tv, "field 'scanTv'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.deviceIdEt = null;
    target.confirmBtn = null;
    target.scanTv = null;
  }
}
