/*
 * Connects the search screen's layout views to the fields of PublicAskSearchActivity through
 * ButterKnife's ViewBinder contract. bind looks up each of ten view ids in the given source, casts
 * the view to the field's type and stores it on the target. unbind sets the same ten fields back
 * to null. The activity calls ButterKnife.bind(this) right after setContentView and
 * ButterKnife.unbind(this) at the end of onDestroy, so the fields can only be used between those
 * two calls.
 */
package com.torravel.tian.problem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.util.ClearableEditText;
import com.belsania.base.customview.FakeIOSRefreshLayout;

public class PublicAskSearchActivity$$ViewBinder<T extends com.torravel.tian.problem.PublicAskSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails here with the
   * quoted field name in the message instead of leaving a null field. castView carries the same id
   * and name in case the view has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_title_et, "field 'searchTitleEt'");
    target.searchTitleEt = finder.castView(view, R.id.search_title_et, "field 'searchTitleEt'");
    view = finder.findRequiredView(source, R.id.search_bar_rl, "field 'searchBarRl'");
    target.searchBarRl = finder.castView(view, R.id.search_bar_rl, "field 'searchBarRl'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.clean_history_tv, "field 'cleanHistoryTv'");
    target.cleanHistoryTv = finder.castView(view, R.id.clean_history_tv, "field 'cleanHistoryTv'");
    //最近记录
    view = finder.findRequiredView(source, R.id.history_content_rv, "field 'historyContentRv'");
    target.historyContentRv = finder.castView(view, R.id.history_content_rv, "field 'historyContentRv'");
    //问题列表
    view = finder.findRequiredView(source, R.id.problem_content_rv, "field 'problemContentRv'");
    target.problemContentRv = finder.castView(view, R.id.problem_content_rv, "field 'problemContentRv'");
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
    //主体布局
    view = finder.findRequiredView(source, R.id.main_content_bg, "field 'mainContentBg'");
    target.mainContentBg = finder.castView(view, R.id.main_content_bg, "field 'mainContentBg'");
    view = finder.findRequiredView(source, R.id.search_history_ll, "field 'searchHistoryLl'");
    target.searchHistoryLl = finder.castView(view, R.id.search_history_ll, "field 'searchHistoryLl'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'");
    target.swipeRefreshWidget = finder.castView(view, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'");
  }

  /**
   * Clearing every field lets the activity drop its view references after destruction. Code that
   * can still run later, such as the delayed refresh in the activity, must check a field for null
   * before using it.
   */
  @Override public void unbind(T target) {
    target.searchTitleEt = null;
    target.searchBarRl = null;
    target.cancelBtn = null;
    target.cleanHistoryTv = null;
    target.historyContentRv = null;
    target.problemContentRv = null;
    target.noDataTv = null;
    target.mainContentBg = null;
    target.searchHistoryLl = null;
    target.swipeRefreshWidget = null;
  }
}
