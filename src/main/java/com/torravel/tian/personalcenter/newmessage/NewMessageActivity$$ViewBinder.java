/*
 * ButterKnife view binder for NewMessageActivity: bind finds six required views by id and stores
 * each in the matching activity field, and unbind clears the same fields. If a view is missing,
 * findRequiredView fails and names the field in its message.
 */
package com.torravel.tian.personalcenter.newmessage;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class NewMessageActivity$$ViewBinder<T extends com.torravel.tian.personalcenter.newmessage.NewMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // castView converts each view to the field's declared type.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.fragment_view_pager, "field 'fragmentViewPager'");
    target.fragmentViewPager = finder.castView(view, R.id.fragment_view_pager, "field 'fragmentViewPager'");
    view = finder.findRequiredView(source, R.id.problem_tv, "field 'problemTv'");
    target.problemTv = finder.castView(view, R.id.problem_tv, "field 'problemTv'");
    view = finder.findRequiredView(source, R.id.nongyou_tv, "field 'nongyouTv'");
    target.nongyouTv = finder.castView(view, R.id.nongyou_tv, "field 'nongyouTv'");
    view = finder.findRequiredView(source, R.id.attention_tv, "field 'attentionTv'");
    target.attentionTv = finder.castView(view, R.id.attention_tv, "field 'attentionTv'");
    view = finder.findRequiredView(source, R.id.other_tv, "field 'otherTv'");
    target.otherTv = finder.castView(view, R.id.other_tv, "field 'otherTv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields means the activity no longer holds its views after unbinding.
    target.backBtn = null;
    target.fragmentViewPager = null;
    target.problemTv = null;
    target.nongyouTv = null;
    target.attentionTv = null;
    target.otherTv = null;
  }
}
