/*
 * Attaches QRCodePreviewActivity's five view fields to their views. bind asks the finder for each
 * id in source, which fails with the quoted field description when the id is missing, and casts
 * the view to the field's type. unbind later nulls the same five fields. bind has to run before
 * any code reads these fields, since they stay null until then.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class QRCodePreviewActivity$$ViewBinder<T extends QRCodePreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'qrWebView'");
    target.qrWebView = finder.castView(view, R.id.webview, "field 'qrWebView'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.back_iv, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.download_qrcode, "field 'downloadQRCode'");
    target.downloadQRCode = finder.castView(view, R.id.download_qrcode, "field 'downloadQRCode'");
    view = finder.findRequiredView(source, R.id.share_iv, "field 'shareIv'");
    target.shareIv = finder.castView(view, R.id.share_iv, "field 'shareIv'");
  }

  /**
   * Clears every field set in bind, so the target holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.qrWebView = null;
    target.btnBack = null;
    target.titleTv = null;
    target.downloadQRCode = null;
    target.shareIv = null;
  }
}
