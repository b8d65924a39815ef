/*
 * Connects ApplyForExperts to its layout. bind looks up the required photos_rv view in the given
 * source, casts it to RecyclerView and stores it in photosRv, and unbind clears that field again.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class ApplyForExperts$$ViewBinder<T extends ApplyForExperts> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photos_rv, "field 'photosRv'");
    target.photosRv = (RecyclerView) finder.castView(view, R.id.photos_rv, "field 'photosRv'");
  }

  @Override
  public void unbind(T target) {
    target.photosRv = null;
  }
}
