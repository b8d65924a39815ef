/*
 * Looks up the back button, confirm button and photo grid of an ExpertsIPhotoEditActivity by
 * resource id through the ButterKnife finder and stores them in its fields; unbind clears the same
 * three fields.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class ExpertsIPhotoEditActivity$$ViewBinder<T extends com.torravel.tian.personalcenter.applyforexpert.ExpertsIPhotoEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field's description, which ButterKnife uses in its error when the
    // view is absent; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    view = finder.findRequiredView(source, R.id.photos_rv, "field 'photosRv'");
    target.photosRv = finder.castView(view, R.id.photos_rv, "field 'photosRv'");
  }

  /**
   * Nulling the fields means the activity no longer holds the views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.confirmBtn = null;
    target.photosRv = null;
  }
}
