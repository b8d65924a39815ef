/*
 * Binds the holder's questionIv field to the view with id public_question_iv through ButterKnife's
 * Finder, which fails if that view is absent, and sets the field back to null on unbind.
 */
package com.torravel.tian.problem.publicaskdetail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class QuestionDetailImageAdapter$MyViewHolder$$ViewBinder<T extends QuestionDetailImageAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_question_iv, "field 'questionIv'");
    target.questionIv = finder.castView(view, R.id.public_question_iv, "field 'questionIv'");
  }

  @Override public void unbind(T target) {
    target.questionIv = null;
  }
}
