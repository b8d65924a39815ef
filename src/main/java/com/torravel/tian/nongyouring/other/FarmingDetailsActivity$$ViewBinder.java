/*
 * Connects the activity's view fields to the views of its layout, and later releases them. bind
 * looks up each view by resource id through the given Finder, casts it to the field's declared
 * type and stores it on the target. unbind sets the same fields back to null. bind has to run
 * after the layout is inflated, because every lookup searches source, and before any code on the
 * target reads these fields.
 */
package com.torravel.tian.nongyouring.other;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class FarmingDetailsActivity$$ViewBinder<T extends com.torravel.tian.nongyouring.other.FarmingDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for views. When the activity binds itself, it passes
   * itself as both target and source, so the lookups search its content view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each found view is consumed by the castView or
    // assignment right after it, before the next lookup overwrites it.
    View view;
    // The quoted field name is used in the error findRequiredView raises when the layout has no
    // view with this id. A missing id therefore fails at bind time, not later as a null field.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    // castView narrows the found View to the field's type. If the layout element has a different
    // class, it fails here, and the message again names the field.
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
    view = finder.findRequiredView(source, R.id.portraitUrl, "field 'portraitUrl'");
    target.portraitUrl = finder.castView(view, R.id.portraitUrl, "field 'portraitUrl'");
    view = finder.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.user_name_tv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.authenticate_iv, "field 'authenticateIv'");
    target.authenticateIv = finder.castView(view, R.id.authenticate_iv, "field 'authenticateIv'");
    view = finder.findRequiredView(source, R.id.expert_iv, "field 'expertIv'");
    target.expertIv = finder.castView(view, R.id.expert_iv, "field 'expertIv'");
    view = finder.findRequiredView(source, R.id.job_title_tv, "field 'jobTitleTv'");
    target.jobTitleTv = finder.castView(view, R.id.job_title_tv, "field 'jobTitleTv'");
    view = finder.findRequiredView(source, R.id.add_attention_ll, "field 'addAttentionLl'");
    target.addAttentionLl = finder.castView(view, R.id.add_attention_ll, "field 'addAttentionLl'");
    view = finder.findRequiredView(source, R.id.product_name_tv, "field 'productNameTv'");
    target.productNameTv = finder.castView(view, R.id.product_name_tv, "field 'productNameTv'");
    // Only the RecyclerViews themselves are located here. Their layout managers and adapters are
    // attached later by the activity.
    view = finder.findRequiredView(source, R.id.photo_rv, "field 'photoRv'");
    target.photoRv = finder.castView(view, R.id.photo_rv, "field 'photoRv'");
    view = finder.findRequiredView(source, R.id.product_price_tv, "field 'productPriceTv'");
    target.productPriceTv = finder.castView(view, R.id.product_price_tv, "field 'productPriceTv'");
    view = finder.findRequiredView(source, R.id.product_describe_tv, "field 'productDescribeTv'");
    target.productDescribeTv = finder.castView(view, R.id.product_describe_tv, "field 'productDescribeTv'");
    view = finder.findRequiredView(source, R.id.service_rv, "field 'serviceRv'");
    target.serviceRv = finder.castView(view, R.id.service_rv, "field 'serviceRv'");
    view = finder.findRequiredView(source, R.id.logistics_rv, "field 'logisticsRv'");
    target.logisticsRv = finder.castView(view, R.id.logistics_rv, "field 'logisticsRv'");
    view = finder.findRequiredView(source, R.id.prompt_tv, "field 'promptTv'");
    target.promptTv = finder.castView(view, R.id.prompt_tv, "field 'promptTv'");
    view = finder.findRequiredView(source, R.id.date_time_tv, "field 'dateTimeTv'");
    target.dateTimeTv = finder.castView(view, R.id.date_time_tv, "field 'dateTimeTv'");
    view = finder.findRequiredView(source, R.id.supply_amount_tv, "field 'supplyAmountTv'");
    target.supplyAmountTv = finder.castView(view, R.id.supply_amount_tv, "field 'supplyAmountTv'");
    view = finder.findRequiredView(source, R.id.contract_user_tv, "field 'contractUserTv'");
    target.contractUserTv = finder.castView(view, R.id.contract_user_tv, "field 'contractUserTv'");
    view = finder.findRequiredView(source, R.id.supply_address_tv, "field 'supplyAddressTv'");
    target.supplyAddressTv = finder.castView(view, R.id.supply_address_tv, "field 'supplyAddressTv'");
    view = finder.findRequiredView(source, R.id.track_record_ll, "field 'trackRecordLl'");
    target.trackRecordLl = finder.castView(view, R.id.track_record_ll, "field 'trackRecordLl'");
    view = finder.findRequiredView(source, R.id.interaction_ll, "field 'interactionLl'");
    target.interactionLl = finder.castView(view, R.id.interaction_ll, "field 'interactionLl'");
    view = finder.findRequiredView(source, R.id.scrollView_till_detail, "field 'scrollViewTillDetail'");
    target.scrollViewTillDetail = finder.castView(view, R.id.scrollView_till_detail, "field 'scrollViewTillDetail'");
    view = finder.findRequiredView(source, R.id.share_btn_ll, "field 'shareBtnLl'");
    target.shareBtnLl = finder.castView(view, R.id.share_btn_ll, "field 'shareBtnLl'");
    view = finder.findRequiredView(source, R.id.collect_iv, "field 'collectIv'");
    target.collectIv = finder.castView(view, R.id.collect_iv, "field 'collectIv'");
    view = finder.findRequiredView(source, R.id.collect_tv, "field 'collectTv'");
    target.collectTv = finder.castView(view, R.id.collect_tv, "field 'collectTv'");
    view = finder.findRequiredView(source, R.id.collect_btn_ll, "field 'collectBtnLl'");
    target.collectBtnLl = finder.castView(view, R.id.collect_btn_ll, "field 'collectBtnLl'");
    view = finder.findRequiredView(source, R.id.interaction_btn_ll, "field 'interactionBtnLl'");
    target.interactionBtnLl = finder.castView(view, R.id.interaction_btn_ll, "field 'interactionBtnLl'");
    view = finder.findRequiredView(source, R.id.call_btn_ll, "field 'callBtnLl'");
    target.callBtnLl = finder.castView(view, R.id.call_btn_ll, "field 'callBtnLl'");
    view = finder.findRequiredView(source, R.id.comment_et, "field 'commentEt'");
    target.commentEt = finder.castView(view, R.id.comment_et, "field 'commentEt'");
    view = finder.findRequiredView(source, R.id.comment_commit_btn, "field 'commentCommitBtn'");
    target.commentCommitBtn = finder.castView(view, R.id.comment_commit_btn, "field 'commentCommitBtn'");
    view = finder.findRequiredView(source, R.id.comment_ll, "field 'commentLl'");
    target.commentLl = finder.castView(view, R.id.comment_ll, "field 'commentLl'");
    view = finder.findRequiredView(source, R.id.bottom_ll, "field 'bottomLl'");
    target.bottomLl = finder.castView(view, R.id.bottom_ll, "field 'bottomLl'");
    view = finder.findRequiredView(source, R.id.slide_show_view, "field 'slideShowView'");
    target.slideShowView = finder.castView(view, R.id.slide_show_view, "field 'slideShowView'");
    view = finder.findRequiredView(source, R.id.comment_head_ll, "field 'commentHeadLl'");
    target.commentHeadLl = finder.castView(view, R.id.comment_head_ll, "field 'commentHeadLl'");
    // No castView call here, because trackRecordDivider is declared as a plain View and needs no
    // narrowing.
    view = finder.findRequiredView(source, R.id.track_record_divider, "field 'trackRecordDivider'");
    target.trackRecordDivider = view;
    view = finder.findRequiredView(source, R.id.create_date_tv, "field 'createDateTv'");
    target.createDateTv = finder.castView(view, R.id.create_date_tv, "field 'createDateTv'");
  }

  /**
   * unbind clears exactly the fields that bind sets, so it drops the target's references to the
   * layout's views. It neither looks anything up nor changes the views. A field added to bind
   * needs a matching null assignment here.
   */
  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order bind assigns them, which makes it easy to check that
    // the two lists match.
    target.btnBack = null;
    target.shareBtn = null;
    target.portraitUrl = null;
    target.userNameTv = null;
    target.authenticateIv = null;
    target.expertIv = null;
    target.jobTitleTv = null;
    target.addAttentionLl = null;
    target.productNameTv = null;
    target.photoRv = null;
    target.productPriceTv = null;
    target.productDescribeTv = null;
    target.serviceRv = null;
    target.logisticsRv = null;
    target.promptTv = null;
    target.dateTimeTv = null;
    target.supplyAmountTv = null;
    target.contractUserTv = null;
    target.supplyAddressTv = null;
    target.trackRecordLl = null;
    target.interactionLl = null;
    target.scrollViewTillDetail = null;
    target.shareBtnLl = null;
    target.collectIv = null;
    target.collectTv = null;
    target.collectBtnLl = null;
    target.interactionBtnLl = null;
    target.callBtnLl = null;
    target.commentEt = null;
    target.commentCommitBtn = null;
    target.commentLl = null;
    target.bottomLl = null;
    target.slideShowView = null;
    target.commentHeadLl = null;
    target.trackRecordDivider = null;
    target.createDateTv = null;
  }
}
