/*
 * Copies the activity's view references out of its inflated layout and clears them again, so the
 * activity can reach its widgets through plain fields. The binder is typed to the activity and
 * writes straight into its fields, which is why those fields cannot be private. bind walks every
 * field in a fixed order: it looks each one up by resource id, then casts it to the field's
 * declared type. unbind later sets the same fields back to null. bind can only succeed once the
 * layout has been set, since each lookup needs the view to exist already.
 */
package com.torravel.tian.Problem.publicAskDetail;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

/**
 * Generic over the activity type, so a subclass of the activity can use the same binder. Every
 * field touched here is declared on the activity with a matching bind annotation. Adding or
 * renaming such a field needs a matching pair of lines in bind and a matching line in unbind.
 */
public class PublicAskDetailActivity$$ViewBinder<T extends com.torravel.tian.Problem.publicAskDetail.PublicAskDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views and finder decides how it is searched. Every field
   * uses a required lookup, so a layout missing any of these ids makes binding fail at once.
   * Without that, the field would be left null and crash later at first use.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is only consumed by the cast on the
    // following line, so nothing depends on it afterwards.
    View view;
    // The quoted text names the target field and is used only in the error message when the view
    // is missing or has the wrong type. It should match the field name to keep those messages
    // accurate.
    view = finder.findRequiredView(source, R.id.ask_detail_layout, "field 'layoutMain'");
    target.layoutMain = finder.castView(view, R.id.ask_detail_layout, "field 'layoutMain'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.refresh_widget_expert_ask_detail, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_widget_expert_ask_detail, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view_expert_ask_detail, "field 'scrollViewWithRecycler'");
    target.scrollViewWithRecycler = finder.castView(view, R.id.scroll_view_expert_ask_detail, "field 'scrollViewWithRecycler'");
    view = finder.findRequiredView(source, R.id.portraitUrl_ask_detail_head, "field 'askerPortrait'");
    target.askerPortrait = finder.castView(view, R.id.portraitUrl_ask_detail_head, "field 'askerPortrait'");
    view = finder.findRequiredView(source, R.id.userName_ask_detail_head, "field 'userNameTextView'");
    target.userNameTextView = finder.castView(view, R.id.userName_ask_detail_head, "field 'userNameTextView'");
    view = finder.findRequiredView(source, R.id.authenticateStatus_image_ask_detail_head, "field 'askerAuthenticateStatusImage'");
    target.askerAuthenticateStatusImage = finder.castView(view, R.id.authenticateStatus_image_ask_detail_head, "field 'askerAuthenticateStatusImage'");
    view = finder.findRequiredView(source, R.id.expert_image_ask_detail_head, "field 'askerExpertImage'");
    target.askerExpertImage = finder.castView(view, R.id.expert_image_ask_detail_head, "field 'askerExpertImage'");
    view = finder.findRequiredView(source, R.id.jobTitle_ask_detail_head, "field 'jobTitleTextView'");
    target.jobTitleTextView = finder.castView(view, R.id.jobTitle_ask_detail_head, "field 'jobTitleTextView'");
    view = finder.findRequiredView(source, R.id.shijian_expert_ast_detail_bottom, "field 'shijianTextView'");
    target.shijianTextView = finder.castView(view, R.id.shijian_expert_ast_detail_bottom, "field 'shijianTextView'");
    view = finder.findRequiredView(source, R.id.content_expert_ask_detail_bottom, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.content_expert_ask_detail_bottom, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.shanchu_expert_ast_detail_bottom, "field 'delete'");
    target.delete = finder.castView(view, R.id.shanchu_expert_ast_detail_bottom, "field 'delete'");
    view = finder.findRequiredView(source, R.id.total_reply_number_expert_ast_detail_bottom, "field 'replyNumText'");
    target.replyNumText = finder.castView(view, R.id.total_reply_number_expert_ast_detail_bottom, "field 'replyNumText'");
    view = finder.findRequiredView(source, R.id.pinglun_expert_ast_detail_bottom, "field 'pinglunBtn'");
    target.pinglunBtn = finder.castView(view, R.id.pinglun_expert_ast_detail_bottom, "field 'pinglunBtn'");
    view = finder.findRequiredView(source, R.id.total_shoucang_num, "field 'shoucangNumText'");
    target.shoucangNumText = finder.castView(view, R.id.total_shoucang_num, "field 'shoucangNumText'");
    view = finder.findRequiredView(source, R.id.shoucang_expert_ast_detail_bottom, "field 'shoucangImage'");
    target.shoucangImage = finder.castView(view, R.id.shoucang_expert_ast_detail_bottom, "field 'shoucangImage'");
    view = finder.findRequiredView(source, R.id.gpsLinearLayout_expert_ast_detail_bottom, "field 'gpsLinearLayout'");
    target.gpsLinearLayout = finder.castView(view, R.id.gpsLinearLayout_expert_ast_detail_bottom, "field 'gpsLinearLayout'");
    view = finder.findRequiredView(source, R.id.gpsPosition_expert_ast_detail_bottom, "field 'gpsPosition'");
    target.gpsPosition = finder.castView(view, R.id.gpsPosition_expert_ast_detail_bottom, "field 'gpsPosition'");
    view = finder.findRequiredView(source, R.id.reply_list_expert_ast_detail_bottom, "field 'replyListRecyclerView'");
    target.replyListRecyclerView = finder.castView(view, R.id.reply_list_expert_ast_detail_bottom, "field 'replyListRecyclerView'");
    // The cast target is the custom view group type declared on the field. The view with this id
    // in the layout must be that class or a subclass, or the cast fails during binding.
    view = finder.findRequiredView(source, R.id.shoucang_list_layout_expert_ast_detail_bottom, "field 'myViewGroupForFriendCircleLike'");
    target.myViewGroupForFriendCircleLike = finder.castView(view, R.id.shoucang_list_layout_expert_ast_detail_bottom, "field 'myViewGroupForFriendCircleLike'");
    view = finder.findRequiredView(source, R.id.photo1_expert_ast_detail_bottom, "field 'photo1ImageView'");
    target.photo1ImageView = finder.castView(view, R.id.photo1_expert_ast_detail_bottom, "field 'photo1ImageView'");
    view = finder.findRequiredView(source, R.id.photo2_expert_ast_detail_bottom, "field 'photo2ImageView'");
    target.photo2ImageView = finder.castView(view, R.id.photo2_expert_ast_detail_bottom, "field 'photo2ImageView'");
    view = finder.findRequiredView(source, R.id.photo3_expert_ast_detail_bottom, "field 'photo3ImageView'");
    target.photo3ImageView = finder.castView(view, R.id.photo3_expert_ast_detail_bottom, "field 'photo3ImageView'");
    view = finder.findRequiredView(source, R.id.comment_editor_ask_detail, "field 'commentEditor'");
    target.commentEditor = finder.castView(view, R.id.comment_editor_ask_detail, "field 'commentEditor'");
    view = finder.findRequiredView(source, R.id.commit_comment_ask_detail, "field 'commitComment'");
    target.commitComment = finder.castView(view, R.id.commit_comment_ask_detail, "field 'commitComment'");
    view = finder.findRequiredView(source, R.id.input_comment_ask_detail, "field 'inputComment'");
    target.inputComment = finder.castView(view, R.id.input_comment_ask_detail, "field 'inputComment'");
    // Last lookup; fields are bound in the same order they are declared on the activity, which
    // keeps this list easy to check against the declarations.
    view = finder.findRequiredView(source, R.id.ask_detail_bottom_layout, "field 'askDetailBottomLayout'");
    target.askDetailBottomLayout = finder.castView(view, R.id.ask_detail_bottom_layout, "field 'askDetailBottomLayout'");
  }

  /**
   * Called when the binding is released. Nulling every field drops the activity's references to
   * the view tree so the views can be collected. Any later access through these fields yields
   * null.
   */
  @Override public void unbind(T target) {
    target.layoutMain = null;
    target.btnBack = null;
    target.refreshLayout = null;
    target.scrollViewWithRecycler = null;
    target.askerPortrait = null;
    target.userNameTextView = null;
    target.askerAuthenticateStatusImage = null;
    target.askerExpertImage = null;
    target.jobTitleTextView = null;
    target.shijianTextView = null;
    target.contentTextView = null;
    target.delete = null;
    target.replyNumText = null;
    target.pinglunBtn = null;
    target.shoucangNumText = null;
    target.shoucangImage = null;
    target.gpsLinearLayout = null;
    target.gpsPosition = null;
    target.replyListRecyclerView = null;
    target.myViewGroupForFriendCircleLike = null;
    target.photo1ImageView = null;
    target.photo2ImageView = null;
    target.photo3ImageView = null;
    target.commentEditor = null;
    target.commitComment = null;
    target.inputComment = null;
    target.askDetailBottomLayout = null;
  }
}
