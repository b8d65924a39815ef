/*
 * Connects each view field of an ExpertsInfoActivity to the widget with the matching resource id.
 * bind looks up every id in the source it is given, casts the view it finds to the type of the
 * field and stores it. unbind sets the same fields back to null, so the activity must not use them
 * after unbinding. The quoted field description passed with each call is only the text reported
 * when a lookup or cast fails.
 */
package com.torravel.tian.problem.expertproblem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.myview.ExpandableTextView;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.belsania.base.customview.FakeIOSRefreshLayout;

/**
 * Generic over T so the same binder serves ExpertsInfoActivity and any subclass of it; the fields
 * are assigned directly, so they cannot be private in the activity.
 */
public class ExpertsInfoActivity$$ViewBinder<T extends ExpertsInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required: if an id is absent from source, Butter Knife's finder raises an
   * error naming the field and binding stops there, so the layout must contain all of these ids.
   * The single local view is reused for each pair of find and cast calls.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    // castView converts to the declared field type, so a layout widget of an incompatible type
    // fails at this point rather than later when the field is used.
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.my_portrait, "field 'myPortrait'");
    target.myPortrait = finder.castView(view, R.id.my_portrait, "field 'myPortrait'");
    view = finder.findRequiredView(source, R.id.expert_name, "field 'expertName'");
    target.expertName = finder.castView(view, R.id.expert_name, "field 'expertName'");
    view = finder.findRequiredView(source, R.id.expert_unit, "field 'expertUnit'");
    target.expertUnit = finder.castView(view, R.id.expert_unit, "field 'expertUnit'");
    view = finder.findRequiredView(source, R.id.add_guanzhu, "field 'addGuanzhu'");
    target.addGuanzhu = finder.castView(view, R.id.add_guanzhu, "field 'addGuanzhu'");
    view = finder.findRequiredView(source, R.id.expert_introduction, "field 'expertIntroduction'");
    target.expertIntroduction = finder.castView(view, R.id.expert_introduction, "field 'expertIntroduction'");
    view = finder.findRequiredView(source, R.id.show_more, "field 'showMore'");
    target.showMore = finder.castView(view, R.id.show_more, "field 'showMore'");
    view = finder.findRequiredView(source, R.id.answer_num, "field 'answerNum'");
    target.answerNum = finder.castView(view, R.id.answer_num, "field 'answerNum'");
    view = finder.findRequiredView(source, R.id.zan_num, "field 'zanNum'");
    target.zanNum = finder.castView(view, R.id.zan_num, "field 'zanNum'");
    view = finder.findRequiredView(source, R.id.funs_num, "field 'funsNum'");
    target.funsNum = finder.castView(view, R.id.funs_num, "field 'funsNum'");
    view = finder.findRequiredView(source, R.id.mreceyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mreceyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mrefreshlayout, "field 'mRefreshlayout'");
    target.mRefreshlayout = finder.castView(view, R.id.mrefreshlayout, "field 'mRefreshlayout'");
    view = finder.findRequiredView(source, R.id.ask_expert, "field 'askExpert'");
    target.askExpert = finder.castView(view, R.id.ask_expert, "field 'askExpert'");
    view = finder.findRequiredView(source, R.id.his_nongyouring, "field 'hisNongyouring'");
    target.hisNongyouring = finder.castView(view, R.id.his_nongyouring, "field 'hisNongyouring'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptytext'");
    target.emptytext = finder.castView(view, R.id.empty_text, "field 'emptytext'");
    view = finder.findRequiredView(source, R.id.scrollviewwithrecycler, "field 'mScrollviewWithRecycler'");
    target.mScrollviewWithRecycler = finder.castView(view, R.id.scrollviewwithrecycler, "field 'mScrollviewWithRecycler'");
    view = finder.findRequiredView(source, R.id.expert_introduction_invisible, "field 'expertIntroductionInvisible'");
    target.expertIntroductionInvisible = finder.castView(view, R.id.expert_introduction_invisible, "field 'expertIntroductionInvisible'");
    // The ids expandable_text and expand_text_view are also searched inside three separate
    // containers by the activity itself, so these fields get whichever match the search over the
    // whole source reaches first.
    view = finder.findRequiredView(source, R.id.expandable_text, "field 'expandableText'");
    target.expandableText = finder.castView(view, R.id.expandable_text, "field 'expandableText'");
    view = finder.findRequiredView(source, R.id.expandable_status, "field 'expandableStatus'");
    target.expandableStatus = finder.castView(view, R.id.expandable_status, "field 'expandableStatus'");
    view = finder.findRequiredView(source, R.id.expand_collapse, "field 'expandCollapse'");
    target.expandCollapse = finder.castView(view, R.id.expand_collapse, "field 'expandCollapse'");
    view = finder.findRequiredView(source, R.id.expandable_control, "field 'expandableControl'");
    target.expandableControl = finder.castView(view, R.id.expandable_control, "field 'expandableControl'");
    view = finder.findRequiredView(source, R.id.expand_text_view, "field 'expandTextView'");
    target.expandTextView = finder.castView(view, R.id.expand_text_view, "field 'expandTextView'");
    view = finder.findRequiredView(source, R.id.expert_icon, "field 'expertIcon'");
    target.expertIcon = finder.castView(view, R.id.expert_icon, "field 'expertIcon'");
    view = finder.findRequiredView(source, R.id.introductio_ll, "field 'introductioLl'");
    target.introductioLl = finder.castView(view, R.id.introductio_ll, "field 'introductioLl'");
    view = finder.findRequiredView(source, R.id.zuowu_tv, "field 'zuowuTv'");
    target.zuowuTv = finder.castView(view, R.id.zuowu_tv, "field 'zuowuTv'");
    view = finder.findRequiredView(source, R.id.zhuanye_tv, "field 'zhuanyeTv'");
    target.zhuanyeTv = finder.castView(view, R.id.zhuanye_tv, "field 'zhuanyeTv'");
    view = finder.findRequiredView(source, R.id.diyu_tv, "field 'diyuTv'");
    target.diyuTv = finder.castView(view, R.id.diyu_tv, "field 'diyuTv'");
  }

  /**
   * Clears the bound fields in the same order bind sets them, dropping the activity's references
   * to the views; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.myPortrait = null;
    target.expertName = null;
    target.expertUnit = null;
    target.addGuanzhu = null;
    target.expertIntroduction = null;
    target.showMore = null;
    target.answerNum = null;
    target.zanNum = null;
    target.funsNum = null;
    target.mRecyclerView = null;
    target.mRefreshlayout = null;
    target.askExpert = null;
    target.hisNongyouring = null;
    target.emptytext = null;
    target.mScrollviewWithRecycler = null;
    target.expertIntroductionInvisible = null;
    target.expandableText = null;
    target.expandableStatus = null;
    target.expandCollapse = null;
    target.expandableControl = null;
    target.expandTextView = null;
    target.expertIcon = null;
    target.introductioLl = null;
    target.zuowuTv = null;
    target.zhuanyeTv = null;
    target.diyuTv = null;
  }
}
