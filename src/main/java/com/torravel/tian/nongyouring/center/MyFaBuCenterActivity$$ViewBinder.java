/*
 * Fills the five view fields of MyFaBuCenterActivity from the layout and clears them again through
 * ButterKnife. bind must run before the views are used, and unbind runs after.
 */
package com.torravel.tian.nongyouring.center;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class MyFaBuCenterActivity$$ViewBinder<T extends MyFaBuCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        // findRequiredView fails with the quoted field name when the id is absent from source.
        // castView then casts the found view to the field's declared type.
        target.backBtn = finder.castView((View) finder.findRequiredView(source, R.id.btn_back, "field 'backBtn'"), R.id.btn_back, "field 'backBtn'");
        target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'titleTv'"), R.id.title, "field 'titleTv'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.myrecylerview, "field 'mRecyclerView'"), R.id.myrecylerview, "field 'mRecyclerView'");
        target.emptyTv = finder.castView((View) finder.findRequiredView(source, R.id.emptytext, "field 'emptyTv'"), R.id.emptytext, "field 'emptyTv'");
        target.mSwipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'"), R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
         // Nulling every bound field drops the activity's hold on the view tree once unbinding is
         // done.
         target.backBtn=null;
         target.titleTv=null;
         target.mRecyclerView=null;
        target.emptyTv=null;
        target.mSwipeRefreshLayout=null;
    }
}
