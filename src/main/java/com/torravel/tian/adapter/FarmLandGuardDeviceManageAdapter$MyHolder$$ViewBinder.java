/*
 * Connects the five text fields of a device-management row holder to the views with matching ids
 * in the row layout, and clears them again. bind throws an exception naming the field when an id
 * is missing, and casts each view to the field's type. unbind nulls the same five fields. The
 * holder's constructor triggers bind through ButterKnife.bind.
 */
package com.torravel.tian.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class FarmLandGuardDeviceManageAdapter$MyHolder$$ViewBinder<T extends FarmLandGuardDeviceManageAdapter.MyHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.num_tv, "field 'numTv'");
    target.numTv = finder.castView(view, R.id.num_tv, "field 'numTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.unbind_device_tv, "field 'unbindDeviceTv'");
    target.unbindDeviceTv = finder.castView(view, R.id.unbind_device_tv, "field 'unbindDeviceTv'");
    view = finder.findRequiredView(source, R.id.modify_device_tv, "field 'modifyDeviceTv'");
    target.modifyDeviceTv = finder.castView(view, R.id.modify_device_tv, "field 'modifyDeviceTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind assigned, so the two lists must stay in step.
    target.nameTv = null;
    target.numTv = null;
    target.timeTv = null;
    target.unbindDeviceTv = null;
    target.modifyDeviceTv = null;
  }
}
