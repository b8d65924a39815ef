/*
 * Copies the star activity's views into its @Bind fields and clears them again. bind looks up each
 * ID in source through the finder, which fails on any ID the layout lacks, then casts the view to
 * the field's type. unbind sets the same five fields to null so the activity keeps no view
 * references afterwards. The field names and IDs here must match the activity's annotations, or
 * binding fails at runtime.
 */
package com.torravel.tian.personalcenter.star;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class MyStarProblemsActivity$$ViewBinder<T extends com.torravel.tian.personalcenter.star.MyStarProblemsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_left_radio, "field 'titleLeftRadio'");
    target.titleLeftRadio = finder.castView(view, R.id.title_left_radio, "field 'titleLeftRadio'");
    view = finder.findRequiredView(source, R.id.title_right_radio, "field 'titleRightRadio'");
    target.titleRightRadio = finder.castView(view, R.id.title_right_radio, "field 'titleRightRadio'");
    view = finder.findRequiredView(source, R.id.title_rg, "field 'titleRg'");
    target.titleRg = finder.castView(view, R.id.title_rg, "field 'titleRg'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.titleLeftRadio = null;
    target.titleRightRadio = null;
    target.titleRg = null;
    target.mViewPager = null;
  }
}
