/*
 * Connects each view field of a FragmentTwoMain to its view in the inflated layout, looked up by
 * resource id and cast to the field's type. FragmentTwoMain calls ButterKnife.bind in
 * onCreateView, which runs bind here, and ButterKnife.unbind in onDestroyView, which runs unbind.
 * The bound fields can only be used between those two calls. The field list in bind matches the
 * list in unbind, so a field added to one must be added to the other.
 */
package com.torravel.tian.problem;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class FragmentTwoMain$$ViewBinder<T extends FragmentTwoMain> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with a message naming the field when the id is not in the layout.
   * Each castView fails the same way when the view is not of the field's type, so a layout change
   * shows up at bind time rather than later as a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for every lookup; it is only a holder between the find and the cast.
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_question, "field 'actionbarQuestion'");
    target.actionbarQuestion = finder.castView(view, R.id.actionbar_question, "field 'actionbarQuestion'");
    view = finder.findRequiredView(source, R.id.pop_menu, "field 'popMenu'");
    target.popMenu = finder.castView(view, R.id.pop_menu, "field 'popMenu'");
    view = finder.findRequiredView(source, R.id.public_ask, "field 'publicAsk'");
    target.publicAsk = finder.castView(view, R.id.public_ask, "field 'publicAsk'");
    view = finder.findRequiredView(source, R.id.expert_ask, "field 'expertAsk'");
    target.expertAsk = finder.castView(view, R.id.expert_ask, "field 'expertAsk'");
    view = finder.findRequiredView(source, R.id.public_ask_radio, "field 'publicAskRadio'");
    target.publicAskRadio = finder.castView(view, R.id.public_ask_radio, "field 'publicAskRadio'");
    view = finder.findRequiredView(source, R.id.expert_ask_radio, "field 'expertAskRadio'");
    target.expertAskRadio = finder.castView(view, R.id.expert_ask_radio, "field 'expertAskRadio'");
    view = finder.findRequiredView(source, R.id.radio_title, "field 'radioTitle'");
    target.radioTitle = finder.castView(view, R.id.radio_title, "field 'radioTitle'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.new_message_unread, "field 'newMessageUnread'");
    target.newMessageUnread = finder.castView(view, R.id.new_message_unread, "field 'newMessageUnread'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.ask_float_btn, "field 'askFloatBtn'");
    target.askFloatBtn = finder.castView(view, R.id.ask_float_btn, "field 'askFloatBtn'");
    view = finder.findRequiredView(source, R.id.open_ask_tv, "field 'openAskTv'");
    target.openAskTv = finder.castView(view, R.id.open_ask_tv, "field 'openAskTv'");
  }

  /**
   * Sets all twelve bound fields back to null so the fragment holds no views once its view is
   * destroyed; code that runs after this must expect null.
   */
  @Override
  public void unbind(T target) {
    target.actionbarQuestion = null;
    target.popMenu = null;
    target.publicAsk = null;
    target.expertAsk = null;
    target.publicAskRadio = null;
    target.expertAskRadio = null;
    target.radioTitle = null;
    target.mViewPager = null;
    target.newMessageUnread = null;
    target.titleBar = null;
    target.askFloatBtn = null;
    target.openAskTv = null;
  }
}
