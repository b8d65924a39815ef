/*
 * Fills the four view fields of a PlantInfoAdapter row holder from its item view, and unbind sets
 * them back to null; ButterKnife.bind in the holder's constructor finds this class by its name and
 * calls bind.
 */
package com.torravel.tian.recordfarming.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class PlantInfoAdapter$MyViewHolder$$ViewBinder<T extends PlantInfoAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name when the layout lacks the id, and
    // castView casts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.till_type_textview, "field 'cropNameTextView'");
    target.cropNameTextView = finder.castView(view, R.id.till_type_textview, "field 'cropNameTextView'");
    view = finder.findRequiredView(source, R.id.divide_line, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.divide_line_last, "field 'dividerLast'");
    target.dividerLast = view;
    view = finder.findRequiredView(source, R.id.plant_selected_cb, "field 'plantSelectedCb'");
    target.plantSelectedCb = finder.castView(view, R.id.plant_selected_cb, "field 'plantSelectedCb'");
  }

  @Override public void unbind(T target) {
    target.cropNameTextView = null;
    target.divider = null;
    target.dividerLast = null;
    target.plantSelectedCb = null;
  }
}
