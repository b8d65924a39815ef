/*
 * Fills the six view fields of a PlantInfoSwipeAdapter row holder from its item view, and unbind
 * sets them all back to null; ButterKnife.bind in the holder's constructor finds this class by its
 * name.
 */
package com.torravel.tian.recordfarming.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class PlantInfoSwipeAdapter$MyViewHolder$$ViewBinder<T extends PlantInfoSwipeAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the row layout. findRequiredView throws with the quoted field name
    // when one is missing, and castView casts each view to TextView or RelativeLayout as its field
    // needs.
    view = finder.findRequiredView(source, R.id.info_tv, "field 'infoTv'");
    target.infoTv = finder.castView(view, R.id.info_tv, "field 'infoTv'");
    view = finder.findRequiredView(source, R.id.divide_line_1, "field 'divider1'");
    target.divider1 = view;
    view = finder.findRequiredView(source, R.id.divide_line_2, "field 'divider2'");
    target.divider2 = view;
    view = finder.findRequiredView(source, R.id.delete_tv, "field 'delTv'");
    target.delTv = finder.castView(view, R.id.delete_tv, "field 'delTv'");
    view = finder.findRequiredView(source, R.id.item_view, "field 'holderView'");
    target.holderView = finder.castView(view, R.id.item_view, "field 'holderView'");
    view = finder.findRequiredView(source, R.id.rl_edit, "field 'editRl'");
    target.editRl = finder.castView(view, R.id.rl_edit, "field 'editRl'");
  }

  @Override public void unbind(T target) {
    target.infoTv = null;
    target.divider1 = null;
    target.divider2 = null;
    target.delTv = null;
    target.holderView = null;
    target.editRl = null;
  }
}
