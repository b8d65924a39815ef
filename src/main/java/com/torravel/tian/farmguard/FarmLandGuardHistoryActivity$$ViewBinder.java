/*
 * Binds the history screen's views to the matching fields of a FarmLandGuardHistoryActivity and
 * later clears those fields. bind must run after the activity's layout is set, because each field
 * is filled by looking up a view id inside that layout. It sets 24 fields, and unbind sets the
 * same 24 fields back to null. The activity's code reads these fields directly, so bind has to run
 * before any of them are touched.
 */
package com.torravel.tian.farmguard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.myview.DeviceLineChatViewGroup;

/**
 * The type bound T extends the activity, so this binder also works for subclasses. It writes the
 * package-private fields directly, which only works because it sits in the same package as the
 * activity.
 */
public class FarmLandGuardHistoryActivity$$ViewBinder<T extends FarmLandGuardHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is bound in two steps. findRequiredView looks up the id in source and fails with
   * the quoted field description if the view is absent. castView then converts the result to the
   * field's declared type, so a layout view of the wrong class also fails here.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It only holds the most recent result until that result
    // is cast and stored.
    View view;
    // For example, R.id.root_rl is found here and then stored as the RelativeLayout rootRl. If it
    // fails, the error names "field 'rootRl'".
    view = finder.findRequiredView(source, R.id.root_rl, "field 'rootRl'");
    target.rootRl = finder.castView(view, R.id.root_rl, "field 'rootRl'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.green_house_rv, "field 'greenHouseRv'");
    target.greenHouseRv = finder.castView(view, R.id.green_house_rv, "field 'greenHouseRv'");
    view = finder.findRequiredView(source, R.id.humidity_rb, "field 'humidityRb'");
    target.humidityRb = finder.castView(view, R.id.humidity_rb, "field 'humidityRb'");
    view = finder.findRequiredView(source, R.id.light_intensity_rb, "field 'lightIntensityRb'");
    target.lightIntensityRb = finder.castView(view, R.id.light_intensity_rb, "field 'lightIntensityRb'");
    view = finder.findRequiredView(source, R.id.ph_rb, "field 'phRb'");
    target.phRb = finder.castView(view, R.id.ph_rb, "field 'phRb'");
    view = finder.findRequiredView(source, R.id.ec_rb, "field 'ecRb'");
    target.ecRb = finder.castView(view, R.id.ec_rb, "field 'ecRb'");
    view = finder.findRequiredView(source, R.id.moisture_content_rb, "field 'moistureContentRb'");
    target.moistureContentRb = finder.castView(view, R.id.moisture_content_rb, "field 'moistureContentRb'");
    view = finder.findRequiredView(source, R.id.param_rg, "field 'paramRg'");
    target.paramRg = finder.castView(view, R.id.param_rg, "field 'paramRg'");
    view = finder.findRequiredView(source, R.id.device_line_chat, "field 'deviceLineChatViewGroup'");
    target.deviceLineChatViewGroup = finder.castView(view, R.id.device_line_chat, "field 'deviceLineChatViewGroup'");
    view = finder.findRequiredView(source, R.id.one_day_rb, "field 'oneDayRb'");
    target.oneDayRb = finder.castView(view, R.id.one_day_rb, "field 'oneDayRb'");
    view = finder.findRequiredView(source, R.id.seven_day_rb, "field 'sevenDayRb'");
    target.sevenDayRb = finder.castView(view, R.id.seven_day_rb, "field 'sevenDayRb'");
    view = finder.findRequiredView(source, R.id.thirty_day_rb, "field 'thirtyDayRb'");
    target.thirtyDayRb = finder.castView(view, R.id.thirty_day_rb, "field 'thirtyDayRb'");
    view = finder.findRequiredView(source, R.id.other_rb, "field 'otherRb'");
    target.otherRb = finder.castView(view, R.id.other_rb, "field 'otherRb'");
    view = finder.findRequiredView(source, R.id.time_rg, "field 'timeRg'");
    target.timeRg = finder.castView(view, R.id.time_rg, "field 'timeRg'");
    view = finder.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv'");
    target.startTimeTv = finder.castView(view, R.id.start_time_tv, "field 'startTimeTv'");
    // slash is declared as a plain View, so no cast is needed and the found view is assigned as
    // is.
    view = finder.findRequiredView(source, R.id.slash, "field 'slash'");
    target.slash = view;
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'endTimeTv'");
    target.endTimeTv = finder.castView(view, R.id.end_time_tv, "field 'endTimeTv'");
    view = finder.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv'");
    target.confirmTv = finder.castView(view, R.id.confirm_tv, "field 'confirmTv'");
    view = finder.findRequiredView(source, R.id.bottom_ll, "field 'bottomLl'");
    target.bottomLl = finder.castView(view, R.id.bottom_ll, "field 'bottomLl'");
    view = finder.findRequiredView(source, R.id.no_data_iv, "field 'noDataIv'");
    target.noDataIv = finder.castView(view, R.id.no_data_iv, "field 'noDataIv'");
    view = finder.findRequiredView(source, R.id.tempreture_rb, "field 'tempretureRb'");
    target.tempretureRb = finder.castView(view, R.id.tempreture_rb, "field 'tempretureRb'");
    view = finder.findRequiredView(source, R.id.smtp_rb, "field 'smtpRb'");
    target.smtpRb = finder.castView(view, R.id.smtp_rb, "field 'smtpRb'");
    view = finder.findRequiredView(source, R.id.co2_rb, "field 'co2Rb'");
    target.co2Rb = finder.castView(view, R.id.co2_rb, "field 'co2Rb'");
  }

  /**
   * Clears every field that bind set, so the activity stops holding references to the views after
   * unbinding. Calling bind again fills them all back in.
   */
  @Override
  public void unbind(T target) {
    target.rootRl = null;
    target.backBtn = null;
    target.greenHouseRv = null;
    target.humidityRb = null;
    target.lightIntensityRb = null;
    target.phRb = null;
    target.ecRb = null;
    target.moistureContentRb = null;
    target.paramRg = null;
    target.deviceLineChatViewGroup = null;
    target.oneDayRb = null;
    target.sevenDayRb = null;
    target.thirtyDayRb = null;
    target.otherRb = null;
    target.timeRg = null;
    target.startTimeTv = null;
    target.slash = null;
    target.endTimeTv = null;
    target.confirmTv = null;
    target.bottomLl = null;
    target.noDataIv = null;
    target.tempretureRb = null;
    target.smtpRb = null;
    target.co2Rb = null;
  }
}
