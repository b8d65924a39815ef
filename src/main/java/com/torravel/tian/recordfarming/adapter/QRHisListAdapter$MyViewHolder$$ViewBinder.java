/*
 * Fills the four view fields of a QRHisListAdapter row holder, two TextViews and two divider
 * views, from the row layout, and unbind clears them to null.
 */
package com.torravel.tian.recordfarming.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class QRHisListAdapter$MyViewHolder$$ViewBinder<T extends QRHisListAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted field name; castView casts the two
    // text fields to TextView, while the dividers stay plain View.
    view = finder.findRequiredView(source, R.id.crop_name_qrcode_history_item, "field 'cropNameTV'");
    target.cropNameTV = finder.castView(view, R.id.crop_name_qrcode_history_item, "field 'cropNameTV'");
    view = finder.findRequiredView(source, R.id.start_date_qrcode_history_item, "field 'startDateTV'");
    target.startDateTV = finder.castView(view, R.id.start_date_qrcode_history_item, "field 'startDateTV'");
    view = finder.findRequiredView(source, R.id.divide_line, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.divide_line_last, "field 'dividerLast'");
    target.dividerLast = view;
  }

  @Override public void unbind(T target) {
    target.cropNameTV = null;
    target.startDateTV = null;
    target.divider = null;
    target.dividerLast = null;
  }
}
