/*
 * Binds FaBuActivity's photosRv field to the RecyclerView with id photos_rv when ButterKnife.bind
 * runs, and clears that field again in unbind.
 */
package com.torravel.tian.nongyouring.other;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class FaBuActivity$$ViewBinder<T extends FaBuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no photos_rv view, so the activity's layout must
    // contain it.
    view = finder.findRequiredView(source, R.id.photos_rv, "field 'photosRv'");
    target.photosRv = finder.castView(view, R.id.photos_rv, "field 'photosRv'");
  }

  @Override public void unbind(T target) {
    target.photosRv = null;
  }
}
