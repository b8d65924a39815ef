/*
 * Connects AskExpertActivity's view fields to the views of its layout for ButterKnife. bind looks
 * up each view by resource id in the given source and assigns it to the matching field, and unbind
 * sets all eleven of those fields back to null. bind needs the layout to be in place already,
 * which AskExpertActivity.onCreate provides by calling ButterKnife.bind(this) after
 * setContentView.
 */
package com.torravel.tian.problem.expertproblem;

import android.view.View;

import com.torravel.tian.R;

public class AskExpertActivity$$ViewBinder<T extends com.torravel.tian.problem.expertproblem.AskExpertActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up the view for one id and then casts it to the field's declared
   * type. The quoted field description goes along with both calls for their error reports, so a
   * missing or mistyped view names the field it was meant for.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source2) {
    View view;
    view = finder.findRequiredView(source2, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source2, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source2, R.id.search_title_empty, "field 'searchTitleEmpty'");
    target.searchTitleEmpty = finder.castView(view, R.id.search_title_empty, "field 'searchTitleEmpty'");
    view = finder.findRequiredView(source2, R.id.search_bar_child, "field 'searchBarChild'");
    target.searchBarChild = finder.castView(view, R.id.search_bar_child, "field 'searchBarChild'");
    view = finder.findRequiredView(source2, R.id.search_title, "field 'searchTitle'");
    target.searchTitle = finder.castView(view, R.id.search_title, "field 'searchTitle'");
    view = finder.findRequiredView(source2, R.id.search_bar, "field 'searchBar'");
    target.searchBar = finder.castView(view, R.id.search_bar, "field 'searchBar'");
    view = finder.findRequiredView(source2, R.id.myrecylerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.myrecylerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source2, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source2, R.id.emptytext, "field 'emptytext'");
    target.emptytext = finder.castView(view, R.id.emptytext, "field 'emptytext'");
    view = finder.findRequiredView(source2, R.id.frame_content, "field 'frameContent'");
    target.frameContent = finder.castView(view, R.id.frame_content, "field 'frameContent'");
    view = finder.findRequiredView(source2, R.id.ask_expert_main, "field 'askExpertMain'");
    target.askExpertMain = finder.castView(view, R.id.ask_expert_main, "field 'askExpertMain'");
  }

  /**
   * Nulls every field that bind filled, in the same order, so after unbinding the activity holds
   * no references to these views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.actionbarTitle = null;
    target.searchTitleEmpty = null;
    target.searchBarChild = null;
    target.searchTitle = null;
    target.searchBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.emptytext = null;
    target.frameContent = null;
    target.askExpertMain = null;
  }
}
