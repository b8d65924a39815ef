/*
 * Connects the views of a Setting screen to that screen's fields, and later lets go of them. bind
 * looks up each of 21 layout ids in the source through the ButterKnife Finder. It casts each view
 * to the type the field declares and stores it on the target. unbind sets the same 21 fields back
 * to null. Call bind after the layout holding these ids has been set as content, and call unbind
 * when the screen is torn down so the target stops holding its views.
 */
package com.torravel.tian.personalcenter.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

/**
 * T is bounded by Setting so the package-private fields declared there can be assigned directly
 * from this class in the same package.
 */
public class Setting$$ViewBinder<T extends com.torravel.tian.personalcenter.setting.Setting> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for ids, such as the activity. findRequiredView rejects an id
   * that has no view, and castView rejects a view of the wrong type. Both report the quoted field
   * description, so the error names the field rather than only the numeric id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines overwrites it before the next field
    // is set.
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.btn_gotozhanghao, "field 'btnGotozhanghao'");
    target.btnGotozhanghao = finder.castView(view, R.id.btn_gotozhanghao, "field 'btnGotozhanghao'");
    view = finder.findRequiredView(source, R.id.zhanghaoandmima, "field 'zhanghaoandmima'");
    target.zhanghaoandmima = finder.castView(view, R.id.zhanghaoandmima, "field 'zhanghaoandmima'");
    view = finder.findRequiredView(source, R.id.btn_gotomima, "field 'btnGotomima'");
    target.btnGotomima = finder.castView(view, R.id.btn_gotomima, "field 'btnGotomima'");
    view = finder.findRequiredView(source, R.id.mimaxia, "field 'mimaxia'");
    // This field is declared as a plain View, so the found view is stored as is with no castView
    // step.
    target.mimaxia = view;
    // The id and the field name differ here, and the description quotes the field name, so errors
    // point at toggleButton.
    view = finder.findRequiredView(source, R.id.xianshijns, "field 'toggleButton'");
    target.toggleButton = finder.castView(view, R.id.xianshijns, "field 'toggleButton'");
    view = finder.findRequiredView(source, R.id.guanbijinongshi, "field 'guanbijinongshi'");
    target.guanbijinongshi = finder.castView(view, R.id.guanbijinongshi, "field 'guanbijinongshi'");
    view = finder.findRequiredView(source, R.id.btn_gotojinongshi, "field 'btnGotojinongshi'");
    target.btnGotojinongshi = finder.castView(view, R.id.btn_gotojinongshi, "field 'btnGotojinongshi'");
    view = finder.findRequiredView(source, R.id.btn_gotofankui, "field 'btnGotofankui'");
    target.btnGotofankui = finder.castView(view, R.id.btn_gotofankui, "field 'btnGotofankui'");
    view = finder.findRequiredView(source, R.id.yijianandfk, "field 'yijianandfk'");
    target.yijianandfk = finder.castView(view, R.id.yijianandfk, "field 'yijianandfk'");
    view = finder.findRequiredView(source, R.id.clear_cache, "field 'clearCache'");
    target.clearCache = finder.castView(view, R.id.clear_cache, "field 'clearCache'");
    view = finder.findRequiredView(source, R.id.btn_gotohuancun, "field 'btnGotohuancun'");
    target.btnGotohuancun = finder.castView(view, R.id.btn_gotohuancun, "field 'btnGotohuancun'");
    view = finder.findRequiredView(source, R.id.huancunandbz, "field 'huancunandbz'");
    target.huancunandbz = finder.castView(view, R.id.huancunandbz, "field 'huancunandbz'");
    view = finder.findRequiredView(source, R.id.btn_gotobangzhu, "field 'btnGotobangzhu'");
    target.btnGotobangzhu = finder.castView(view, R.id.btn_gotobangzhu, "field 'btnGotobangzhu'");
    view = finder.findRequiredView(source, R.id.bzandguany, "field 'bzandguany'");
    target.bzandguany = finder.castView(view, R.id.bzandguany, "field 'bzandguany'");
    view = finder.findRequiredView(source, R.id.btn_gotoguanyu, "field 'btnGotoguanyu'");
    target.btnGotoguanyu = finder.castView(view, R.id.btn_gotoguanyu, "field 'btnGotoguanyu'");
    view = finder.findRequiredView(source, R.id.guanyuxia, "field 'guanyuxia'");
    // Like the mimaxia line above, this field is a plain View and needs no cast.
    target.guanyuxia = view;
    view = finder.findRequiredView(source, R.id.tenLayout, "field 'tenLayout'");
    target.tenLayout = finder.castView(view, R.id.tenLayout, "field 'tenLayout'");
    view = finder.findRequiredView(source, R.id.login_out_btn, "field 'loginOutBtn'");
    target.loginOutBtn = finder.castView(view, R.id.login_out_btn, "field 'loginOutBtn'");
    view = finder.findRequiredView(source, R.id.eightLayout, "field 'eightLayout'");
    target.eightLayout = finder.castView(view, R.id.eightLayout, "field 'eightLayout'");
  }

  /**
   * After this, every bound field is null, so any listener or lifecycle code that still touches
   * these fields would get a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.name = null;
    target.btnGotozhanghao = null;
    target.zhanghaoandmima = null;
    target.btnGotomima = null;
    target.mimaxia = null;
    target.toggleButton = null;
    target.guanbijinongshi = null;
    target.btnGotojinongshi = null;
    target.btnGotofankui = null;
    target.yijianandfk = null;
    target.clearCache = null;
    target.btnGotohuancun = null;
    target.huancunandbz = null;
    target.btnGotobangzhu = null;
    target.bzandguany = null;
    target.btnGotoguanyu = null;
    target.guanyuxia = null;
    target.tenLayout = null;
    target.loginOutBtn = null;
    target.eightLayout = null;
  }
}
