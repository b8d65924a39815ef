/*
 * Connects the five fields of a single-item holder, four texts or an image plus the row container,
 * to the views with matching ids in the row layout. bind throws an exception naming the field when
 * an id is missing. unbind clears all five fields. The holder's constructor triggers bind through
 * ButterKnife.bind.
 */
package com.torravel.tian.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class FarmLandGuardSingleAdapter$MyHolder$$ViewBinder<T extends FarmLandGuardSingleAdapter.MyHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.item_name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.item_unit_tv, "field 'unitTv'");
    target.unitTv = finder.castView(view, R.id.item_unit_tv, "field 'unitTv'");
    view = finder.findRequiredView(source, R.id.item_icon_iv, "field 'iconIv'");
    target.iconIv = finder.castView(view, R.id.item_icon_iv, "field 'iconIv'");
    view = finder.findRequiredView(source, R.id.item_num_tv, "field 'numTv'");
    target.numTv = finder.castView(view, R.id.item_num_tv, "field 'numTv'");
    // The holder's own field named itemView receives the item_view layout, cast to the field's
    // ConstraintLayout type.
    view = finder.findRequiredView(source, R.id.item_view, "field 'itemView'");
    target.itemView = finder.castView(view, R.id.item_view, "field 'itemView'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind, so the two lists must change together.
    target.nameTv = null;
    target.unitTv = null;
    target.iconIv = null;
    target.numTv = null;
    target.itemView = null;
  }
}
