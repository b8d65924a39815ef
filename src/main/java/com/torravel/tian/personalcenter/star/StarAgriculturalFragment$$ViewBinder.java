/*
 * Binds the farm product page's list, empty-state text and refresh layout from the inflated
 * fragment view, failing on any missing ID. unbind nulls the three fields; the fragment calls it
 * from onDestroyView.
 */
package com.torravel.tian.personalcenter.star;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class StarAgriculturalFragment$$ViewBinder<T extends com.torravel.tian.personalcenter.star.StarAgriculturalFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myrecylerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.myrecylerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.emptytext, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.emptytext, "field 'emptyTv'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.emptyTv = null;
    target.mSwipeRefreshLayout = null;
  }
}
