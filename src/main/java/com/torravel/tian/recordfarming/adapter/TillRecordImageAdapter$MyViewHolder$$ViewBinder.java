/*
 * Fills the single image field of a TillRecordImageAdapter row holder from the row layout, failing
 * when the till_record_iv id is missing, and unbind sets it back to null.
 */
package com.torravel.tian.recordfarming.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class TillRecordImageAdapter$MyViewHolder$$ViewBinder<T extends TillRecordImageAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.till_record_iv, "field 'tillRecordIv'");
    target.tillRecordIv = finder.castView(view, R.id.till_record_iv, "field 'tillRecordIv'");
  }

  @Override public void unbind(T target) {
    target.tillRecordIv = null;
  }
}
