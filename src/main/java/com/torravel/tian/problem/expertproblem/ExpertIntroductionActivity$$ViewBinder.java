/*
 * Binds the two annotated view fields of ExpertIntroductionActivity. bind finds each view by id in
 * the source and casts it into the target's field. unbind sets both fields back to null.
 */
package com.torravel.tian.problem.expertproblem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class ExpertIntroductionActivity$$ViewBinder<T extends ExpertIntroductionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when no view has this id, so the layout and the field
    // list must stay in step.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.contentText = null;
  }
}
