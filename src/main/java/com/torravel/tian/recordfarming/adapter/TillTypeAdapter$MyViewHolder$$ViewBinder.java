/*
 * Looks up the four views of a till-type row by id and assigns them to the holder's fields; unbind
 * clears the same fields. findRequiredView fails with the given field description when an id is
 * missing from the layout, and castView converts the view to the field's declared type.
 */
package com.torravel.tian.recordfarming.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class TillTypeAdapter$MyViewHolder$$ViewBinder<T extends TillTypeAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.till_type_textview, "field 'tillTypeTextView'");
    target.tillTypeTextView = finder.castView(view, R.id.till_type_textview, "field 'tillTypeTextView'");
    // Both dividers are stored as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.divide_line, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.divide_line_last, "field 'dividerLast'");
    target.dividerLast = view;
    view = finder.findRequiredView(source, R.id.till_type_selected_cb, "field 'tillTypeSelectedCb'");
    target.tillTypeSelectedCb = finder.castView(view, R.id.till_type_selected_cb, "field 'tillTypeSelectedCb'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tillTypeTextView = null;
    target.divider = null;
    target.dividerLast = null;
    target.tillTypeSelectedCb = null;
  }
}
