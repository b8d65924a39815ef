/*
 * Looks up every view that MyCenterActivity marks with @Bind in the inflated layout and stores it
 * in the matching field, then clears those fields again on unbind. In bind, each field takes two
 * finder calls: findRequiredView locates the view by id inside source, and castView converts it to
 * the field's declared type. The quoted text names the field, so a lookup or cast failure can say
 * which field it was. The field list in bind and unbind must match the activity's @Bind fields, so
 * adding or removing one means editing both methods.
 */
package com.torravel.tian.nongyouring.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.util.CircleImageView;
import com.torravel.tian.util.ClearableEditText;

/**
 * Typed on T extends MyCenterActivity, so the same binder also serves any subclass of the
 * activity. It writes the activity's package-private fields directly, which works only because
 * both classes are in the same package.
 */
public class MyCenterActivity$$ViewBinder<T extends MyCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For an activity, ButterKnife.bind(this) passes the activity itself as both target and source,
   * so the ids are looked up in the layout set by setContentView. That is why setContentView has
   * to run first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every pair below follows this shape. The local view variable is reused, and each cast target
    // comes from the field type on the left.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.new_message_iv, "field 'newMessageIv'");
    target.newMessageIv = finder.castView(view, R.id.new_message_iv, "field 'newMessageIv'");
    view = finder.findRequiredView(source, R.id.new_message_hint, "field 'newMessageHint'");
    target.newMessageHint = finder.castView(view, R.id.new_message_hint, "field 'newMessageHint'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    // The portrait is cast to CircleImageView because that is how the activity declares
    // myPortraitView. A view with this id of a different class fails at this cast.
    view = finder.findRequiredView(source, R.id.my_portrait, "field 'myPortraitView'");
    target.myPortraitView = finder.castView(view, R.id.my_portrait, "field 'myPortraitView'");
    view = finder.findRequiredView(source, R.id.myname, "field 'myNameTextView'");
    target.myNameTextView = finder.castView(view, R.id.myname, "field 'myNameTextView'");
    view = finder.findRequiredView(source, R.id.authentication_image, "field 'authenticationImage'");
    target.authenticationImage = finder.castView(view, R.id.authentication_image, "field 'authenticationImage'");
    view = finder.findRequiredView(source, R.id.authentication_text, "field 'authenticationText'");
    target.authenticationText = finder.castView(view, R.id.authentication_text, "field 'authenticationText'");
    view = finder.findRequiredView(source, R.id.authentication_ll, "field 'authenticationLl'");
    target.authenticationLl = finder.castView(view, R.id.authentication_ll, "field 'authenticationLl'");
    view = finder.findRequiredView(source, R.id.specialistcertification_image, "field 'specialistcertificationImage'");
    target.specialistcertificationImage = finder.castView(view, R.id.specialistcertification_image, "field 'specialistcertificationImage'");
    view = finder.findRequiredView(source, R.id.specialistcertification_text, "field 'specialistcertificationText'");
    target.specialistcertificationText = finder.castView(view, R.id.specialistcertification_text, "field 'specialistcertificationText'");
    view = finder.findRequiredView(source, R.id.specialistcertification_ll, "field 'specialistcertificationLl'");
    target.specialistcertificationLl = finder.castView(view, R.id.specialistcertification_ll, "field 'specialistcertificationLl'");
    view = finder.findRequiredView(source, R.id.unsubscribe, "field 'unsubscribe'");
    target.unsubscribe = finder.castView(view, R.id.unsubscribe, "field 'unsubscribe'");
    view = finder.findRequiredView(source, R.id.login_hint, "field 'loginHint'");
    target.loginHint = finder.castView(view, R.id.login_hint, "field 'loginHint'");
    view = finder.findRequiredView(source, R.id.myname_ll, "field 'myNameLl'");
    target.myNameLl = finder.castView(view, R.id.myname_ll, "field 'myNameLl'");
    view = finder.findRequiredView(source, R.id.myzhuanjia, "field 'myzhuanjia'");
    target.myzhuanjia = finder.castView(view, R.id.myzhuanjia, "field 'myzhuanjia'");
    view = finder.findRequiredView(source, R.id.myfriend, "field 'myfriend'");
    target.myfriend = finder.castView(view, R.id.myfriend, "field 'myfriend'");
    view = finder.findRequiredView(source, R.id.myquestion, "field 'myquestion'");
    target.myquestion = finder.castView(view, R.id.myquestion, "field 'myquestion'");
    view = finder.findRequiredView(source, R.id.myanswer, "field 'myanswer'");
    target.myanswer = finder.castView(view, R.id.myanswer, "field 'myanswer'");
    view = finder.findRequiredView(source, R.id.myremark, "field 'myremark'");
    target.myremark = finder.castView(view, R.id.myremark, "field 'myremark'");
    view = finder.findRequiredView(source, R.id.mystar, "field 'mystar'");
    target.mystar = finder.castView(view, R.id.mystar, "field 'mystar'");
    view = finder.findRequiredView(source, R.id.zhuanjia, "field 'zhuanjia'");
    target.zhuanjia = finder.castView(view, R.id.zhuanjia, "field 'zhuanjia'");
    view = finder.findRequiredView(source, R.id.shenqingzhuanjia, "field 'shenqingzhuanjia'");
    target.shenqingzhuanjia = finder.castView(view, R.id.shenqingzhuanjia, "field 'shenqingzhuanjia'");
    view = finder.findRequiredView(source, R.id.mysetting, "field 'mysetting'");
    target.mysetting = finder.castView(view, R.id.mysetting, "field 'mysetting'");
    // Cast to ClearableEditText, the declared type of changeIpTv, even though its name ends in
    // "Tv".
    view = finder.findRequiredView(source, R.id.change_ip_tv, "field 'changeIpTv'");
    target.changeIpTv = finder.castView(view, R.id.change_ip_tv, "field 'changeIpTv'");
    // This is the last of the 26 lookups. If any required id is absent from the layout, bind stops
    // at that lookup and the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
  }

  /**
   * Sets to null the same 26 fields that bind filled, so the activity no longer holds its view
   * tree through them. Any code that reads these fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.newMessageIv = null;
    target.newMessageHint = null;
    target.titleBar = null;
    target.myPortraitView = null;
    target.myNameTextView = null;
    target.authenticationImage = null;
    target.authenticationText = null;
    target.authenticationLl = null;
    target.specialistcertificationImage = null;
    target.specialistcertificationText = null;
    target.specialistcertificationLl = null;
    target.unsubscribe = null;
    target.loginHint = null;
    target.myNameLl = null;
    target.myzhuanjia = null;
    target.myfriend = null;
    target.myquestion = null;
    target.myanswer = null;
    target.myremark = null;
    target.mystar = null;
    target.zhuanjia = null;
    target.shenqingzhuanjia = null;
    target.mysetting = null;
    target.changeIpTv = null;
    target.scrollView = null;
  }
}
