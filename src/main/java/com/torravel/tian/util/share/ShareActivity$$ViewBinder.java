/*
 * Connects the nine @Bind fields of ShareActivity to the views in its layout, and clears them
 * again.
 */
package com.torravel.tian.util.share;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks the id up in source and fails, naming the quoted field,
   * if the view is absent. castView then converts the view to the field's declared type,
   * LinearLayout, Button or RelativeLayout, before it is assigned. Once bind returns, all nine
   * fields are set, so ShareActivity can use them right after ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_qq, "field 'shareQq'");
    target.shareQq = finder.castView(view, R.id.share_qq, "field 'shareQq'");
    view = finder.findRequiredView(source, R.id.share_qzone, "field 'shareQzone'");
    target.shareQzone = finder.castView(view, R.id.share_qzone, "field 'shareQzone'");
    view = finder.findRequiredView(source, R.id.share_weixin, "field 'shareWeixin'");
    target.shareWeixin = finder.castView(view, R.id.share_weixin, "field 'shareWeixin'");
    view = finder.findRequiredView(source, R.id.share_weixincircle, "field 'shareWeixincircle'");
    target.shareWeixincircle = finder.castView(view, R.id.share_weixincircle, "field 'shareWeixincircle'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.share_ll, "field 'shareLl'");
    target.shareLl = finder.castView(view, R.id.share_ll, "field 'shareLl'");
    view = finder.findRequiredView(source, R.id.share_all, "field 'shareAll'");
    target.shareAll = finder.castView(view, R.id.share_all, "field 'shareAll'");
    view = finder.findRequiredView(source, R.id.share_sinaweibo, "field 'shareSinaweibo'");
    target.shareSinaweibo = finder.castView(view, R.id.share_sinaweibo, "field 'shareSinaweibo'");
    view = finder.findRequiredView(source, R.id.share_nongyouquan, "field 'shareNongyouquan'");
    target.shareNongyouquan = finder.castView(view, R.id.share_nongyouquan, "field 'shareNongyouquan'");
  }

  /**
   * Sets every bound field back to null so the target no longer holds its views. A field added to
   * bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.shareQq = null;
    target.shareQzone = null;
    target.shareWeixin = null;
    target.shareWeixincircle = null;
    target.cancelBtn = null;
    target.shareLl = null;
    target.shareAll = null;
    target.shareSinaweibo = null;
    target.shareNongyouquan = null;
  }
}
