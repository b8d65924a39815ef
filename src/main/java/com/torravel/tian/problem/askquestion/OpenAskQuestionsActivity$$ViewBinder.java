/*
 * Copies the question screen's fifteen layout views into the matching package-visible fields of
 * the activity, and clears them again. bind looks up each id in source through the finder, which
 * reports the quoted field description when a required view is missing. It then casts the view to
 * the field's declared type. unbind nulls the same fields, so a view added to one method needs a
 * matching line in the other.
 */
package com.torravel.tian.problem.askquestion;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class OpenAskQuestionsActivity$$ViewBinder<T extends com.torravel.tian.problem.askquestion.OpenAskQuestionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.btn_back, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.tijiao, "field 'tijiao'");
    target.tijiao = finder.castView(view, R.id.tijiao, "field 'tijiao'");
    view = finder.findRequiredView(source, R.id.empty_img_add, "field 'emptyImgAdd'");
    target.emptyImgAdd = finder.castView(view, R.id.empty_img_add, "field 'emptyImgAdd'");
    view = finder.findRequiredView(source, R.id.empty_img_ll, "field 'emptyImgLl'");
    target.emptyImgLl = finder.castView(view, R.id.empty_img_ll, "field 'emptyImgLl'");
    view = finder.findRequiredView(source, R.id.center_point, "field 'centerPoint'");
    // centerPoint is declared as a plain View, so the found view is stored without a castView
    // step.
    target.centerPoint = view;
    view = finder.findRequiredView(source, R.id.add_photo1, "field 'photo1ImageView'");
    target.photo1ImageView = finder.castView(view, R.id.add_photo1, "field 'photo1ImageView'");
    view = finder.findRequiredView(source, R.id.add_photo2, "field 'photo2ImageView'");
    target.photo2ImageView = finder.castView(view, R.id.add_photo2, "field 'photo2ImageView'");
    view = finder.findRequiredView(source, R.id.add_photo3, "field 'photo3ImageView'");
    target.photo3ImageView = finder.castView(view, R.id.add_photo3, "field 'photo3ImageView'");
    view = finder.findRequiredView(source, R.id.not_empty_img_ll, "field 'notEmptyImgLl'");
    target.notEmptyImgLl = finder.castView(view, R.id.not_empty_img_ll, "field 'notEmptyImgLl'");
    view = finder.findRequiredView(source, R.id.zuowu_textview, "field 'zuowuNameTv'");
    target.zuowuNameTv = finder.castView(view, R.id.zuowu_textview, "field 'zuowuNameTv'");
    view = finder.findRequiredView(source, R.id.plant_crop_xiala, "field 'plantCropXiala'");
    target.plantCropXiala = finder.castView(view, R.id.plant_crop_xiala, "field 'plantCropXiala'");
    view = finder.findRequiredView(source, R.id.select_zuowu_crop, "field 'mSelectZuowull'");
    target.mSelectZuowull = finder.castView(view, R.id.select_zuowu_crop, "field 'mSelectZuowull'");
    view = finder.findRequiredView(source, R.id.fabuneirong, "field 'fabuneirong'");
    target.fabuneirong = finder.castView(view, R.id.fabuneirong, "field 'fabuneirong'");
    view = finder.findRequiredView(source, R.id.xianshi, "field 'xianshi'");
    target.xianshi = finder.castView(view, R.id.xianshi, "field 'xianshi'");
    // The xianshidizhi id feeds dizhiTg, which the activity declares as a ToggleButton, so the
    // layout view under that id must be of that type or castView fails.
    view = finder.findRequiredView(source, R.id.xianshidizhi, "field 'dizhiTg'");
    target.dizhiTg = finder.castView(view, R.id.xianshidizhi, "field 'dizhiTg'");
  }

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.tijiao = null;
    target.emptyImgAdd = null;
    target.emptyImgLl = null;
    target.centerPoint = null;
    target.photo1ImageView = null;
    target.photo2ImageView = null;
    target.photo3ImageView = null;
    target.notEmptyImgLl = null;
    target.zuowuNameTv = null;
    target.plantCropXiala = null;
    target.mSelectZuowull = null;
    target.fabuneirong = null;
    target.xianshi = null;
    target.dizhiTg = null;
  }
}
