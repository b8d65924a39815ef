/*
 * Binds the views of FragmentOne's layout to its fields and clears them again. ButterKnife.bind,
 * called from FragmentOne.onCreateView, runs bind, which looks up each ID in source through the
 * Finder and casts the view to the field's declared type. ButterKnife.unbind, called from
 * onDestroyView, runs unbind, which nulls the same fields. The two methods must list the same
 * fields: a field added to bind but not to unbind keeps its view after the view hierarchy is
 * destroyed, and one added only to unbind is never set.
 */
package com.torravel.tian.recordfarming;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.belsania.base.customview.CustomTextView;
import com.belsania.base.customview.FakeIOSRefreshLayout;

/**
 * Typed on T extends FragmentOne so a subclass can reuse the binding. The target fields have no
 * access modifier, so this class has to stay in FragmentOne's package to reach them.
 */
public class FragmentOne$$ViewBinder<T extends FragmentOne> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view given to ButterKnife.bind, here the inflated fragement_record_main
   * layout. Each pair of lines finds a view by ID and then casts it. findRequiredView fails with
   * an error naming the quoted field if the ID is absent, and castView fails the same way if the
   * view's class does not fit the field. A failure part way through leaves the fields before it
   * already assigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; its value matters only until the cast that follows it.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.weather_local, "field 'weatherLocalTv'");
    target.weatherLocalTv = finder.castView(view, R.id.weather_local, "field 'weatherLocalTv'");
    view = finder.findRequiredView(source, R.id.location_ll, "field 'locationLl'");
    target.locationLl = finder.castView(view, R.id.location_ll, "field 'locationLl'");
    view = finder.findRequiredView(source, R.id.weather_date, "field 'weatherDateTv'");
    target.weatherDateTv = finder.castView(view, R.id.weather_date, "field 'weatherDateTv'");
    view = finder.findRequiredView(source, R.id.weather_date_nongli, "field 'nongliDateTv'");
    target.nongliDateTv = finder.castView(view, R.id.weather_date_nongli, "field 'nongliDateTv'");
    view = finder.findRequiredView(source, R.id.weather_icon, "field 'weatherIcon'");
    target.weatherIcon = finder.castView(view, R.id.weather_icon, "field 'weatherIcon'");
    view = finder.findRequiredView(source, R.id.weather_temp_ic, "field 'weatherTempIc'");
    target.weatherTempIc = finder.castView(view, R.id.weather_temp_ic, "field 'weatherTempIc'");
    view = finder.findRequiredView(source, R.id.weather_temp, "field 'weatherTempTv'");
    target.weatherTempTv = finder.castView(view, R.id.weather_temp, "field 'weatherTempTv'");
    view = finder.findRequiredView(source, R.id.alarminfo_icon, "field 'alarmInfoIcon'");
    target.alarmInfoIcon = finder.castView(view, R.id.alarminfo_icon, "field 'alarmInfoIcon'");
    view = finder.findRequiredView(source, R.id.alarminfo_text, "field 'alarminfoTv'");
    target.alarminfoTv = finder.castView(view, R.id.alarminfo_text, "field 'alarminfoTv'");
    view = finder.findRequiredView(source, R.id.alarminfo_ll, "field 'alarminfoLl'");
    target.alarminfoLl = finder.castView(view, R.id.alarminfo_ll, "field 'alarminfoLl'");
    view = finder.findRequiredView(source, R.id.temp_and_alarm_ll, "field 'tempAndAlarmLl'");
    target.tempAndAlarmLl = finder.castView(view, R.id.temp_and_alarm_ll, "field 'tempAndAlarmLl'");
    view = finder.findRequiredView(source, R.id.weather_text, "field 'weatherTv'");
    target.weatherTv = finder.castView(view, R.id.weather_text, "field 'weatherTv'");
    view = finder.findRequiredView(source, R.id.weather_sd, "field 'weatherSdTv'");
    target.weatherSdTv = finder.castView(view, R.id.weather_sd, "field 'weatherSdTv'");
    view = finder.findRequiredView(source, R.id.weather_fx, "field 'weatherFxTv'");
    target.weatherFxTv = finder.castView(view, R.id.weather_fx, "field 'weatherFxTv'");
    view = finder.findRequiredView(source, R.id.wdsdfx, "field 'wdsdfx'");
    target.wdsdfx = finder.castView(view, R.id.wdsdfx, "field 'wdsdfx'");
    view = finder.findRequiredView(source, R.id.yi_content_no, "field 'yiContentNo'");
    target.yiContentNo = finder.castView(view, R.id.yi_content_no, "field 'yiContentNo'");
    view = finder.findRequiredView(source, R.id.yi_content, "field 'yiContentTv'");
    target.yiContentTv = finder.castView(view, R.id.yi_content, "field 'yiContentTv'");
    view = finder.findRequiredView(source, R.id.ji_content_no, "field 'jiContentNo'");
    target.jiContentNo = finder.castView(view, R.id.ji_content_no, "field 'jiContentNo'");
    view = finder.findRequiredView(source, R.id.ji_content, "field 'jiContentTv'");
    target.jiContentTv = finder.castView(view, R.id.ji_content, "field 'jiContentTv'");
    // weatherDivier is declared as a plain View, so it is assigned directly without a castView
    // call.
    view = finder.findRequiredView(source, R.id.weather_divier, "field 'weatherDivier'");
    target.weatherDivier = view;
    view = finder.findRequiredView(source, R.id.weather_tomorrow, "field 'weatherTomorrow'");
    target.weatherTomorrow = finder.castView(view, R.id.weather_tomorrow, "field 'weatherTomorrow'");
    view = finder.findRequiredView(source, R.id.weather_icon_tomorrow, "field 'weatherIconTomorrow'");
    target.weatherIconTomorrow = finder.castView(view, R.id.weather_icon_tomorrow, "field 'weatherIconTomorrow'");
    view = finder.findRequiredView(source, R.id.weather_text_tomorrow, "field 'weatherTextTomorrow'");
    target.weatherTextTomorrow = finder.castView(view, R.id.weather_text_tomorrow, "field 'weatherTextTomorrow'");
    view = finder.findRequiredView(source, R.id.weather_tempture_tomorrow, "field 'weatherTemptureTomorrow'");
    target.weatherTemptureTomorrow = finder.castView(view, R.id.weather_tempture_tomorrow, "field 'weatherTemptureTomorrow'");
    view = finder.findRequiredView(source, R.id.weather_fx_tomorrow, "field 'weatherFxTomorrow'");
    target.weatherFxTomorrow = finder.castView(view, R.id.weather_fx_tomorrow, "field 'weatherFxTomorrow'");
    view = finder.findRequiredView(source, R.id.weather_more, "field 'weatherMoreTv'");
    target.weatherMoreTv = finder.castView(view, R.id.weather_more, "field 'weatherMoreTv'");
    view = finder.findRequiredView(source, R.id.weather_more_icon, "field 'weatherMoreIcon'");
    target.weatherMoreIcon = finder.castView(view, R.id.weather_more_icon, "field 'weatherMoreIcon'");
    view = finder.findRequiredView(source, R.id.weather_area_ll, "field 'weatherAreaLl'");
    target.weatherAreaLl = finder.castView(view, R.id.weather_area_ll, "field 'weatherAreaLl'");
    view = finder.findRequiredView(source, R.id.suggest_more, "field 'suggestMore'");
    target.suggestMore = finder.castView(view, R.id.suggest_more, "field 'suggestMore'");
    view = finder.findRequiredView(source, R.id.suggest_more_icon, "field 'suggestMoreIcon'");
    target.suggestMoreIcon = finder.castView(view, R.id.suggest_more_icon, "field 'suggestMoreIcon'");
    view = finder.findRequiredView(source, R.id.till_record_timeline_head, "field 'tillRecordTimelineHead'");
    target.tillRecordTimelineHead = finder.castView(view, R.id.till_record_timeline_head, "field 'tillRecordTimelineHead'");
    view = finder.findRequiredView(source, R.id.clues_tv, "field 'cluesTv'");
    target.cluesTv = finder.castView(view, R.id.clues_tv, "field 'cluesTv'");
    // castView infers its return type from the assigned field, so each lookup gets its field's
    // type, RecyclerView here, without an explicit cast.
    view = finder.findRequiredView(source, R.id.till_record_main_recyclerview, "field 'tillRecordListView'");
    target.tillRecordListView = finder.castView(view, R.id.till_record_main_recyclerview, "field 'tillRecordListView'");
    view = finder.findRequiredView(source, R.id.farming_record_layout_have_record, "field 'tillRecordWithRecordLayout'");
    target.tillRecordWithRecordLayout = finder.castView(view, R.id.farming_record_layout_have_record, "field 'tillRecordWithRecordLayout'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'shouyeEmptyText'");
    target.shouyeEmptyText = finder.castView(view, R.id.empty_text, "field 'shouyeEmptyText'");
    view = finder.findRequiredView(source, R.id.shouye_recyclerview, "field 'shouyeRecylerView'");
    target.shouyeRecylerView = finder.castView(view, R.id.shouye_recyclerview, "field 'shouyeRecylerView'");
    view = finder.findRequiredView(source, R.id.farming_record_shouye, "field 'shouyeLayout'");
    target.shouyeLayout = finder.castView(view, R.id.farming_record_shouye, "field 'shouyeLayout'");
    view = finder.findRequiredView(source, R.id.progress_fragmentone, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_fragmentone, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.loadtext_fragmentone, "field 'loadText'");
    target.loadText = finder.castView(view, R.id.loadtext_fragmentone, "field 'loadText'");
    view = finder.findRequiredView(source, R.id.loadtext_fragmentoneend, "field 'loadtextFragmentoneend'");
    target.loadtextFragmentoneend = finder.castView(view, R.id.loadtext_fragmentoneend, "field 'loadtextFragmentoneend'");
    view = finder.findRequiredView(source, R.id.all_data_loaded_fragmentone, "field 'allDataLoaded'");
    target.allDataLoaded = finder.castView(view, R.id.all_data_loaded_fragmentone, "field 'allDataLoaded'");
    // FragmentOne attaches its touch and scroll-change listeners to this field, so a layout whose
    // view here is not a ScrollViewWithRecycler fails at this cast rather than later.
    view = finder.findRequiredView(source, R.id.scrollview_fragmentone, "field 'scrollViewWithRecycler'");
    target.scrollViewWithRecycler = finder.castView(view, R.id.scrollview_fragmentone, "field 'scrollViewWithRecycler'");
    // FragmentOne uses this field as the sign that its views are still bound: its network and
    // presenter callbacks return early once unbind has set it to null.
    view = finder.findRequiredView(source, R.id.refreshlayout_fragment_one, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshlayout_fragment_one, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.add_farming_record_have_record, "field 'addTillRecordHaveRecord'");
    target.addTillRecordHaveRecord = finder.castView(view, R.id.add_farming_record_have_record, "field 'addTillRecordHaveRecord'");
    view = finder.findRequiredView(source, R.id.plant_info_tv, "field 'plantInfoTv'");
    target.plantInfoTv = finder.castView(view, R.id.plant_info_tv, "field 'plantInfoTv'");
    view = finder.findRequiredView(source, R.id.create_qr_code_tv, "field 'createQrCodeTv'");
    target.createQrCodeTv = finder.castView(view, R.id.create_qr_code_tv, "field 'createQrCodeTv'");
    view = finder.findRequiredView(source, R.id.farmland_guard_tv, "field 'farmlandGuardTv'");
    target.farmlandGuardTv = finder.castView(view, R.id.farmland_guard_tv, "field 'farmlandGuardTv'");
    view = finder.findRequiredView(source, R.id.weather_temp_distance_tv, "field 'weatherTempDistanceTv'");
    target.weatherTempDistanceTv = finder.castView(view, R.id.weather_temp_distance_tv, "field 'weatherTempDistanceTv'");
  }

  /**
   * Nulls every field that bind set, in the same order, so a fragment kept after onDestroyView
   * holds no views. Only the fields change; the views themselves are not touched. FragmentOne's
   * asynchronous callbacks test refreshLayout for null to detect this state.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.weatherLocalTv = null;
    target.locationLl = null;
    target.weatherDateTv = null;
    target.nongliDateTv = null;
    target.weatherIcon = null;
    target.weatherTempIc = null;
    target.weatherTempTv = null;
    target.alarmInfoIcon = null;
    target.alarminfoTv = null;
    target.alarminfoLl = null;
    target.tempAndAlarmLl = null;
    target.weatherTv = null;
    target.weatherSdTv = null;
    target.weatherFxTv = null;
    target.wdsdfx = null;
    target.yiContentNo = null;
    target.yiContentTv = null;
    target.jiContentNo = null;
    target.jiContentTv = null;
    target.weatherDivier = null;
    target.weatherTomorrow = null;
    target.weatherIconTomorrow = null;
    target.weatherTextTomorrow = null;
    target.weatherTemptureTomorrow = null;
    target.weatherFxTomorrow = null;
    target.weatherMoreTv = null;
    target.weatherMoreIcon = null;
    target.weatherAreaLl = null;
    target.suggestMore = null;
    target.suggestMoreIcon = null;
    target.tillRecordTimelineHead = null;
    target.cluesTv = null;
    target.tillRecordListView = null;
    target.tillRecordWithRecordLayout = null;
    target.shouyeEmptyText = null;
    target.shouyeRecylerView = null;
    target.shouyeLayout = null;
    target.progressBar = null;
    target.loadText = null;
    target.loadtextFragmentoneend = null;
    target.allDataLoaded = null;
    target.scrollViewWithRecycler = null;
    target.refreshLayout = null;
    target.addTillRecordHaveRecord = null;
    target.plantInfoTv = null;
    target.createQrCodeTv = null;
    target.farmlandGuardTv = null;
    target.weatherTempDistanceTv = null;
  }
}
