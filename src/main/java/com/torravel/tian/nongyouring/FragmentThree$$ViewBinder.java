/*
 * Connects FragmentThree's view fields to the views of an inflated layout and later releases them.
 * bind looks up each id in source through the ButterKnife Finder and casts the found view to the
 * field's declared type; unbind sets the same fields back to null. The two methods work as a pair,
 * so every field assigned in bind has a matching null assignment in unbind. Adding a @Bind field
 * to FragmentThree therefore needs both a lookup here and a clearing line below, or the field
 * stays null or keeps a stale view.
 */
package com.torravel.tian.nongyouring;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

/**
 * T is bounded by FragmentThree so the fields can be assigned directly on the target, which
 * requires those fields to stay non-private and in this package.
 */
public class FragmentThree$$ViewBinder<T extends FragmentThree> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root view handed to ButterKnife.bind. findRequiredView fails when an id is
     * absent from it, and the quoted text names the field in that failure, so each id listed here
     * must exist in the fragment's layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // view is reused for every lookup; each pair of lines finds one id and then casts it to
        // the type of the field it fills, and castView fails if the layout element has another
        // type.
        view = finder.findRequiredView(source, R.id.fabu_iv, "field 'fabuIv'");
        target.fabuIv = finder.castView(view, R.id.fabu_iv, "field 'fabuIv'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.fabubtn, "field 'fabuBtn'");
        target.fabuBtn = finder.castView(view, R.id.fabubtn, "field 'fabuBtn'");
        view = finder.findRequiredView(source, R.id.publish_agricultural_tv, "field 'publishAgriculturalTv'");
        target.publishAgriculturalTv = finder.castView(view, R.id.publish_agricultural_tv, "field 'publishAgriculturalTv'");
        view = finder.findRequiredView(source, R.id.publish_news_tv, "field 'publishNewsTv'");
        target.publishNewsTv = finder.castView(view, R.id.publish_news_tv, "field 'publishNewsTv'");
        view = finder.findRequiredView(source, R.id.pop_menu_top, "field 'popMenuTop'");
        target.popMenuTop = finder.castView(view, R.id.pop_menu_top, "field 'popMenuTop'");
        view = finder.findRequiredView(source, R.id.bg_header_iv, "field 'headerBgIv'");
        target.headerBgIv = finder.castView(view, R.id.bg_header_iv, "field 'headerBgIv'");
        view = finder.findRequiredView(source, R.id.user_name_tv, "field 'nameTv'");
        target.nameTv = finder.castView(view, R.id.user_name_tv, "field 'nameTv'");
        // filled_view goes in with no castView because bubaiView is declared as a plain View, so
        // any element type in the layout is accepted.
        view = finder.findRequiredView(source, R.id.filled_view, "field 'bubaiView'");
        target.bubaiView = view;
        view = finder.findRequiredView(source, R.id.portrait_iv, "field 'portraitIv'");
        target.portraitIv = finder.castView(view, R.id.portrait_iv, "field 'portraitIv'");
        view = finder.findRequiredView(source, R.id.myrecylerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.myrecylerview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.emptytext, "field 'emptyTv'");
        target.emptyTv = finder.castView(view, R.id.emptytext, "field 'emptyTv'");
        view = finder.findRequiredView(source, R.id.progress_fragmentone, "field 'progressFragmentOne'");
        target.progressFragmentOne = finder.castView(view, R.id.progress_fragmentone, "field 'progressFragmentOne'");
        view = finder.findRequiredView(source, R.id.loadtext_fragmentone, "field 'loadtextFragmentOne'");
        target.loadtextFragmentOne = finder.castView(view, R.id.loadtext_fragmentone, "field 'loadtextFragmentOne'");
        view = finder.findRequiredView(source, R.id.loadtext_fragmentoneend, "field 'loadtextFragmentOneEnd'");
        target.loadtextFragmentOneEnd = finder.castView(view, R.id.loadtext_fragmentoneend, "field 'loadtextFragmentOneEnd'");
        view = finder.findRequiredView(source, R.id.all_data_loaded_fragmentone, "field 'allDataLoadedFragmentOne'");
        target.allDataLoadedFragmentOne = finder.castView(view, R.id.all_data_loaded_fragmentone, "field 'allDataLoadedFragmentOne'");
        view = finder.findRequiredView(source, R.id.myname_22, "field 'myname22'");
        target.myname22 = finder.castView(view, R.id.myname_22, "field 'myname22'");
        // The layout element with this id must be ScrollViewWithRecycler or a subclass, since the
        // field has that custom type and castView checks it.
        view = finder.findRequiredView(source, R.id.scrollview_fragmentthree, "field 'scrollViewWithRecycler'");
        target.scrollViewWithRecycler = finder.castView(view, R.id.scrollview_fragmentthree, "field 'scrollViewWithRecycler'");
        // The swipe container must be a FakeIOSRefreshLayout; the fragment reads its refreshing
        // state and registers itself as its refresh listener.
        view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.layoutmain, "field 'layoutmainRl'");
        target.layoutmainRl = finder.castView(view, R.id.layoutmain, "field 'layoutmainRl'");
        view = finder.findRequiredView(source, R.id.publish_agricultural_iv, "field 'publishAgriculturalIv'");
        target.publishAgriculturalIv = finder.castView(view, R.id.publish_agricultural_iv, "field 'publishAgriculturalIv'");
        view = finder.findRequiredView(source, R.id.publish_news_iv, "field 'publishNewsIv'");
        target.publishNewsIv = finder.castView(view, R.id.publish_news_iv, "field 'publishNewsIv'");
        view = finder.findRequiredView(source, R.id.public_list_ll, "field 'publicListLl'");
        target.publicListLl = finder.castView(view, R.id.public_list_ll, "field 'publicListLl'");
        view = finder.findRequiredView(source, R.id.pop_menu_bg, "field 'popMenuBg'");
        target.popMenuBg = finder.castView(view, R.id.pop_menu_bg, "field 'popMenuBg'");
        view = finder.findRequiredView(source, R.id.pop_menu_bottom, "field 'popMenuBottom'");
        target.popMenuBottom = finder.castView(view, R.id.pop_menu_bottom, "field 'popMenuBottom'");
        view = finder.findRequiredView(source, R.id.new_message_tv, "field 'newMessageTv'");
        target.newMessageTv = finder.castView(view, R.id.new_message_tv, "field 'newMessageTv'");
        view = finder.findRequiredView(source, R.id.new_message_ll, "field 'newMessageLl'");
        target.newMessageLl = finder.castView(view, R.id.new_message_ll, "field 'newMessageLl'");
    }

    /**
     * Called through ButterKnife.unbind from the fragment's onDestroyView. After it runs, every
     * field listed here reads null until bind runs again on a new view, so fragment code that can
     * run later must check for null before it touches them.
     */
    @Override public void unbind(T target) {
        target.fabuIv = null;
        target.titleBar = null;
        target.fabuBtn = null;
        target.publishAgriculturalTv = null;
        target.publishNewsTv = null;
        target.popMenuTop = null;
        target.headerBgIv = null;
        target.nameTv = null;
        target.bubaiView = null;
        target.portraitIv = null;
        target.mRecyclerView = null;
        target.emptyTv = null;
        target.progressFragmentOne = null;
        target.loadtextFragmentOne = null;
        target.loadtextFragmentOneEnd = null;
        target.allDataLoadedFragmentOne = null;
        target.myname22 = null;
        target.scrollViewWithRecycler = null;
        target.mSwipeRefreshLayout = null;
        target.layoutmainRl = null;
        target.publishAgriculturalIv = null;
        target.publishNewsIv = null;
        target.publicListLl = null;
        target.popMenuBg = null;
        target.popMenuBottom = null;
        target.newMessageTv = null;
        target.newMessageLl = null;
    }
}
