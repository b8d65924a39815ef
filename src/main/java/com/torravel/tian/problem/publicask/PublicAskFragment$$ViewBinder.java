/*
 * Binds the views of a PublicAskFragment layout into the fragment's fields and clears them again.
 * bind looks up each view by id in source and casts it to the field's type, and unbind sets the
 * same nine fields to null. Because of that null reset, the fragment checks some of these fields
 * for null in callbacks that can arrive late.
 */
package com.torravel.tian.problem.publicask;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class PublicAskFragment$$ViewBinder<T extends PublicAskFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every view here is required: findRequiredView fails, naming the quoted field, when the
        // id is missing from the layout, so a layout that lacks any of these ids cannot bind.
        View view;
        view = finder.findRequiredView(source, R.id.myrecylerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.myrecylerview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.emptytext, "field 'emptytext'");
        target.emptytext = finder.castView(view, R.id.emptytext, "field 'emptytext'");
        view = finder.findRequiredView(source, R.id.search_title, "field 'searchTitle'");
        target.searchTitle = finder.castView(view, R.id.search_title, "field 'searchTitle'");
        view = finder.findRequiredView(source, R.id.search_bar_child, "field 'searchBarChild'");
        target.searchBarChild = finder.castView(view, R.id.search_bar_child, "field 'searchBarChild'");
        view = finder.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
        target.searchBar = finder.castView(view, R.id.search_bar, "field 'searchBar'");
        view = finder.findRequiredView(source, R.id.frame_content, "field 'frameContent'");
        target.frameContent = finder.castView(view, R.id.frame_content, "field 'frameContent'");
        view = finder.findRequiredView(source, R.id.search_title_empty, "field 'searchTitleEmpty'");
        target.searchTitleEmpty = finder.castView(view, R.id.search_title_empty, "field 'searchTitleEmpty'");
        view = finder.findRequiredView(source, R.id.public_ask_main, "field 'publicAskMain'");
        target.publicAskMain = finder.castView(view, R.id.public_ask_main, "field 'publicAskMain'");
    }

    /**
     * Runs when the fragment calls ButterKnife.unbind in onDestroyView; after it, every access to
     * these fields needs a null check.
     */
    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.emptytext = null;
        target.searchTitle = null;
        target.searchBarChild = null;
        target.searchBar = null;
        target.frameContent = null;
        target.searchTitleEmpty = null;
        target.publicAskMain = null;
    }
}
