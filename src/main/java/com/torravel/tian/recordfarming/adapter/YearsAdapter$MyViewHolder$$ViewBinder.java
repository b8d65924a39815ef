/*
 * Binds a year row's label and its two dividers to YearsAdapter.MyViewHolder and clears them again
 * on unbind. findRequiredView fails with the field description when an id is missing from the row.
 */
package com.torravel.tian.recordfarming.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class YearsAdapter$MyViewHolder$$ViewBinder<T extends YearsAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The label reuses R.id.till_type_textview because year rows inflate the till-type row layout.
    view = finder.findRequiredView(source, R.id.till_type_textview, "field 'yearTextView'");
    target.yearTextView = finder.castView(view, R.id.till_type_textview, "field 'yearTextView'");
    view = finder.findRequiredView(source, R.id.divide_line, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.divide_line_last, "field 'dividerLast'");
    target.dividerLast = view;
  }

  @Override public void unbind(T target) {
    target.yearTextView = null;
    target.divider = null;
    target.dividerLast = null;
  }
}
