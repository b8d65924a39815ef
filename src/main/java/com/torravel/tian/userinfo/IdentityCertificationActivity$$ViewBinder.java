/*
 * Wires the certification screen's widgets into an IdentityCertificationActivity. bind looks up
 * each of the eight views by resource id, casts it to the type of the matching field and stores it
 * there. unbind clears the same eight fields so that the activity no longer holds the views.
 */
package com.torravel.tian.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class IdentityCertificationActivity$$ViewBinder<T extends IdentityCertificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for an id that is absent from the layout rather than returning null.
    // The quoted field name is only the label used in that failure, so it should match the field
    // being set.
    view = finder.findRequiredView(source, R.id.btnback, "field 'btnback'");
    target.btnback = finder.castView(view, R.id.btnback, "field 'btnback'");
    view = finder.findRequiredView(source, R.id.name_et, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.name_et, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.id_card_et, "field 'idCardEt'");
    target.idCardEt = finder.castView(view, R.id.id_card_et, "field 'idCardEt'");
    view = finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone_et, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.yzm_et, "field 'yzmEt'");
    target.yzmEt = finder.castView(view, R.id.yzm_et, "field 'yzmEt'");
    view = finder.findRequiredView(source, R.id.yzm_btn, "field 'yzmBtn'");
    target.yzmBtn = finder.castView(view, R.id.yzm_btn, "field 'yzmBtn'");
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
    view = finder.findRequiredView(source, R.id.portrait_iv, "field 'portraitIv'");
    target.portraitIv = finder.castView(view, R.id.portrait_iv, "field 'portraitIv'");
  }

  /**
   * This must null exactly the fields that bind sets. A field added to bind but left out here
   * keeps its view referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.btnback = null;
    target.nameEt = null;
    target.idCardEt = null;
    target.phoneEt = null;
    target.yzmEt = null;
    target.yzmBtn = null;
    target.commitBtn = null;
    target.portraitIv = null;
  }
}
