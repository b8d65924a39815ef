/*
 * Copies view references from an inflated layout into the fields of a PublicAskDetailActivityNew.
 * bind looks up each id with findRequiredView, which takes a description of the field for its
 * error text. castView then converts the view to the field's declared type. unbind clears the same
 * fields so the activity no longer holds its views. bind has to run before any code reads those
 * fields, and every id must exist in the layout that source refers to.
 */
package com.torravel.tian.problem.publicaskdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.belsania.base.customview.FakeIOSRefreshLayout;

/**
 * Generic over T so the same binder also serves subclasses of the activity; ButterKnife.bind finds
 * it through the class name ending in $$ViewBinder.
 */
public class PublicAskDetailActivityNew$$ViewBinder<T extends PublicAskDetailActivityNew> implements ButterKnife.ViewBinder<T> {
    /**
     * source is where the views are searched and finder is the strategy for that search; for
     * ButterKnife.bind(activity) both target and source are the activity.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required: an id absent from the layout makes findRequiredView fail
        // during bind instead of leaving a null field to surface later.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
        target.actionBar = finder.castView(view, R.id.action_bar, "field 'actionBar'");
        view = finder.findRequiredView(source, R.id.asker_head_iv, "field 'askerHeadIv'");
        target.askerHeadIv = finder.castView(view, R.id.asker_head_iv, "field 'askerHeadIv'");
        view = finder.findRequiredView(source, R.id.userName_ask_detail_head, "field 'userNameAskDetailHead'");
        target.userNameAskDetailHead = finder.castView(view, R.id.userName_ask_detail_head, "field 'userNameAskDetailHead'");
        view = finder.findRequiredView(source, R.id.authenticate_iv, "field 'authenticateIv'");
        target.authenticateIv = finder.castView(view, R.id.authenticate_iv, "field 'authenticateIv'");
        view = finder.findRequiredView(source, R.id.expert_iv, "field 'expertIv'");
        target.expertIv = finder.castView(view, R.id.expert_iv, "field 'expertIv'");
        view = finder.findRequiredView(source, R.id.name_ll, "field 'nameLl'");
        target.nameLl = finder.castView(view, R.id.name_ll, "field 'nameLl'");
        view = finder.findRequiredView(source, R.id.location_tv, "field 'locationTv'");
        target.locationTv = finder.castView(view, R.id.location_tv, "field 'locationTv'");
        view = finder.findRequiredView(source, R.id.photo_rv, "field 'photoRv'");
        target.photoRv = finder.castView(view, R.id.photo_rv, "field 'photoRv'");
        view = finder.findRequiredView(source, R.id.ask_time_tv, "field 'askTimeTv'");
        target.askTimeTv = finder.castView(view, R.id.ask_time_tv, "field 'askTimeTv'");
        view = finder.findRequiredView(source, R.id.answer_btn, "field 'answerBtn'");
        target.answerBtn = finder.castView(view, R.id.answer_btn, "field 'answerBtn'");
        view = finder.findRequiredView(source, R.id.mark_btn, "field 'markBtn'");
        target.markBtn = finder.castView(view, R.id.mark_btn, "field 'markBtn'");
        view = finder.findRequiredView(source, R.id.mark_tv, "field 'markTv'");
        target.markTv = finder.castView(view, R.id.mark_tv, "field 'markTv'");
        view = finder.findRequiredView(source, R.id.mark_iv, "field 'markIv'");
        target.markIv = finder.castView(view, R.id.mark_iv, "field 'markIv'");
        // divideLine1 is declared as a plain View, so the found view is assigned directly with no
        // castView; divideLine2 below is handled the same way.
        view = finder.findRequiredView(source, R.id.divide_line_1, "field 'divideLine1'");
        target.divideLine1 = view;
        view = finder.findRequiredView(source, R.id.marker_list_tv, "field 'markerListTv'");
        target.markerListTv = finder.castView(view, R.id.marker_list_tv, "field 'markerListTv'");
        view = finder.findRequiredView(source, R.id.divide_line_2, "field 'divideLine2'");
        target.divideLine2 = view;
        view = finder.findRequiredView(source, R.id.reply_rv, "field 'replyRv'");
        target.replyRv = finder.castView(view, R.id.reply_rv, "field 'replyRv'");
        // castView converts to the field's type, so the element behind scroll_view must be a
        // ScrollViewWithRecycler and the one behind refresh_layout a FakeIOSRefreshLayout, or
        // binding fails here.
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.comment_et, "field 'commentEt'");
        target.commentEt = finder.castView(view, R.id.comment_et, "field 'commentEt'");
        view = finder.findRequiredView(source, R.id.comment_commit_btn, "field 'commentCommitBtn'");
        target.commentCommitBtn = finder.castView(view, R.id.comment_commit_btn, "field 'commentCommitBtn'");
        view = finder.findRequiredView(source, R.id.comment_ll, "field 'commentLl'");
        target.commentLl = finder.castView(view, R.id.comment_ll, "field 'commentLl'");
        view = finder.findRequiredView(source, R.id.ask_detail_layout, "field 'askDetailLayout'");
        target.askDetailLayout = finder.castView(view, R.id.ask_detail_layout, "field 'askDetailLayout'");
        view = finder.findRequiredView(source, R.id.question_content_tv, "field 'questionContentTv'");
        target.questionContentTv = finder.castView(view, R.id.question_content_tv, "field 'questionContentTv'");
        view = finder.findRequiredView(source, R.id.del_btn, "field 'delBtn'");
        target.delBtn = finder.castView(view, R.id.del_btn, "field 'delBtn'");
        view = finder.findRequiredView(source, R.id.job_title_tv, "field 'jobTitleTv'");
        target.jobTitleTv = finder.castView(view, R.id.job_title_tv, "field 'jobTitleTv'");
        view = finder.findRequiredView(source, R.id.reply_mark_tv, "field 'replyMarkTv'");
        target.replyMarkTv = finder.castView(view, R.id.reply_mark_tv, "field 'replyMarkTv'");
    }

    /**
     * Sets every field that bind assigned back to null, in the same order. After this the activity
     * must not use those fields until bind runs again.
     */
    @Override public void unbind(T target) {
        target.btnBack = null;
        target.titleTv = null;
        target.actionBar = null;
        target.askerHeadIv = null;
        target.userNameAskDetailHead = null;
        target.authenticateIv = null;
        target.expertIv = null;
        target.nameLl = null;
        target.locationTv = null;
        target.photoRv = null;
        target.askTimeTv = null;
        target.answerBtn = null;
        target.markBtn = null;
        target.markTv = null;
        target.markIv = null;
        target.divideLine1 = null;
        target.markerListTv = null;
        target.divideLine2 = null;
        target.replyRv = null;
        target.scrollView = null;
        target.refreshLayout = null;
        target.commentEt = null;
        target.commentCommitBtn = null;
        target.commentLl = null;
        target.askDetailLayout = null;
        target.questionContentTv = null;
        target.delBtn = null;
        target.jobTitleTv = null;
        target.replyMarkTv = null;
    }
}
