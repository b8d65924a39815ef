/*
 * Binds the four views of a crop list row, looked up by id, into the holder's fields, and clears
 * them again on unbind. Each lookup is required, so a layout missing any of these ids fails when
 * the row is bound. MyViewHolder triggers binding from its constructor.
 */
package com.torravel.tian.cropcategorys.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

// Generated code from Butter Knife. Do not modify!
public class CropManagerListAdapter$MyViewHolder$$ViewBinder<T extends CropManagerListAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lot_name, "field 'cropNameTextView'");
    target.cropNameTextView = finder.castView(view, R.id.lot_name, "field 'cropNameTextView'");
    view = finder.findRequiredView(source, R.id.change_lot_status, "field 'changeStatusButton'");
    target.changeStatusButton = finder.castView(view, R.id.change_lot_status, "field 'changeStatusButton'");
    // The two dividers are stored as plain views, so no cast is needed.
    view = finder.findRequiredView(source, R.id.divide_line, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.divide_line_last, "field 'lastDivider'");
    target.lastDivider = view;
  }

  @Override public void unbind(T target) {
    target.cropNameTextView = null;
    target.changeStatusButton = null;
    target.divider = null;
    target.lastDivider = null;
  }
}
