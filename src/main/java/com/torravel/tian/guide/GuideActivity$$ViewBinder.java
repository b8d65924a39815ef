/*
 * Looks up each view the guide screen uses by its resource id in the given source, casts it to its
 * field's type and stores it in the matching field of the target activity. unbind clears those
 * same fields, so the views are usable only between bind and unbind.
 */
package com.torravel.tian.guide;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class GuideActivity$$ViewBinder<T extends com.torravel.tian.guide.GuideActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder runs two steps per field, lookup then cast, with the same id. The quoted text names
   * the field being filled. The one local view is reused for all nine lookups.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_picture, "field 'guidePictureIv'");
    target.guidePictureIv = finder.castView(view, R.id.guide_picture, "field 'guidePictureIv'");
    view = finder.findRequiredView(source, R.id.jump_tv, "field 'jumpTv'");
    target.jumpTv = finder.castView(view, R.id.jump_tv, "field 'jumpTv'");
    view = finder.findRequiredView(source, R.id.login_guide, "field 'loginGuideBtn'");
    target.loginGuideBtn = finder.castView(view, R.id.login_guide, "field 'loginGuideBtn'");
    view = finder.findRequiredView(source, R.id.regist_guide, "field 'registGuideBtn'");
    target.registGuideBtn = finder.castView(view, R.id.regist_guide, "field 'registGuideBtn'");
    view = finder.findRequiredView(source, R.id.button_group_guide, "field 'buttonGroupGuideLl'");
    target.buttonGroupGuideLl = finder.castView(view, R.id.button_group_guide, "field 'buttonGroupGuideLl'");
    // Field names do not always follow the ids (guideNextBtn comes from guide_next_ll). Renaming
    // an id means changing both the lookup and the cast line.
    view = finder.findRequiredView(source, R.id.guide_next_ll, "field 'guideNextBtn'");
    target.guideNextBtn = finder.castView(view, R.id.guide_next_ll, "field 'guideNextBtn'");
    view = finder.findRequiredView(source, R.id.guide_begin_ll, "field 'guideBeginBtn'");
    target.guideBeginBtn = finder.castView(view, R.id.guide_begin_ll, "field 'guideBeginBtn'");
    view = finder.findRequiredView(source, R.id.dot_collector, "field 'dotCollectorLl'");
    target.dotCollectorLl = finder.castView(view, R.id.dot_collector, "field 'dotCollectorLl'");
    view = finder.findRequiredView(source, R.id.guide_layout, "field 'guideLl'");
    target.guideLl = finder.castView(view, R.id.guide_layout, "field 'guideLl'");
  }

  /**
   * Nulls each of the nine fields filled in bind, so the activity keeps no view references. Any
   * field read after this point is null.
   */
  @Override public void unbind(T target) {
    target.guidePictureIv = null;
    target.jumpTv = null;
    target.loginGuideBtn = null;
    target.registGuideBtn = null;
    target.buttonGroupGuideLl = null;
    target.guideNextBtn = null;
    target.guideBeginBtn = null;
    target.dotCollectorLl = null;
    target.guideLl = null;
  }
}
